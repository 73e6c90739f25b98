/*
 * String identifiers for the app's screens, from register and login through document steps,
 * signature, payment, PDF preview and finish, plus identity capture and the POA power screens.
 * Most values are the constant name in lower case; the three noted below are spelled differently,
 * so code that matches stored screen names should compare against these constants rather than a
 * retyped string.
 */
package com.welrozo.signmodule.app.embassy.constants;

public class Screens {

    /**
     * The only constant here with a mixed-case name; its value is still all lower case.
     */
    public static final String Register_SCREEN="register_screen";
    public static final String LOGIN_SCREEN="login_screen";
    public static final String DOC_TYPE_LIST_SCREEN="doc_type_list_screen";
    public static final String REQUEST_SCREEN ="request_screen";
    public static final String APPLICATION_SCREEN ="application_screen";
    public static final String DOC_STEPS_SCREEN="doc_steps_screen";
    public static final String SIGNATURE_SCREEN="signature_screen";
    public static final String ME_SCREEN ="me_screen";
    public static final String AGENT_POWER_LIST_SCREEN ="agent_power_list_screen";
    /**
     * The value is spelled differently from the constant name: "naviagation".
     */
    public static final String BOTTOM_NAVIGATION_SCREEN ="bottom_naviagation_screen";
    public static final String ADDITIONAL_INFO_LIST_SCREEN="additional_info_list_screen";
    public static final String ADDITIONAL_INFO_SCREEN ="additional_info_screen";
    public static final String PAYMENT_SCREEN ="payment_screen";
    public static final String PDF_PREVIEW_SCREEN ="pdf_preview_screen";
    public static final String FINISH_SCREEN="finish_screen";

    public static final String ID_CAPTURE_SCREEN = "id_capture_screen";
    public static final String IDENTITY_SCREEN="identity_screen";
    public static final String IDENTITY_TYPE_SCREEN = "identity_type_screen";
    public static final String POA_FORM_SCREEN="poa_form_screen";
    /**
     * The value begins "selectp_", unlike the constant name.
     */
    public static final String SELECT_POWER_CATEGORY_SCREEN="selectp_power_category_screen";
    /**
     * The value is spelled "effectve", unlike the constant name.
     */
    public static final String EFFECTIVE_DATE_SCREEN="effectve_date_screen";
    public static final String AGENT_POWER_SECTION_SCREEN="agent_power_section_screen";
    public static final String AGENT_POWER_SCREEN="agent_power_screen";
    public static final String AGENT_POWER_INFO_LIST_SCREEN="agent_power_info_list_screen";
    public static final String ADD_YOUR_OWN_SCREEN = "add_your_own_screen";

}
