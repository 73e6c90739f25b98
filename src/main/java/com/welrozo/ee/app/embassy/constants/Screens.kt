/*
 * Gathers the string identifiers for the app's screens and payment options in one object. Every
 * value is distinct, so an equality check against these entries matches at most one. Comparisons
 * must use the values exactly as written, not strings derived from the property names.
 */
package com.welrozo.ee.app.embassy.constants

object Screens {
    val LOGIN_SCREEN = "login_screen"
    val Register_SCREEN = "register_screen"
    val VERIFY_PHONE_SCREEN = "verify_phone_screen"
    val FORGOT_PASSWORD_SCREEN = "forgot_password_screen"
    val POA_FORM_SCREEN = "poa_form_screen"
    val DOC_STEPS_SCREEN = "doc_steps_screen"
    val AGENT_POWER_SCREEN = "agent_power_screen"
    /**
     * The value spells effectve, which differs from the property name; matching code must use this
     * spelling.
     */
    val EFFECTIVE_DATE_SCREEN = "effectve_date_screen"
    val REQUEST_SCREEN = "request_screen"
    val IDENTITY_SCREEN = "identity_screen"
    val IDENTITY_TYPE_SCREEN = "identity_type_screen"
    /**
     * The value spells naviagation, not the spelling in the name.
     */
    val BOTTOM_NAVIGATION_SCREEN = "bottom_naviagation_screen"
    val DOC_TYPE_LIST_SCREEN = "doc_type_list_screen"
    val SIGNATURE_SCREEN = "signature_screen"
    val PAYMENT_SCREEN = "payment_screen"
    val PAYMENT_NEW_SCREEN = "payment_new_screen"
    /**
     * Payment option keys use uppercase values equal to their names, unlike the lowercase screen
     * values above.
     */
    val PAYMENT_CARD = "PAYMENT_CARD"
    val PAYMENT_WESTERN_UNION = "PAYMENT_WESTERN_UNION"
    val PAYMENT_WESTERN_UNION_DETAILS = "PAYMENT_WESTERN_UNION_DETAILS"
    val FINISH_SCREEN = "finish_screen"
    val PDF_PREVIEW_SCREEN = "pdf_preview_screen"
    val SETTINGS_SCREEN = "settings_screen"
    val APPLICATION_SCREEN = "application_screen"

    val AGENT_POWER_SECTION_SCREEN = "agent_power_section_screen"
    val AGENT_POWER_LIST_SCREEN = "agent_power_list_screen"
    val AGENT_POWER_INFO_LIST_SCREEN = "agent_power_info_list_screen"
    val ADDITIONAL_INFO_SCREEN = "additional_info_screen"
    val AGENT_POWER_PREVIEW_SCREEN = "agent_power_preview_screen"
    val ADDITIONAL_INFO_LIST_SCREEN = "additional_info_list_screen"
    val ID_CAPTURE_SCREEN = "id_capture_screen"

    val ADD_YOUR_OWN_SCREEN = "add_your_own_screen"
    val SELECT_POWER_CATEGORY_SCREEN = "selectp_power_category_screen"



    /**
     * From here down, each value is uppercase and equals its property name.
     */
    val REASON_SCREEN = "REASON_SCREEN"
    val TERMS_SCREEN = "TERMS_SCREEN"
    val REGISTER_FINISH_SCREEN = "REGISTER_FINISH_SCREEN"

    val PRINCIPAL_LIST_SCREEN = "PRINCIPAL_LIST_SCREEN"

    val SECONDARY_PRINCIPAL_SCREEN = "SECONDARY_PRINCIPAL_SCREEN"

    val OFFLINE_PAYMENT_SCREEN = "OFFLINE_PAYMENT_SCREEN"
}
