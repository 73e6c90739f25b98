/*
 * Declares a string variant and a no-argument variant for producing read-line text.
 */
package com.welrozo.signmodule.app.config.readline

interface ReadLinePreparer {


    fun getReadLine(data:String):String
    fun getReadLine():String
}
