/*
 * Holds the single shared state of identity-document verification: the loaded document options,
 * the active identity form, the citizen type and a finish flag. The options are loaded first by
 * getDataFromJson. findSelectedCombination then picks one form from them, and that form becomes
 * identityForm. Every later query and update scans that form's idTypes, options, sections and
 * idDocuments, reading or flipping their selection and processing flags. Most members dereference
 * identityForm with !!, so they must not run before a combination is selected or after clearAll.
 */
package com.welrozo.ee.app.embassy.services

import android.app.Activity
import android.util.Log

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.welrozo.ee.app.embassy.constants.CitizenTypes
import com.welrozo.ee.app.embassy.uistructure.poaVerify.IdDocument
import com.welrozo.ee.app.embassy.uistructure.poaVerify.IdType
import com.welrozo.ee.app.embassy.uistructure.poaVerify.IdentityForm
import com.welrozo.ee.app.embassy.uistructure.poaVerify.Option
import com.welrozo.ee.app.embassy.uistructure.poaVerify.Section
import com.welrozo.ee.app.embassy.uistructure.poaVerify.SupportDocumentOptions
import com.welrozo.ee.app.embassy.util.JsonSamples

class IdentityVerifyService private constructor() {
    private val TAG = "IdentityVerifyService"

    // selecting a combination also makes it the active identity form
    var selectedCombination: IdentityForm? = null
        set(value){
            field = value
            identityForm = value
        }
    /**
     * The form that all selection, validation and cleanup methods read; it is set through
     * selectedCombination or cleared by clearAll.
     */
    var identityForm: IdentityForm? = null
    var citizenType: String? = null
    var isIdVerifyFinish = false
    /**
     * Parsed from the bundled options JSON for the current region; it stays null until
     * getDataFromJson runs and is reset by clearAll.
     */
    var supportDocumentOptions: SupportDocumentOptions? = null

    companion object {
        @JvmField val instance: IdentityVerifyService = IdentityVerifyService()
        fun getInstance(): IdentityVerifyService {
            return instance
        }
    }

    /**
     * Does nothing once a form is active, so the options are parsed at most once per active form;
     * calling clearAll makes the next call reload them.
     */
    fun getDataFromJson(activity: Activity) {
        if(identityForm != null){
            return
        }

        var fileName = "poa_verify_list"
        var jsonName = JsonSamples.getJsonNameWithLanguage(fileName)
        var json = JsonSamples.getJson(fileName)

        val gson = Gson()
        val region = RegionService.getInstance().currentRegion
        // The !! throws when RegionService has no current region, so a region must be chosen
        // before this runs.
        val regionCode = region?.code3l!!
        this.supportDocumentOptions = getCountrySpecificIdCombination(regionCode)
        this.supportDocumentOptions?.fillForms()

        Log.d(TAG, "Id options loaded")
    }

    /**
     * The JSON is a map keyed by alpha-3 country code. A matching key wins, and otherwise the
     * "default" entry is used; the !! throws if neither is present.
     */
    private fun getCountrySpecificIdCombination(alpha3CountryCode: String): SupportDocumentOptions {
        var fileName = "poa_verify_list"
        var json = JsonSamples.getJson(fileName)
        val gson = Gson();
        val type = object : TypeToken<Map<String, SupportDocumentOptions>>() {}.type
        val regionsServicesMap: Map<String, SupportDocumentOptions> = gson.fromJson(json, type)

        var combinationSpecific = regionsServicesMap["default"]
        if(regionsServicesMap.containsKey(alpha3CountryCode)){
            combinationSpecific = regionsServicesMap[alpha3CountryCode]
        }

        return combinationSpecific!!
    }

    /**
     * Returns without change if the options are not loaded or the name is null. A name that
     * matches no branch also leaves the current selection as it was.
     */
    public fun findSelectedCombination(combinationName: String?){

        if(supportDocumentOptions == null){
            Log.e(TAG, "supportDocumentOptions NULL ...")
            return
        }

        if(combinationName == null){
           return
        }

        when(combinationName){
            "foreignCitizanSingleIdSingleUserDocs" -> selectedCombination = supportDocumentOptions!!.foreignCitizanSingleIdSingleUserDocs
            "ethiopianCitizanSingleIdSingleUserDocs" -> selectedCombination = supportDocumentOptions!!.ethiopianCitizanSingleIdSingleUserDocs
            "foreinCitizanMultiIdSingleUserDocs" -> selectedCombination = supportDocumentOptions!!.foreinCitizanMultiIdSingleUserDocs
            "ethiopianCitizanMultiIdSingleUserDocs" -> selectedCombination = supportDocumentOptions!!.ethiopianCitizanMultiIdSingleUserDocs
            "ethiopianCitizanSingleIdMultiplerUserDocs" -> selectedCombination = supportDocumentOptions!!.ethiopianCitizanSingleIdMultiplerUserDocs
            "foreignCitizanSingleIdMultipleUserDocs" -> selectedCombination = supportDocumentOptions!!.foreignCitizanSingleIdMultipleUserDocs
        }
    }

    /**
     * Throws if no form is active, unlike getSelectedIdType, which returns null in that case.
     */
    fun hasSelectedIdType(): Boolean {
        for (idType in identityForm!!.idTypes) {
            if (idType.isSelected) {
                return true
            }
        }

        return false
    }

    fun hasSelectedOption(): Boolean {
        return getSelectedOption() != null
    }

    fun getSelectedIdType(): IdType? {
        if (identityForm == null) {
            return null
        }
        var selectedIdType: IdType? = null

        for (idType in identityForm!!.idTypes) {
            if (idType.isSelected) {
                selectedIdType = idType
                break
            }
        }
        return selectedIdType
    }

    /**
     * If any selected ID lacks a back side, the result is DOC_1_2. If every one has a back side,
     * the result is DOC_2_2. For example, a passport page plus a two-sided card gives DOC_1_2. An
     * empty selectedIds list also falls through to DOC_2_2.
     */
    fun getIdDocType(): String? {
        if (getSelectedOption() == null) {
             return null
         }

        var ids = getSelectedOption()!!.selectedIds
        var option = getSelectedOption()!!
            if (option.selectedIds == null) {
                return null
            }
        for (idDoc in ids) {
            if (!idDoc.isBack) { // any document without a back side means DOC_1_2
                return "DOC_1_2"
            }
        }

        return "DOC_2_2"
    }
    /**
     * Options are compared by id, so a copy with the same id still selects the stored option; all
     * other options are cleared.
     */
    fun selectOption(selectedoption: Option) {
        for (option in identityForm!!.options) {
            if (selectedoption.id == option.id) {
                option.isSelected = true
            } else {
                option.isSelected = false
            }
        }
    }

    /**
     * Returns the first selected option, so an option chosen through selectOption is the only
     * match.
     */
    fun getSelectedOption(): Option? {
        if (identityForm!!.options == null) {
            return null
        }

        for (option in identityForm!!.options) {
            if (option.isSelected) {
                return option
            }
        }
        return null
    }

    fun getIdFromSection(section: Section?, poaId: Int): IdDocument? {
        if (section == null) {
            return null
        }
        for (idDoc in section.idDocuments) {
            if (idDoc.id == poaId) {
                return idDoc
            }
        }
        return null
    }

    /**
     * The id match ignores case, and a null sectionId matches no section.
     */
    fun getSectionFromSelectedOption(sectionId: String?): Section? {
        for (section in identityForm!!.sections) {
            if (section.id.equals(sectionId, ignoreCase = true)) {
                return section
            }
        }
        return null
    }


    /**
     * Every section must pass, and the first failing section stops the loop. A form with no
     * sections returns false.
     */
    fun isValidSelection(): Boolean {
        if (identityForm == null) {
            return false
        }

        var result = false
        for (section in identityForm!!.sections) {
            var isRequiredIds = false
            var selectIdCount = 0
            for (idDoc in section.idDocuments) {
                if (idDoc.isSelected) {
                    selectIdCount++
                    if(section.isRequiredId(idDoc)){
                        isRequiredIds = true;
                    }
                }
            }
            // A section that lists no required IDs passes on count alone. For example, required=2
            // with two selected documents passes.
            if(section.requiredIds.size == 0 && section.required == selectIdCount){
                isRequiredIds = true
            }
            // The selected count must equal required exactly, so selecting three documents where
            // two are required fails.
            if (isRequiredIds && selectIdCount == section.required) {
                result = true
            } else {
                result = false
                break
            }
        }
        return result
    }

    fun isEthiopian(): Boolean {
        return if (citizenType == null) {
            false
        } else this.citizenType.equals(CitizenTypes.ETHIOPIAN)
    }

    /**
     * Needs at least one selected ID, and every selected ID must have isProcessed set.
     */
    fun isSelectedIdFinished(): Boolean {
        if (identityForm == null) return false
        val selectedIds: List<IdDocument> = identityForm!!.selectedIds
        if (selectedIds.isEmpty()) {
            return false
        }

        var isFinish = true
        for (type in selectedIds) {
            if (!type.isProcessed) {
                isFinish = false
                break
            }
        }

        return isFinish
    }

    /**
     * Counts only documents that have data and are both verified and processed. The count must
     * equal required exactly, so an extra verified document makes this false.
     */
    public fun hasRequiredIdsInSection(section: Section): Boolean {
        var verifiedCount = 0
        for (idDoc in section.idDocuments) {
            if (idDoc.hasData() && idDoc.isVerified && idDoc.isProcessed) {
                verifiedCount++
            }
        }
        if (verifiedCount == section.required) {
            return true
        } else {
            return false
        }
    }

    /**
     * Calls clearData on every document in every section, not only the selected ones.
     */
    fun cleanIdSections() {
        for (section in identityForm!!.sections) {
            for (idDoc in section.idDocuments) {
                idDoc.clearData()
            }
        }
    }

    /**
     * Setting selectedCombination to null also nulls identityForm through its setter.
     */
    fun clearAll() {
        identityForm = null
        isIdVerifyFinish = false
        selectedCombination = null
        citizenType = null
        supportDocumentOptions = null
    }
}
