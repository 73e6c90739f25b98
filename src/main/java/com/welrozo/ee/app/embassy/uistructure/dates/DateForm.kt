package com.welrozo.ee.app.embassy.uistructure.dates

import com.google.gson.annotations.SerializedName
import com.welrozo.ee.app.embassy.uistructure.FormField

/**
 * One date choice (effective or termination): each option is a FormField whose id is the event
 * sent and whose type is "selection", "today", "date" or "text".
 */
class DateForm {
    @SerializedName("title")
    var title: String = ""

    @SerializedName("subTitle")
    var subTitle: String = ""

    @SerializedName("options")
    var options: ArrayList<FormField> = ArrayList()
}
