/*
 * Concrete read-line config whose SpannableStringBuilder overload hands straight to the inherited
 * buildReadLine substitution.
 */
package com.welrozo.signmodule.app.config.readline

import android.text.SpannableStringBuilder

class DefaultReadLineConfig :AbstractRealLineConfig(){

    var customReadLineText:String = ""

    override fun getReadLine(data: String): String {
        TODO("not implemented")
    }

    override fun getReadLine(readliLineData: ReadLineData): SpannableStringBuilder {
        return buildReadLine(readliLineData)
    }
}
