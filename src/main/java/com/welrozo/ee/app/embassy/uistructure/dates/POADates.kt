/*
 * Dates screen title plus effective and termination choices, null when JSON omits them.
 */
package com.welrozo.ee.app.embassy.uistructure.dates

import com.google.gson.annotations.SerializedName

class POADates {
    @SerializedName("title")
    var title: String = ""

    @SerializedName("effectiveDate")
    var effectiveDate: DateForm? = null

    @SerializedName("terminationDate")
    var terminationDate: DateForm? = null
}
