/*
 * Carries the min and max version bounds, the update prompt titles and messages, and a store link,
 * all parsed by Gson.
 */
package com.welrozo.ee.models.ee.config

import com.google.gson.annotations.SerializedName

class Version {

    @SerializedName("criticalUpdateMessage")
    var criticalUpdateMessage: String? = null

    @SerializedName("criticalUpdateTitle")
    var criticalUpdateTitle: String? = null

    /**
     * Both bounds default to 0 when absent, and this class itself does no comparison.
     */
    @SerializedName("max")
    var max: Int = 0

    @SerializedName("min")
    var min: Int = 0

    @SerializedName("minorUpdateMessage")
    var minorUpdateMessage: String? = null

    @SerializedName("minorUpdateTitle")
    var minorUpdateTitle: String? = null

    @SerializedName("playStoreUrl")
    var playStoreUrl: String? = null
}
