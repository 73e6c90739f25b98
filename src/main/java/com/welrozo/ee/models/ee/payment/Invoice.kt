package com.welrozo.ee.models.ee.payment

import com.google.gson.annotations.SerializedName

/**
 * Holds the invoice lines and their total as Gson reads them; both start as empty objects.
 */
class Invoice {
    @SerializedName("items")
    var items: ArrayList<PriceItem> = ArrayList()

    @SerializedName("total")
    var total: Price = Price()
}
