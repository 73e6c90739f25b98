/*
 * Gson model for one document section, whose JSON "name" maps to title, with its service items.
 */
package com.welrozo.ee.app.embassy.uistructure.documenttypes

import com.google.gson.annotations.SerializedName

class DocumentSection {
    @SerializedName("id")
    var id: String = ""

    @SerializedName("name")
    var title: String = ""

    @SerializedName("services")
    var services: ArrayList<DocumentSectionItem> = ArrayList()

}
