/*
 * Base for prompt builders: subclasses supply getPrompt, while buildPrompt returns its input
 * unchanged.
 */
package com.welrozo.signmodule.app.config.prompt

abstract class AbstractPromptBuilder {
    abstract fun getPrompt(data:String?):String?

    fun buildPrompt(data:String):String{
        return data
    }

}
