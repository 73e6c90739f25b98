/*
 * Turns a ReadLineData template into styled text. buildReadLine puts the signer's full name into
 * the raw text and inserts the document id, in its own typeface, at each document placeholder.
 * getStringBuilder wraps a string and spans a typeface over it when one is given.
 */
package com.welrozo.signmodule.app.config.readline

import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableStringBuilder
import com.welrozo.signmodule.app.models.CustomTypefaceSpan

abstract class AbstractRealLineConfig{

    abstract fun getReadLine(data:String):String?
    abstract fun getReadLine(readliLineData: ReadLineData):SpannableStringBuilder

    fun buildReadLine(readliLineData:ReadLineData):SpannableStringBuilder{

        val rawText = readliLineData.rawText
        val docId  = readliLineData.docId
        val fullName = readliLineData.fullName
        val idStringBuilder = getStringBuilder(docId, readliLineData.idTypeface)
            // Example: "I ${SIGNER} sign ${DOCUMENT}." with names Ann and Lee splits into "I Ann
            // Lee sign " and ".", so the id is appended once, between them. Text with no
            // placeholder gives a single part and no id.
            val lines = rawText.replace("\${SIGNER}", fullName).split("\${DOCUMENT}")

            val spannableStringBuilder =
                getStringBuilder("",readliLineData.defaultTypeFace)

            // The document id goes where each ${DOCUMENT} placeholder stood
            lines.forEachIndexed { index, it ->
                spannableStringBuilder.append(getStringBuilder(it,null))
                if (index < lines.lastIndex)
                    spannableStringBuilder.append(idStringBuilder)
            }
        return  spannableStringBuilder
    }

    fun getStringBuilder(str: String, typeface: Typeface?):SpannableStringBuilder{
        val spannableStringBuilderId = SpannableStringBuilder(str)
        if(typeface!=null)
            // The span covers the whole string from 0 to its length. With a null typeface the text
            // is left unstyled, which is how the template pieces are added.
            spannableStringBuilderId.setSpan(CustomTypefaceSpan("", typeface), 0, str.length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
        return spannableStringBuilderId
    }

}
