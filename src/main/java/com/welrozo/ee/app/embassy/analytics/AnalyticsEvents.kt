/*
 * Defines the string keys passed to analytics tracking for app start, login, settings changes,
 * registration and each screen, edit, document and payment outcome of the EPOA flow. All values
 * are vars on one shared object, so reassigning one anywhere changes the key that every later
 * caller sends.
 */
package com.welrozo.ee.app.embassy.analytics

object AnalyticsEvents {

    var appOpen = "app_opened"
    var loginFailed = "login_failed"
    var loginSuccess = "login_success"
    var selectService = "select_service"
    var changeCountry = "change_country"
    var changeLanguage = "change_language"
    var changeFacilitatorMode = "change_facilitator_mode"
    var clickLogout = "click_logout"

    /**
     * Registration events, where mobile verification has separate success and failure keys so the
     * two outcomes can be counted apart.
     */
    var clickRegister = "click_register"
    var mobileVerified = "mobile_verification_success"
    var mobileVerificationFailed = "mobile_verification_failed"
    var registrationSuccess = "registration_success"

    var passwordResetSend = "password_reset"
    var epoaApplicationDiscard = "epoa_application_discard"
    var epoaCreditsUsed = "epoa_credits_used"
    var epoaCreditsIgnored = "epoa_credits_ignored"

    /**
     * Step-level events that tell a tap on a completed step apart from a tap on a step whose input
     * is invalid.
     */
    var clickCompletedStep = "click_epoa_click_completed_step"
    var clickInvalidStep = "click_epoa_input_invalid_step"
    var agentScreen = "epoa_agent_screen"

    var principalScreen = "epoa_principals_screen"
    var agentPowerSectionScreen = "epoa_agent_power_section_screen"
    var agentPowersListScreen = "epoa_agent_powers_list_screen"
    var agentPowerScreen = "epoa_agent_power_screen"
    /**
     * Selecting and deselecting a power use two distinct keys rather than one key with a flag.
     */
    var agentPowerSelected = "epoa_agent_power_selected"
    var agentPowerDeSelected = "epoa_agent_power_deelected"
    var agentPowerDetailsEdit = "epoa_agent_power_details_edit"
    var addCustomPower = "epoa_add_custom_power"
    var deleteCustomPower = "epoa_delete_custom_power"
    var epoaDatesScreen = "epoa_dates_screen"
    var epoaPOADocumentScreen = "epoa_poa_document_screen"
    var epoaPOADocumentFinished = "epoa_poa_document_finnish"
    var epoaSupportDocumentScreen = "epoa_support_document_screen"
    var epoaSupportUploaded = "epoa_support_document_uploaded"
    var epoaInvoiceScreen = "epoa_invoice_screen"
    var epoaCreditcardScreen = "epoa_credit_card_screen"
    /**
     * A rejected card, a failed payment and a successful payment are reported under three separate
     * keys.
     */
    var epoaInvalidCard = "epoa_invalid_card"
    var epoaPaymentFailed = "epoa_payment_failed"
    var epoaPaymentSuccess = "epoa_payment_success"
    var epoaWesternUnionScreen = "epoa_western_union_screen"
    var epoaDone = "epoa_done"
    /**
     * Generation failures for the ID and POA documents, with signing failures for the same
     * documents following below.
     */
    var epoaIDDocumentGenerationFailed = "epoa_id_document_generation_failed"
    var epoaPOADocumentGenerationFailed = "epoa_poa_document_generation_failed"
    var epoaPOADocumentSignFailed =
        "epoa_poa_document_sign_failed" // Poa document sign failed event
    var epoaIDDocumentSignFailed =
        "epoa_id_document_sign_failed" // Id document sign failed event


}
