package com.welrozo.ee.network2

import org.json.JSONObject

/**
 * A failed request or reply. A server error body is JSON with `message` and `message_id`;
 * tryAgain repeats the request that failed.
 */
class NetException(override var message: String?, var message_id: String?, var code: Int) : Exception(message) {
    var tryAgain: Runnable? = null
        private set

    fun setTryAgain(tryAgain: Runnable?): NetException {
        this.tryAgain = tryAgain
        return this
    }

    companion object {
        /** Reads an error body; a body that is not JSON becomes the message itself. */
        @JvmStatic
        fun init(data: String?, code: Int): NetException {
            val json = try { JSONObject(data ?: "") } catch (e: Exception) { return NetException(data, null, code) }
            return NetException(json.optString("message", data), json.optString("message_id", null), code)
        }
    }
}
