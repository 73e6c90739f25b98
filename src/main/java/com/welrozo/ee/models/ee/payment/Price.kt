package com.welrozo.ee.models.ee.payment

import com.google.gson.annotations.SerializedName

/**
 * An amount and its currency code, e.g. amt 25.0 and cur "USD".
 */
class Price {
    @SerializedName("amt")
    var amt: Double = 0.0

    @SerializedName("cur")
    var cur: String = ""
}
