package com.welrozo.unitedbank.models.config

/**
 * Defaults keep test mode and autocomplete off and document validation on.
 */
public class EnvOpts {
    public var isTestMode = false

    /// Will autocomplete the form fields if enabled
    public var isAutoCompleteForm = false

    /// Is the document validation required?
    public var isDocumentValidationRequired = true
}
