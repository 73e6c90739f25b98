/*
 * Server flag, false unless the JSON sets it, plus an optional message.
 */
package com.welrozo.ee.models.ee.config

import com.google.gson.annotations.SerializedName

class Maintain {
    @SerializedName("isEnabled")
    var isEnabled: Boolean = false

    @SerializedName("message")
    var message: String? = null
}
