/*
 * Supplies JSON text for the screens by string key, in the user's stored language, along two
 * paths. For bundled files, getJsonNameWithLanguage turns a key into a raw resource id, and
 * getJson(context, id) then reads that resource as UTF-8 text, so the two calls go in that order.
 * For metadata, getJson(resName) passes the language string to the matching getter on
 * MetaDataManager. Both paths read the language from LocalStorageService on every call and share
 * the key constants declared here.
 */
package com.welrozo.ee.app.embassy.util

import android.content.Context
import android.util.Log
import com.welrozo.ee.app.R
import com.welrozo.ee.app.embassy.services.metadata.MetaDataManager
import com.welrozo.ee.network2.LocalStorageService
import java.io.BufferedReader
import java.io.InputStreamReader
import java.io.StringWriter

object JsonSamples {
    private val TAG = JsonSamples::class.java.simpleName
    /**
     * Each key's value is its own name; a key may be handled by one lookup, by both, or by
     * neither.
     */
    const val poa_agent_power_new = "poa_agent_power_new"
    const val poa_multiple_agent_power_new = "poa_multiple_agent_power_new"
    const val poa_agent_powers = "poa_agent_powers"
    const val poa_dates = "poa_dates"
    const val poa_form_agent = "poa_form_agent"
    const val poa_form_grantor = "poa_form_grantor"
    const val poa_request = "poa_request"
    const val poa_verify = "poa_verify"
    const val poacert = "poacert"
    const val poa_verify_list = "poa_verify_list"
    const val doc_types = "doc_types"
    const val poa_secondary_principal = "poa_secondary_principal"

    // read a raw json resource as text
    @JvmStatic
    fun getJson(context: Context, resource: Int): String? {
        var result: String? = null
        try {
            val resources = context.resources
            val inputStream = resources.openRawResource(resource)

            val writer = StringWriter()
            // Text is copied in 1024-char chunks; n holds each chunk's actual length, and read
            // returns -1 at end of stream, which ends the loop.
            val buffer = CharArray(1024)
            var n: Int
            val reader = BufferedReader(InputStreamReader(inputStream, "UTF-8"))
            while (reader.read(buffer).also { n = it } != -1) {
                writer.write(buffer, 0, n)
            }
            inputStream.close()
            result = writer.toString()
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return result
    }

    // get local language and return the raw resource id of the json in that language
    @JvmStatic
    fun getJsonNameWithLanguage(resName: String?): Int {
        // Only the exact value "en" picks the English files; any other value, such as "am" or
        // "fr", picks the _am variants.
        val language: String = LocalStorageService.getInstance().lang
        // -1 is returned for keys with no bundled file, such as poa_multiple_agent_power_new,
        // poa_secondary_principal, poa_agent_powers, or a null key.
        var id = -1
        when(resName){
            poa_agent_power_new-> id = if (language == "en") R.raw.agent_powers_en else R.raw.agent_powers_am
            poa_dates-> id = if (language == "en") R.raw.poa_dates else R.raw.poa_dates_am
            poa_form_agent-> id = if (language == "en") R.raw.poa_form_agent else R.raw.poa_form_agent_am
            poa_form_grantor-> id = if (language == "en") R.raw.poa_form_grantor else R.raw.poa_form_grantor_am
            poa_request-> id = if (language == "en") R.raw.poa_request else R.raw.poa_request_am
            poa_verify-> id = if (language == "en") R.raw.poa_verify else R.raw.poa_verify_am
            poacert-> id = if (language == "en") R.raw.poacert else R.raw.poacert_am
            poa_verify_list-> id = if (language == "en") R.raw.poa_verify_id_list else R.raw.poa_verify_id_list_am
            doc_types-> id = if (language == "en") R.raw.doc_types_en else R.raw.doc_types_am
        }
        return id
    }

    // load the metadata json for the current language
    @JvmStatic
    fun getJson(resName: String): String? {
        // Here the language goes to MetaDataManager unchanged, with no check for "en".
        val language: String = LocalStorageService.getInstance().lang

        Log.d(TAG, "load $resName  language:$language")
        // Starts as an empty string, so an unmatched key such as poa_verify or poa_agent_powers
        // returns "" rather than null.
        var json: String? = ""
        when (resName) {
            poa_agent_power_new -> json = MetaDataManager.getInstance().getPowerJson(language)
            poa_multiple_agent_power_new -> json = MetaDataManager.getInstance().getMultiPrincipalPowerJson(language)
            poa_dates -> json = MetaDataManager.getInstance().getDatesJson(language)
            poa_form_agent -> json = MetaDataManager.getInstance().getAgentJson(language)
            poa_form_grantor -> json = MetaDataManager.getInstance().getPrincipalJson(language)
            poa_request -> json = MetaDataManager.getInstance().getRequestJson(language)
            poacert -> json = MetaDataManager.getInstance().getStepsJson(language)
            poa_verify_list -> json = MetaDataManager.getInstance().getIdJson(language)
            doc_types -> json = MetaDataManager.getInstance().getDocTypesJson(language)
            poa_secondary_principal -> json = MetaDataManager.getInstance().getSecondaryPrincipalJson(language)
        }
        return json
    }


}
