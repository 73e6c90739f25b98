/*
 * Holds the regions and services parsed from the language-specific service JSON, and tracks the
 * chosen region through each Region's selected flag. Every lookup returns null until
 * loadServicesData has run, or when no region matches.
 */
package com.welrozo.ee.app.embassy.services

import com.google.gson.Gson
import com.welrozo.ee.app.embassy.services.metadata.MetaDataManager
import com.welrozo.ee.app.embassy.uistructure.documenttypes.Region
import com.welrozo.ee.app.embassy.uistructure.documenttypes.ServicesAndRegions

class RegionService {
    companion object {
        @JvmField var instance = RegionService()
        @JvmStatic fun getInstance() = instance
    }

    var gson = Gson()
    var currentRegion: Region? = null
    var currentEmbassy: String? = null
    var regionsAndServices: ServicesAndRegions? = null

    fun loadServicesData(language: String) {
        var serviceJson = MetaDataManager.instance.getServiceJson(language)
        // Replaces the whole structure, so selection flags now come from the parsed JSON and any
        // set earlier are lost.
        regionsAndServices = gson.fromJson(serviceJson, ServicesAndRegions::class.java)
    }

    fun getRegionByName(name: String): Region? {
        return regionsAndServices?.regions?.find { it.name == name }
    }

    fun getRegionByID(id: String): Region? {
        return regionsAndServices?.regions?.find { it.id == id }
    }

    fun getAllRegions(): ArrayList<Region>? {
        return regionsAndServices?.regions
    }

    fun getSelectedRegion(): Region? {
        return regionsAndServices?.regions?.find { it.selected }
    }

    fun setSelectedRegion(id: String) {
        // Regions whose id matches become selected and all others are cleared. An unknown id
        // leaves no region selected, and duplicate ids would all be selected.
        regionsAndServices?.regions?.forEach { it.selected = it.id == id }
    }
}
