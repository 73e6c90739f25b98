/*
 * Holds the settings for the signing document view in one shared instance that every caller
 * reaches through getInstance. The token is read live rather than stored. The line preparer and
 * prompt builder start with default implementations and can be replaced with other subclasses.
 */
package com.welrozo.signmodule.app.config

import com.welrozo.signmodule.app.config.prompt.AbstractPromptBuilder
import com.welrozo.signmodule.app.config.prompt.DefaultPromptBuilder
import com.welrozo.signmodule.app.config.readline.AbstractRealLineConfig
import com.welrozo.signmodule.app.config.readline.DefaultReadLineConfig
import com.welrozo.signmodule.app.models.HttpRequestHander

class DocumentConfig  {



    /**
     * There is no backing field, so each read returns the current HttpRequestHander.authToken and
     * reflects any login made after this object was created.
     */
    val token get() = HttpRequestHander.authToken
    var isSignDocumentFieldColored = true;
    var isViewDocumentFieldColored = false;
var autoStartSign = false;
    var documentURL = "https://app.example/vts/signrequest/5cece0c746e0fb00012e2142"

    var isShowOthersFields = false;
    var isSaveFieldInputs = false;
    var signerFullName: String? = null;
    var readLine = ""
    var readLinePreparer: AbstractRealLineConfig = DefaultReadLineConfig()
    var promptBuilder: AbstractPromptBuilder = DefaultPromptBuilder()


    /**
     * Only the two field-colour flags are restored; autoStartSign, documentURL and the other
     * settings keep their current values.
     */
    fun resetToDefault(){
        isViewDocumentFieldColored = false;
        isSignDocumentFieldColored = true;
    }


    companion object {
        /**
         * The instance is created when the companion loads, and getInstance always returns that
         * same object, so a change made anywhere is seen everywhere.
         */
        private var instance = DocumentConfig();
        fun getInstance(): DocumentConfig{
            return instance;
        }
    }

}
