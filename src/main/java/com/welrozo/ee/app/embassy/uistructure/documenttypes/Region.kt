/*
 * Models a region read from JSON and resolves its raw service ids into full DocumentSectionItem
 * objects taken from the section list. Both fill methods only append to serviceList, so filling
 * again without clearing it first duplicates entries.
 */
package com.welrozo.ee.app.embassy.uistructure.documenttypes

import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName

class Region {
    @SerializedName("_id")
    var id: String = ""

    @SerializedName("name")
    var name: String = ""

    @SerializedName("currency")
    var currency: String = ""

    @SerializedName("code3l")
    var code3l: String = ""

    @SerializedName("alpha2code")
    var alpha2code: String = ""

    @SerializedName("services")
    var services: ArrayList<String> = ArrayList()

    var serviceList: ArrayList<DocumentSectionItem> = ArrayList()
    var selected: Boolean = false

    /**
     * For each id in services, in order, scans every section and appends every item with that id;
     * services [a, b] gives a's matches, then b's, and an id with no match adds nothing.
     */
    public fun fillServices(sectionList: ArrayList<DocumentSection>) {
        for (each in services) {
            for (section: DocumentSection in sectionList) {
                var list = section.services.filter { eachSection ->
                    eachSection.id == each
                }
                if (!list.isNullOrEmpty()) {
                    serviceList.addAll(list)
                }
            }
        }
    }


    public fun fillServicesNew(sectionList: ArrayList<DocumentSection>) {
        // only the "eepoa" service pulls in the poa and revocation items
        for (each in services) {
            // Ids other than "eepoa" add nothing, and if "eepoa" appears twice the tagged items
            // are added twice.
            if ("eepoa"==each) {
                for (section in sectionList) {
                    for (each in section.services) {
                        // The poa and revocation tags are checked separately, and matches are
                        // appended in section and item order.
                        if (each.meta.get("tag")=="poa") {
                            serviceList.add(each)
                        }
                        if (each.meta.get("tag")=="revocation") {
                            serviceList.add(each)
                        }
                    }
                }
            }
        }

    }

    /**
     * Only id, name, alpha2code and currency go into the object; code3l, services, serviceList and
     * selected are left out.
     */
    public fun getAsJsonObject(): JsonObject {
        var jsonObject = JsonObject()
        jsonObject.addProperty("_id", id)
        jsonObject.addProperty("name", name)
        jsonObject.addProperty("alpha2code", alpha2code)
        jsonObject.addProperty("currency", currency)
        return jsonObject
    }

}
