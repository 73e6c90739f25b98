/*
 * Holds a support-document screen's title, subtitle and navigation keys, plus six optional
 * IdentityForm variants split by citizenship, ID count and user count; fillForms prepares the
 * options of whichever variants are set.
 */
package com.welrozo.ee.app.embassy.uistructure.poaVerify

class SupportDocumentOptions {
    var title: String  = ""
    var subtitle: String   = ""
    var navKey: String = ""
    var nextNavKey: String = ""

    var ethiopianCitizanSingleIdSingleUserDocs: IdentityForm? = null
    var ethiopianCitizanSingleIdMultiplerUserDocs: IdentityForm? = null
    var foreignCitizanSingleIdSingleUserDocs: IdentityForm? = null
    var foreignCitizanSingleIdMultipleUserDocs: IdentityForm? = null
    var ethiopianCitizanMultiIdSingleUserDocs: IdentityForm? = null
    var foreinCitizanMultiIdSingleUserDocs: IdentityForm? = null


    /**
     * Calls fillOptions on each form in declaration order, skipping any that are null.
     */
    public fun fillForms() {
        ethiopianCitizanSingleIdSingleUserDocs?.fillOptions()
        ethiopianCitizanSingleIdMultiplerUserDocs?.fillOptions()
        foreignCitizanSingleIdSingleUserDocs?.fillOptions()
        foreignCitizanSingleIdMultipleUserDocs?.fillOptions()
        ethiopianCitizanMultiIdSingleUserDocs?.fillOptions()
        foreinCitizanMultiIdSingleUserDocs?.fillOptions()
    }

}
