/*
 * Holds one alert entry parsed by Gson through its SerializedName keys. A key missing from the
 * JSON keeps the field's initial value, so oneTime then stays true.
 */
package com.welrozo.ee.models.ee.config

import com.google.gson.annotations.SerializedName

class Alert {
    @SerializedName("action")
    var action: String? = null

    @SerializedName("block")
    var block: Boolean = false

    @SerializedName("enabled")
    var enabled: Boolean = false

    @SerializedName("message")
    var message: String? = null

    @SerializedName("oneTime")
    var oneTime: Boolean = true

    @SerializedName("oneTimeKey")
    var oneTimeKey: String? = null

    @SerializedName("title")
    var title: String? = null


}
