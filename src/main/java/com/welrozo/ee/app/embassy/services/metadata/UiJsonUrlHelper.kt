/*
 * Builds the list of download addresses paired with `UIJsonKeys` values. Almost every document has
 * one English and one Amharic entry; the read-line file has a single shared entry. `BASE_URL` is
 * read from a system property, with a built-in default, once when the companion object is
 * initialized. The `english`, `amharic` and `readLineUrl` values are derived from it at that same
 * moment, so changing the property later has no effect.
 */
package com.welrozo.ee.app.embassy.services.metadata

import java.util.ArrayList

class UiJsonUrlHelper {
    companion object {
        /**
         * Shared instance; it is a `var`, so callers can replace it.
         */
        var instance = UiJsonUrlHelper()
        // The setting epoa.uijson.url (a system property) replaces it, e.g. for a local server.
        private var BASE_URL = System.getProperty("epoa.uijson.url", "https://client-config.app.example/eepoa?file=")
        /**
         * The prefixes fix version folder 1. Entries in folders 2 or 3 write their path out after
         * `BASE_URL` instead.
         */
        val english = BASE_URL + "android/epoa/english/1/"
        val amharic = BASE_URL + "android/epoa/amharic/1/"
        val readLineUrl = BASE_URL + "common/2/epoa-readline.json"

    }


    fun getUrlList(): ArrayList<UIDataUrl> {
        // A new list is built on every call, so callers may change it without affecting later
        // calls. It holds 23 entries.
        val urlList = ArrayList<UIDataUrl>()

        urlList.add(UIDataUrl(url = "${BASE_URL}android/epoa/english/3/epoa_support_documents_en.json", key = UIJsonKeys.ID_JSON))
        urlList.add(UIDataUrl(url = "${BASE_URL}android/epoa/amharic/3/epoa_support_documents_am.json", key = UIJsonKeys.ID_JSON_AM))
        urlList.add(UIDataUrl(url = "${BASE_URL}android/epoa/english/2/eepoa-powers-en.json", key = UIJsonKeys.POWERS_JSON))
        urlList.add(UIDataUrl(url = "${BASE_URL}android/epoa/amharic/2/eepoa-powers-am.json", key = UIJsonKeys.POWERS_JSON_AM))
        // For example, this entry resolves to `BASE_URL` +
        // "android/epoa/english/1/poa_form_agent.json".
        urlList.add(UIDataUrl(url = "${english}poa_form_agent.json", key = UIJsonKeys.AGENT_JSON))
        urlList.add(UIDataUrl(url = "${amharic}poa_form_agent_am.json", key = UIJsonKeys.AGENT_JSON_AM))
        urlList.add(UIDataUrl(url = "${english}poa_form_grantor.json", key = UIJsonKeys.PRINCIPAL_JSON))
        urlList.add(UIDataUrl(url = "${amharic}poa_form_grantor_am.json", key = UIJsonKeys.PRINCIPAL_JSON_AM))
        urlList.add(UIDataUrl(url = "${english}poa_dates.json", key = UIJsonKeys.DATES_JSON))
        urlList.add(UIDataUrl(url = "${amharic}poa_dates_am.json", key = UIJsonKeys.DATES_JSON_AM))
        urlList.add(UIDataUrl(url = "${english}poacert.json", key = UIJsonKeys.STEPS_JSON))
        urlList.add(UIDataUrl(url = "${amharic}poacert_am.json", key = UIJsonKeys.STEPS_JSON_AM))
        urlList.add(UIDataUrl(url = "${english}doc_types_en.json", key = UIJsonKeys.DOC_TYPES_JSON))
        urlList.add(UIDataUrl(url = "${amharic}doc_types_am.json", key = UIJsonKeys.DOC_TYPES_JSON_AM))
        urlList.add(UIDataUrl(url = "${english}poa_request.json", key = UIJsonKeys.REQUEST_JSON))
        urlList.add(UIDataUrl(url = "${amharic}poa_request_am.json", key = UIJsonKeys.REQUEST_JSON_AM))
        // This is the only entry without a language pair; `UiJsonFetcher` parses it rather than
        // storing it per language.
        urlList.add(UIDataUrl(url = readLineUrl, key = UIJsonKeys.READ_LINE))
        // Folder 1 is spelled out in full here, which gives the same path as the `english` prefix.
        urlList.add(UIDataUrl(url = "${BASE_URL}android/epoa/english/1/services-and-regions-en.json", key = UIJsonKeys.SERVICE_JSON_EN))
        urlList.add(UIDataUrl(url = "${BASE_URL}android/epoa/amharic/1/services-and-regions-am.json", key = UIJsonKeys.SERVICE_JSON_AM))
        urlList.add(UIDataUrl(url = "${BASE_URL}android/epoa/english/1/epoa-multi-powers-en.json", key = UIJsonKeys.MULTI_PRINCIPAL_POWERS_JSON))
        urlList.add(UIDataUrl(url = "${BASE_URL}android/epoa/amharic/1/epoa-multi-powers-am.json", key = UIJsonKeys.MULTI_PRINCIPAL_POWERS_JSON_AM))
        urlList.add(UIDataUrl(url = "${BASE_URL}android/epoa/english/1/poa_secondary_principal.json", key = UIJsonKeys.SECONDARY_PRINCIPAL_JSON))
        urlList.add(UIDataUrl(url = "${BASE_URL}android/epoa/amharic/1/poa_secondary_principal_am.json", key = UIJsonKeys.SECONDARY_PRINCIPAL_JSON_AM))

        return urlList
    }
}
