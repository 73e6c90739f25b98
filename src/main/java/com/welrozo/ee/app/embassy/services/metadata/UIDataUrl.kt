/*
 * Holds a request URL and key, plus header, body, query and path-parameter maps that start empty
 * for callers to fill.
 */
package com.welrozo.ee.app.embassy.services.metadata

data class UIDataUrl(
    var url: String,
    var key: String
) {
    var headers: HashMap<String, String>
    var body: HashMap<String, Any>
    var queryParams: HashMap<String, Any>
    var pathParams: HashMap<String, Any>

    init {
        this.headers = HashMap()
        body = HashMap()
        queryParams = HashMap()
        pathParams = HashMap()
    }
}
