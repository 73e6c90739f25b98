/*
 * Connects the sign module to this app before use: copies the stored read line into DocumentConfig
 * and installs this app's read line provider and signature prompt builder.
 */
package com.welrozo.unitedbank.config

import com.welrozo.ee.app.embassy.config.SignaturePromptBuilder
import com.welrozo.ee.network2.LocalStorageService
import com.welrozo.signmodule.app.config.DocumentConfig

object SignModuleConfig {

    fun initSignModule() {
        DocumentConfig.getInstance().readLine = LocalStorageService.getInstance().readLine
        DocumentConfig.getInstance().readLinePreparer = ReadLineProvider()
        DocumentConfig.getInstance().promptBuilder = SignaturePromptBuilder()
    }
}
