/*
 * Stores and reads JSON strings per language in one private SharedPreferences file. Each key is a
 * base name plus a language suffix. Every get/save pair builds that key through localeKey and
 * hands it to getData or saveData, so the getter and saver for one kind of data always hit the
 * same entry. The only state is the preferences file. EpoaApp.appContext must be set before any
 * method runs.
 */
package com.welrozo.ee.app.embassy.services.metadata

import android.content.Context

import com.welrozo.ee.EpoaApp

class MetaDataManager {

    /**
     * Suffix for English and every other language, for example getIdJson("en") reads "ID_JSON_EN".
     */
    private val EN = "_EN"
    private val AM = "_AM"

    /**
     * Base key names. Changing one leaves data saved under the old name unreachable, because reads
     * then look up a different key.
     */
    private val ID_JSON = "ID_JSON"
    private val POWERS_JSON = "POWERS_JSON"
    private val MULTI_PRINCIPAL_POWERS_JSON = "MULTI_PRINCIPAL_POWERS_JSON"
    private val AGENT_JSON = "AGENT_JSON"
    private val PRINCIPAL_JSON = "PRINCIPAL_JSON"
    private val SECONDARY_PRINCIPAL_JSON = "SECONDARY_PRINCIPAL_JSON"
    private val DATES_JSON = "DATES_JSON"
    private val STEPS_JSON = "STEPS_JSON"
    private val DOC_TYPES_JSON = "DOC_TYPES_JSON"
    private val REQUEST_JSON = "REQUEST_JSON"
    private val SERVICE_JSON = "SERVICE_JSON"

    companion object {
        /**
         * Name of the preferences file. getData and saveData must open the same file, or reads
         * would miss earlier writes.
         */
        private const val PACKAGE = "com.welrozo.ee.app"
        /**
         * Created eagerly and mutable. getInstance returns whatever object is assigned here at
         * call time.
         */
        @JvmField var instance = MetaDataManager()
        fun getInstance(): MetaDataManager {
            return instance
        }
    }

    /**
     * Returns null when nothing has been saved for that language. A language other than "am", such
     * as "fr", reads the English entry.
     */
    fun getIdJson(lang: String): String? {
        return getData(ID_JSON + localeKey(lang))
    }

    /**
     * Replaces any earlier value under the key. Saving with "fr" overwrites the English data,
     * because both share the _EN key.
     */
    fun saveIDJson(lang: String, data: String) {
        saveData(ID_JSON + localeKey(lang), data)
    }

    fun getPowerJson(lang: String): String? {
        return getData(POWERS_JSON + localeKey(lang))
    }

    fun savePowerJson(lang: String, data: String) {
        saveData(POWERS_JSON + localeKey(lang), data)
    }

    fun getAgentJson(lang: String): String? {
        return getData(AGENT_JSON + localeKey(lang))
    }

    fun saveAgentJson(lang: String, data: String) {
        saveData(AGENT_JSON + localeKey(lang), data)
    }

    fun getPrincipalJson(lang: String): String? {
        return getData(PRINCIPAL_JSON + localeKey(lang))
    }

    fun savePrincipalJson(lang: String, data: String) {
        saveData(PRINCIPAL_JSON + localeKey(lang), data)
    }

    fun getSecondaryPrincipalJson(lang: String): String? {
        return getData(SECONDARY_PRINCIPAL_JSON + localeKey(lang))
    }

    fun saveSecondaryPrincipalJson(lang: String, data: String) {
        saveData(SECONDARY_PRINCIPAL_JSON + localeKey(lang), data)
    }

    fun getDatesJson(lang: String): String? {
        return getData(DATES_JSON + localeKey(lang))
    }

    fun saveDatesJson(lang: String, data: String) {
        saveData(DATES_JSON + localeKey(lang), data)
    }

    fun getStepsJson(lang: String): String? {
        return getData(STEPS_JSON + localeKey(lang))
    }

    fun saveStepsJson(lang: String, data: String) {
        saveData(STEPS_JSON + localeKey(lang), data)
    }

    fun getDocTypesJson(lang: String): String? {
        return getData(DOC_TYPES_JSON + localeKey(lang))
    }

    fun saveDocTypesJson(lang: String, data: String) {
        saveData(DOC_TYPES_JSON + localeKey(lang), data)
    }

    fun getRequestJson(lang: String): String? {
        return getData(REQUEST_JSON + localeKey(lang))
    }

    fun saveRequestJson(lang: String, data: String) {
        saveData(REQUEST_JSON + localeKey(lang), data)
    }

    fun getServiceJson(lang: String): String? {
        return getData(SERVICE_JSON + localeKey(lang))
    }

    fun saveServiceJson(lang: String, data: String) {
        saveData(SERVICE_JSON + localeKey(lang), data)
    }

    fun getMultiPrincipalPowerJson(lang: String): String? {
        return getData(MULTI_PRINCIPAL_POWERS_JSON + localeKey(lang))
    }

    fun saveMultiPrincipalPowerJson(lang: String, data: String) {
        saveData(MULTI_PRINCIPAL_POWERS_JSON + localeKey(lang), data)
    }


    /**
     * Opens the preferences on every call. getString's null default makes a missing key return
     * null.
     */
    private fun getData(key: String): String? {
        val sharedPreferences = EpoaApp.appContext.getSharedPreferences(PACKAGE, Context.MODE_PRIVATE)
        return sharedPreferences.getString(key, null)
    }

    private fun saveData(key: String, data: String) {
        val sharedPreferences = EpoaApp.appContext.getSharedPreferences(PACKAGE, Context.MODE_PRIVATE)
        val editor = sharedPreferences.edit()
        editor.putString(key, data)
        // commit writes synchronously, so the value is stored when saveData returns, and the
        // calling thread blocks until then.
        editor.commit()
    }

    // Amharic gets its own key suffix; every other language falls back to English
    private fun localeKey(lang: String) : String {
        // Exact, case-sensitive match, so "AM" or "am-ET" get the English suffix.
        return if (lang == "am") {
            AM
        } else {
            EN
        }
    }

}
