/*
 * Fills in the read line a signer speaks and returns it as styled text. The template comes from
 * local storage, with a single-principal or multi-principal variant. Signer, agent and document
 * placeholders are substituted in both English and Amharic, and the phrase "or in Amharic" is
 * coloured. getReadLine(ReadLineData) loads the template and turns "</br>" into newlines before
 * handing off to buildReadLineForEPOA. The String overload returns null.
 */
package com.welrozo.unitedbank.config

import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.util.Log
import androidx.core.content.ContextCompat
import com.welrozo.ee.EpoaApp
import com.welrozo.ee.app.R
import com.welrozo.ee.app.embassy.services.AgentService
import com.welrozo.ee.app.embassy.services.DocumentService
import com.welrozo.ee.app.embassy.services.GrantorService
import com.welrozo.ee.network2.LocalStorageService
import com.welrozo.signmodule.app.config.readline.AbstractRealLineConfig
import com.welrozo.signmodule.app.config.readline.ReadLineData

class ReadLineProvider : AbstractRealLineConfig() {

    private val TAG = "ReadLineProvider"
    override fun getReadLine(readliLineData: ReadLineData): SpannableStringBuilder {

        readliLineData.rawText = LocalStorageService.getInstance().readLine
        readliLineData.firstName = DocumentService.getInstance().principalName?:""
        // More than one grantor switches to the multi-principal template and the grantor service's
        // principal name.
        if (GrantorService.getInstance().grantor.size > 1) {
            readliLineData.firstName = GrantorService.getInstance().principalName
            readliLineData.rawText = LocalStorageService.getInstance().multiPrincipalReadLine
        }
        readliLineData.rawText = readliLineData.rawText.replace("</br>", "\n")
        Log.d(TAG, "getReadLine calling")
        return buildReadLineForEPOA(readliLineData)
    }

    override fun getReadLine(data: String): String? {
        return null
    }

    fun buildReadLineForEPOA(readliLineData: ReadLineData
    ): SpannableStringBuilder {
        val readLineTxt = readliLineData.rawText
        val documentStrBuilder =
            getStringBuilder(readliLineData.docId, readliLineData.idTypeface)
        var readLine: String
        readLine =
            if (GrantorService.getInstance().grantor.size > 1) {
                // With several grantors only the first placeholder of each kind is filled. The
                // Amharic slot gets the full name with each whole word "and" swapped for fixed
                // Amharic text, so "Ann and Bob" changes but "Andrew" does not.
                readLineTxt.replaceFirst("\${EN_SIGNER}", readliLineData.fullName)
                    .replaceFirst("\${AM_SIGNER}", readliLineData.fullName.replace(Regex("\\band\\b"), "እና"))
            } else {
                readLineTxt.replace("\${EN_SIGNER}", readliLineData.fullName)
                    .replace("\${AM_SIGNER}", readliLineData.fullName)
            }

        // A null agent service or agent name leaves the agent placeholders empty instead of
        // failing.
        val agentName =AgentService.getInstance()?.agentName?:""
        readLine = readLine.replace("\${EN_AGENT}", agentName)
            .replace("\${AM_AGENT}", agentName)

        val finalReadLineStrBuilder =
            getStringBuilder("", readliLineData.defaultTypeFace)
        finalReadLineStrBuilder.append(readLine
            .replace("\${EN_DOCUMENT}", documentStrBuilder.toString())
            .replace("\${AM_DOCUMENT}", documentStrBuilder.toString()))

        val start = finalReadLineStrBuilder.indexOf("or in Amharic")
        // Only color the phrase when the read line contains it
        if (start >= 0) {
            finalReadLineStrBuilder.setSpan(
                ForegroundColorSpan(ContextCompat.getColor(
                    EpoaApp.appContext,
                    R.color.embassyBlue
                )),
                start,
                start + 13,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        return finalReadLineStrBuilder
    }
}
