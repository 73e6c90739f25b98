/*
 * Holds a fixed set of English text labels as properties of a single shared object, so other code
 * can refer to each label by property name instead of repeating the text. The labels are grouped
 * by comments into sign-in, registration, forgot-password and Epoa certificate flows. Most
 * properties are read-only vals, but three payment labels are vars that any caller can overwrite.
 * Several properties hold exactly the same text, so a consumer that sees only the string value
 * cannot tell those properties apart.
 */
package com.welrozo.ee.app.embassy.mixpanel

/**
 * Being a Kotlin object, this is one instance created on first access and shared by every caller.
 * The properties are plain vals rather than const, so each read goes through a generated getter
 * and none of them can be used where a compile-time constant is required, such as an annotation
 * argument.
 */
object Variables {
    //signIn
    val appOpen = "App opened"
    val clickLogin = "Click login"
    val loginFailed = "Login failed"
    val loginSuccess = "Login success"

    //register
    val registerScreen = "register screen"
    val loginScreen = "Login screen"
    /**
     * The text of this label is identical to clickDoneInCongratulation, so anything keyed on the
     * string value merges the two.
     */
    val homeScreen = "Home screen"
    val selectService = "Select service"
    val changeCountry = "Change country"
    val changeLanguage = "Change language"
    val changeFacilitatorMode = "Change facilitator mode"
    val clickLogout = "Click logout"
    val clickRegister = "Click register"
    val mobileVerificationScreen = "Mobile verification screen"
    val mobileVerified = "Mobile verified"
    val mobileVerificationFailed = "Mobile verification failed"
    val backToRegistration = "Back to registration"
    val registrationSuccess = "Registration success"

    //forgot password
    val forgotPasswordScreen = "Forgot password screen"
    val passwordResetSend = "Password reset send"
    val registrationSuccessScreen = "Registration success screen"

    //Epoa Certificate
    val epoaWizardScreen = "Epoa wizard screen"
    val epoaApplicationDiscard = "Epoa application discard"
    val epoaCreditsUsed = "Epoa credits used"
    val epoaCreditsIgnored = "Epoa credits ignored"
    val clickCompletedStep = "Click epoa click completed step"
    val clickInvalidStep = "Click epoa input not required step"
    val detailsFormScreen = "Epoa detils form screen"
    val agentPowerSectionScreen = "Epoa agent power section screen"
    val agentPowersListScreen = "Epoa agent powers list screen"
    val agentPowerScreen = "Epoa agent power screen"
    val agentPowerSelected = "Epoa agent power selected"
    val agentPowerDeSelected = "Epoa agent power de-elected"
    val agentPowerDetailsEdit = "Epoa agent power details edit"
    val addCustomPower = "Epoa add custom power"
    val deleteCustomPower = "Epoa delete custom power"
    val epoaDatesScreen = "Epoa dates screen"
    val clickReviewAndSign = "Epoa Document screen"
    val clickBackEpoDocs = "Back to Epoa Certification Screen"
    val noSignatureContinue = "Record video need"
    /**
     * The value is the same as clickTopBarVideoIcon, so both properties yield the identical label.
     */
    val clickRecordVideoSignature = "video record instruction alert"
    val clickGotThis = "Video recording screen"
    val clickRecordIcon = "Start Recording"
    val clickTopBarVideoIcon = "video record instruction alert"
    val clickPlayIcon = "Playing video"
    val clickStopIcon = "Stop Recording"
    val clickMuteIcon = "Change icon to mute"
    val clickFullscreenIcon = "Video resize to fullscreen"
    val clickSinatureIcon = "Hand signature screen"
    val drawSignature = "Draw on signature drawing area"
    val clearSignature = "Clear signature drawing area"
    val useSignature = "Back to Epoa document screen"
    val supportDocumentScreen = "Support documents screen"
    val finishSingIn = "Popup suporting documnets selection"
    val showProceedTypeDialog = "Popup supporting documents selection"
    val processAsEthiopian = "Proceed as an Ethiopian"
    val processAsForiegner = "Proceed as a Foreign"
    val supportDocumentSelect = "Document select from list"
    val showNationalityDialog = "Show nationality Change Dialog"
    val showDiscardIdDialog = "Show Discard ID confirm dialog"
    val idDiscardConfirm = "Confirm Id Discard"
    val idDiscardCancel = "Cancel Id Discard"
    val showIdCaptureInstructionDialog = "Show Id Capture Instruction Dialog"
    val captureFront = "Capture Front Side"
    val captureBack = "Capture Back Side"
    val idCaptureFinishValidation = "ID Validation Finished"
    val supportDocumentSubmitStart = "Start Submitting support document"
    val supportDocumentSuccess = "Success ID Document submit"
    val supportDocumentFailed = "Failed Id Document submit"
    val clickContinueToPayment = "Click Continue to Payment"
    val paymnetScreen = "Payment screen"
    /**
     * This and the next two properties are var, so any code can reassign them at runtime and every
     * later read returns the last value assigned, not necessarily the text shown here.
     */
    var clickMakePaytment = "Click Make Payment"
    var paymentSuccess = "Payment success"
    var paymentFailed = "Payment Failed"
    val supportDocumentsContinue = "Document side selection"
    /**
     * The string holds "Invalid.Payment" with no space after the period; code that matches labels
     * by exact text must use it as written.
     */
    val cardInvalid = "Card Invalid.Payment Failed"
    val cardValid = "Card Valid"
    /**
     * The value equals homeScreen, so the two properties cannot be distinguished by their string.
     */
    val clickDoneInCongratulation = "Home screen"
    val finishScreen = "Finish Screen"
    val backToHomeFromFinish = "Click Done Button in Finish Screen"
}
