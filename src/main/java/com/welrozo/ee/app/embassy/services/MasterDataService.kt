/*
 * Fetches the country list from the network and keeps only regions that offer the "eepoa" service.
 * It hands those regions to RegionService, fills each region's services and re-marks the country
 * stored in local storage as selected. regionList holds the filtered list so that refreshServices
 * can rebuild the services later without another request. The instance can be swapped through
 * setInstance.
 */
package com.welrozo.ee.app.embassy.services

import android.util.Log

import com.google.gson.Gson
import com.welrozo.ee.app.embassy.uistructure.documenttypes.Region
import com.welrozo.ee.network2.LocalStorageService
import com.welrozo.ee.network2.Net
import com.welrozo.ee.network2.NetException
import com.welrozo.ee.network2.Service

class MasterDataService {
    var regionList: ArrayList<Region> = ArrayList<Region>()
    var gson: Gson = Gson()
    val TAG = "MasterDataService"

    companion object {
        /**
         * Replaceable through setInstance, so callers that use getInstance pick up whichever
         * instance was set last.
         */
        private var instance = MasterDataService()

        fun getInstance(): MasterDataService {
            return instance
        }
        fun setInstance(service: MasterDataService){
            instance = service
        }

    }

    fun fetchCountries(
        success: Service.Success<String>,
        error: Service.Error
    ) {
        // A plain GET to the countries endpoint, with no body, headers or parameters.
        val net = Net(Net.URL.COUNTRIES, Net.NetMethod.GET, null, null, null, null)

        net.perform(Net.Success { response->
            Log.d(TAG, "Fetech countries success")
            Log.d(TAG, response)
            try {
                var regions:Array<Region> =  gson.fromJson(response, Array<Region>::class.java)
                regions = regions.toList().filter { region ->
                    region.services.contains("eepoa")
                }.toTypedArray()

                // The services data is reloaded for the stored language before the filtered
                // regions are placed into it.
                RegionService.getInstance()
                    .loadServicesData(LocalStorageService.getInstance().lang)

                RegionService.getInstance().regionsAndServices?.regions = ArrayList(regions.toList())

                // This is the same list object that RegionService now holds, not a copy. The !!
                // throws inside the try if regionsAndServices is null, and that case is reported
                // as a 500 error.
                regionList = RegionService.getInstance().regionsAndServices?.regions!!

                RegionService.getInstance().regionsAndServices?.regions?.forEach{ region ->
                    region.fillServicesNew(RegionService.getInstance().regionsAndServices!!.section)
                };

                // The stored country is JSON, and it is parsed back into a Region before
                // markSelected matches it.
                val storedRegion =LocalStorageService.getInstance().selectedCountry
                if(storedRegion != null){
                    RegionService.getInstance().regionsAndServices?.let { regionsAndServices ->
                        val regionObj: Region = gson.fromJson(storedRegion, Region::class.java)
                        regionsAndServices.markSelected(regionObj)
                    }
                }

                success.success(response)
            }catch (e:Exception){
                e.printStackTrace()
                Log.e(TAG, "Fetech countries error")
                // Any parse or processing failure is reported with code 500; success is called
                // only after all steps finish.
                error.error(NetException("Something went wrong", "ERROR", 500))
            }
        }, { e: NetException ->
            Log.e(TAG, "Fetech countries error code : ${e.code}")
            e.printStackTrace()
            // Network failures keep their original status code but get a generic message.
            error.error(NetException("Something went wrong", "ERROR", e.code))
        })
    }

    /**
     * Relies on regionList filled by a successful fetchCountries; before that, it installs an
     * empty list.
     */
    fun refreshServices(){
        RegionService.getInstance().loadServicesData(LocalStorageService.getInstance().lang)
        // The cached regions are put back after the reload, and their old services are cleared
        // before fillServicesNew runs, so services are not added twice.
        RegionService.getInstance().regionsAndServices?.regions = regionList
        RegionService.getInstance().regionsAndServices?.clearAllServicesInRegions()

        RegionService.getInstance().regionsAndServices?.regions?.forEach{ region ->
            region.fillServicesNew(RegionService.getInstance().regionsAndServices!!.section)
        };

        val storedRegion =LocalStorageService.getInstance().selectedCountry
        if(storedRegion != null){
            RegionService.getInstance().regionsAndServices?.let { regionsAndServices ->
                val regionObj: Region = gson.fromJson(storedRegion, Region::class.java)
                regionsAndServices.markSelected(regionObj)
            }
        }
    }
}
