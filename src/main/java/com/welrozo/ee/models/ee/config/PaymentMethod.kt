package com.welrozo.ee.models.ee.config

import com.google.gson.annotations.SerializedName

/**
 * A method hidden or disabled by config; a disabled one shows title, message and action instead.
 */
class PaymentMethod {
    @SerializedName("visible")
    var visible: Boolean = false

    @SerializedName("enabled")
    var enabled: Boolean = false

    @SerializedName("title")
    var title: String? = null

    @SerializedName("message")
    var message: String? = null

    @SerializedName("action")
    var action: String? = null
}
