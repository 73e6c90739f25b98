/*
 * Top-level Gson payload of sections and regions; fillServices resolves each region's service ids
 * against the shared section list, and markSelected flags regions by id and stores the match as
 * RegionService's current region.
 */
package com.welrozo.ee.app.embassy.uistructure.documenttypes

import com.google.gson.annotations.SerializedName
import com.welrozo.ee.app.embassy.services.RegionService

class ServicesAndRegions {
    @SerializedName("section")
    var section: ArrayList<DocumentSection> = ArrayList()

    @SerializedName("regions")
    var regions: ArrayList<Region> = ArrayList()


    public fun fillServices() {
        regions.forEach { region: Region ->
             region.fillServices(section)
        }
    }


    public fun markSelected(region: Region) {
        regions?.forEach { item ->
            item.selected = item.id == region.id

            if (item.selected)
                RegionService.getInstance().currentRegion = item

        }



    }

    /**
     * Needed before calling fillServices again, since filling only appends.
     */
    fun clearAllServicesInRegions() {
        regions.forEach { region -> region.serviceList.clear() }
    }


}
