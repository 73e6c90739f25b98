package com.welrozo.ee.models.ee.payment

import com.google.gson.annotations.SerializedName

/**
 * One invoice line. The screens show line 1 to 3 as fees and line 4 when it is a credit note.
 */
class PriceItem {
    @SerializedName("line")
    var line: Int = 0

    @SerializedName("descr")
    var descr: String = ""

    @SerializedName("price")
    var price: Price = Price()

    @SerializedName("amt")
    var amt: Price = Price()

    @SerializedName("isCreditNote")
    var isCreditNote: Boolean = false
}
