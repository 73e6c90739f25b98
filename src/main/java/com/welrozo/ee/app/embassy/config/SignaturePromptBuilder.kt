/*
 * Turns a signature placeholder string into the prompt text shown for that signer.
 */
package com.welrozo.ee.app.embassy.config

import com.welrozo.ee.EpoaApp
import com.welrozo.ee.app.R
import com.welrozo.ee.app.embassy.services.GrantorService
import com.welrozo.signmodule.app.config.prompt.AbstractPromptBuilder

class SignaturePromptBuilder : AbstractPromptBuilder() {

    /**
     * Reads the grantor count from the GrantorService singleton on every call, so the result
     * follows its current state.
     */
    override fun getPrompt(data: String?): String? {
        // With a single grantor the first signer gets the generic principal prompt
        if (GrantorService.getInstance().grantor.size == 1 && data == "#csReplace:0"){
            return EpoaApp.appContext.getString(R.string.draw_principals_signature)
        }
        // When the count is not one, placeholder 0 gives the main principal prompt and 1 the
        // secondary one. Any other value, including null, returns null.
        return if (data == "#csReplace:0"){
            EpoaApp.appContext.getString(R.string.draw_mai_principal_signature)
        } else if (data == "#csReplace:1"){
            EpoaApp.appContext.getString(R.string.draw_secondary_principal_signature)
        } else null
    }
}
