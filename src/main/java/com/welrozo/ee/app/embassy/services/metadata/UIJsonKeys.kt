/*
 * Exposes preference key strings as compile-time constants, along with getter functions that
 * return each constant unchanged. Most entries come in pairs of a base name and an "_AM" variant.
 * The "_AM" values equal the keys MetaDataManager builds when lang is "am".
 */
package com.welrozo.ee.app.embassy.services.metadata

object UIJsonKeys {
    /**
     * Has no "_EN" suffix. MetaDataManager's English key for this data is "ID_JSON_EN", which
     * differs from this value.
     */
    const val ID_JSON = "ID_JSON"
    const val ID_JSON_AM = "ID_JSON_AM"

    const val POWERS_JSON = "POWERS_JSON"
    const val POWERS_JSON_AM = "POWERS_JSON_AM"

    const val MULTI_PRINCIPAL_POWERS_JSON = "MULTI_PRINCIPAL_POWERS_JSON"
    const val MULTI_PRINCIPAL_POWERS_JSON_AM = "MULTI_PRINCIPAL_POWERS_JSON_AM"

    const val AGENT_JSON = "AGENT_JSON"
    const val AGENT_JSON_AM = "AGENT_JSON_AM"

    const val PRINCIPAL_JSON = "PRINCIPAL_JSON"
    const val PRINCIPAL_JSON_AM = "PRINCIPAL_JSON_AM"

    const val SECONDARY_PRINCIPAL_JSON = "SECONDARY_PRINCIPAL_JSON"
    const val SECONDARY_PRINCIPAL_JSON_AM = "SECONDARY_PRINCIPAL_JSON_AM"

    const val DATES_JSON = "DATES_JSON"
    const val DATES_JSON_AM = "DATES_JSON_AM"

    const val STEPS_JSON = "STEPS_JSON"
    const val STEPS_JSON_AM = "STEPS_JSON_AM"

    const val DOC_TYPES_JSON = "DOC_TYPES_JSON"
    const val DOC_TYPES_JSON_AM = "DOC_TYPES_JSON_AM"

    const val REQUEST_JSON = "REQUEST_JSON"
    const val REQUEST_JSON_AM = "REQUEST_JSON_AM"

    /**
     * Has no language variant and no matching get or save method in MetaDataManager.
     */
    const val READ_LINE = "READ_LINE"

    /**
     * The only pair that spells out "_EN". It equals the key MetaDataManager builds for English
     * service data.
     */
    const val SERVICE_JSON_EN = "SERVICE_JSON_EN"
    const val SERVICE_JSON_AM = "SERVICE_JSON_AM"

    /**
     * Each getter just returns its constant, so changing a constant's value also changes what its
     * getter reports.
     */
    fun getID_JSON(): String {
        return ID_JSON
    }

    fun getID_JSON_AM(): String {
        return ID_JSON_AM
    }

    fun getPOWERS_JSON(): String {
        return POWERS_JSON
    }

    fun getPOWERS_JSON_AM(): String {
        return POWERS_JSON_AM
    }

    fun getMULTI_PRINCIPAL_POWERS_JSON(): String {
        return MULTI_PRINCIPAL_POWERS_JSON
    }

    fun getMULTI_PRINCIPAL_POWERS_JSON_AM(): String {
        return MULTI_PRINCIPAL_POWERS_JSON_AM
    }

    fun getAGENT_JSON(): String {
        return AGENT_JSON
    }

    fun getAGENT_JSON_AM(): String {
        return AGENT_JSON_AM
    }

    fun getPRINCIPAL_JSON(): String {
        return PRINCIPAL_JSON
    }

    fun getPRINCIPAL_JSON_AM(): String {
        return PRINCIPAL_JSON_AM
    }

    fun getSECONDARY_PRINCIPAL_JSON(): String {
        return SECONDARY_PRINCIPAL_JSON
    }

    fun getSECONDARY_PRINCIPAL_JSON_AM(): String {
        return SECONDARY_PRINCIPAL_JSON_AM
    }

    fun getDATES_JSON(): String {
        return DATES_JSON
    }

    fun getDATES_JSON_AM(): String {
        return DATES_JSON_AM
    }

    fun getSTEPS_JSON(): String {
        return STEPS_JSON
    }

    fun getSTEPS_JSON_AM(): String {
        return STEPS_JSON_AM
    }

    fun getDOC_TYPES_JSON(): String {
        return DOC_TYPES_JSON
    }

    fun getDOC_TYPES_JSON_AM(): String {
        return DOC_TYPES_JSON_AM
    }

    fun getREQUEST_JSON(): String {
        return REQUEST_JSON
    }

    fun getREQUEST_JSON_AM(): String {
        return REQUEST_JSON_AM
    }

    fun getREAD_LINE(): String {
        return READ_LINE
    }

    fun getSERVICE_JSON_EN(): String {
        return SERVICE_JSON_EN
    }

    fun getSERVICE_JSON_AM(): String {
        return SERVICE_JSON_AM
    }
}
