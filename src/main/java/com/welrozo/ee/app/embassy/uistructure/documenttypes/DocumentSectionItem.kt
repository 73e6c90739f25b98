/*
 * Gson model for one service item; JSON "name" fills title, and meta holds string tags, which
 * Region checks under the key "tag".
 */
package com.welrozo.ee.app.embassy.uistructure.documenttypes

import com.google.gson.annotations.SerializedName

class DocumentSectionItem {
    @SerializedName("id")
    var id: String = ""

    @SerializedName("name")
    var title: String = ""

    @SerializedName("desc")
    var desc: String = ""

    @SerializedName("icon")
    var icon: String = ""

    @SerializedName("meta")
    var meta: HashMap<String, String> = HashMap()

}
