/*
 * Prompt builder whose getPrompt returns its input as is, null included.
 */
package com.welrozo.signmodule.app.config.prompt

class DefaultPromptBuilder: AbstractPromptBuilder() {
    override fun getPrompt(data: String?): String? {
        return data
    }
}
