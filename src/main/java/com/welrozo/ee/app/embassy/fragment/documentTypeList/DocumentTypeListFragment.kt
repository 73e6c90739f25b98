/*
 * Shows the embassy home screen: a list of services for the chosen country, buttons to switch
 * between English and Amharic, and a way to change country. onCreateView inflates mainView and
 * builds the presenter, loader, pickers and dialogs, then calls setupAdapter. setupAdapter either
 * asks for a country or fills the RecyclerView with the selected region's service list. A picked
 * country goes through regionSelected and processSelectedCountry, which store it and call
 * setupAdapter again. Tapping a service maps its tag to a power category for AgentPowerService and
 * hands off to the presenter.
 */
package com.welrozo.ee.app.embassy.fragment.documentTypeList

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.afollestad.materialdialogs.MaterialDialog
import com.google.gson.Gson
import com.welrozo.ee.EpoaApp
import com.welrozo.ee.app.R
import com.welrozo.ee.app.embassy.analytics.AnalyticsEvents
import com.welrozo.ee.app.embassy.analytics.AnalyticsService
import com.welrozo.ee.app.embassy.dialogs.CustomDialogs
import com.welrozo.ee.app.embassy.dialogs.embassypicker.EmbassyPickerDialog
import com.welrozo.ee.app.embassy.dialogs.regionpicker.RegionPickerDialog
import com.welrozo.ee.app.embassy.fragment.base.BaseFragment
import com.welrozo.ee.app.embassy.interfaces.FragmentUpdatable
import com.welrozo.ee.app.embassy.mixpanel.MixPanelService
import com.welrozo.ee.app.embassy.mixpanel.Variables
import com.welrozo.ee.app.embassy.services.AgentPowerService
import com.welrozo.ee.app.embassy.services.RegionService
import com.welrozo.ee.app.embassy.uistructure.documenttypes.DocumentSection
import com.welrozo.ee.app.embassy.uistructure.documenttypes.DocumentSectionItem
import com.welrozo.ee.app.embassy.uistructure.documenttypes.Region
import com.welrozo.ee.app.embassy.util.StringResource
import com.welrozo.ee.constantVars.C
import com.welrozo.ee.inperson.util.FullLoader
import com.welrozo.ee.network2.LocalStorageService
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter

class DocumentTypeListFragment : BaseFragment(), FragmentUpdatable, View.OnClickListener {
    lateinit var presenter: DocTypeListPresenter
    /**
     * Never assigned or read in this class; the list is driven by typeAdapter.
     */
    lateinit var adapter: DocumentTypeAdapter
    lateinit var mainView: View
    /**
     * Replaced by a new instance on every setupAdapter call, so changing country swaps the
     * sections instead of adding more.
     */
    lateinit var typeAdapter: SectionedRecyclerViewAdapter
    lateinit var fullLoader: FullLoader
    lateinit var regionPicker: RegionPickerDialog
    lateinit var embassyPicker: EmbassyPickerDialog
    /**
     * Nullable because onDestroy clears it; the methods that use it with !! assume the view was
     * created and the fragment is not yet destroyed.
     */
    var dialogs: CustomDialogs? = null
    private var TAG = "DocumentTypeListF"

    companion object {
        private val previousLanguage: String? = null

        /**
         * Takes no arguments, so nothing is put in the fragment's arguments bundle.
         */
        fun newInstance(): DocumentTypeListFragment {
            val fragment = DocumentTypeListFragment()
            return fragment
        }
    }

    override fun refreshView() {
    }

    /**
     * Order matters here: mainView, presenter and dialogs must exist before setupAdapter runs,
     * because it reads views from mainView, may reach showInputAmharicMessage (which uses
     * dialogs!!) and wires item clicks to presenter.
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        MixPanelService.getInstance().track(Variables.homeScreen)
        mainView =
            inflater.inflate(R.layout.document_type_list_fragment, container, false)
        // Clears any embassy chosen earlier each time this screen's view is built.
        RegionService.getInstance().currentEmbassy = null
        helpBtn = mainView.findViewById<ImageView>(R.id.helpBtn)
        helpVisible = true
        presenter = DocTypeListPresenter.newInstance(this)
        presenter.cleanAll()
        val parentView: LinearLayout = mainView.findViewById(R.id.parentView)
        // activity!! throws if the fragment is not attached when the view is created.
        fullLoader = FullLoader(parentView, activity!!)
        regionPicker = RegionPickerDialog()
        embassyPicker = EmbassyPickerDialog()
        // Must be set before setupAdapter on the next line of setup, since showInputAmharicMessage
        // dereferences dialogs with !!.
        dialogs = CustomDialogs(requireActivity())
        val mainTitle: TextView = mainView.findViewById(R.id.mainTitle)
        mainTitle.setText(R.string.embassy_of_ethiopia)
        val linearLayoutManager = LinearLayoutManager(activity)
        val recyclerView: RecyclerView = mainView.findViewById(R.id.recyclerView)
        recyclerView.setLayoutManager(linearLayoutManager)
        this.setupAdapter()
        mainView.findViewById<Button>(R.id.amharicBtn).setOnClickListener(this)
        mainView.findViewById<Button>(R.id.englishBtn).setOnClickListener(this)
        mainView.findViewById<TextView>(R.id.countryChangeBtn).setOnClickListener(this)
        setLang()
        if (RegionService.getInstance().getSelectedRegion() != null) {
            // it means not for the first time
            showInputAmharicMessage()
        }
        return mainView
    }

    /**
     * With no selected region, only the country picker is shown and the RecyclerView keeps
     * whatever adapter it had, which is none on first launch. Otherwise the region name label and
     * a single DocumentTypeSection built from region.serviceList are set up.
     */
    fun setupAdapter() {
        typeAdapter = SectionedRecyclerViewAdapter()
        if (RegionService.getInstance().getSelectedRegion() == null) {
            showCountryChangeDialog()
        } else {
            showInputAmharicMessage()
            val region = RegionService.getInstance().getSelectedRegion()
            val regionTextView: TextView = mainView.findViewById(R.id.region)
            // A null region name shows an empty label instead of failing.
            regionTextView.text = region?.name ?: ""
            val list = region!!.serviceList
            val section = DocumentTypeSection(list, typeAdapter)
            // Routes taps inside the section back to this fragment's onClickItem.
            section.onClickItem = { clickedSection, item ->
                this.onClickItem(clickedSection, item)
            }
            typeAdapter.addSection(section)
            val recyclerView: RecyclerView = mainView.findViewById(R.id.recyclerView)
            recyclerView.adapter = typeAdapter
        }
    }

    // on user click on the document type
    fun onClickItem(section: DocumentSection?, sectionItem: DocumentSectionItem) {
        // Precondition: sectionItem.meta must hold a "tag" entry, because the tracking call below
        // reads it with !! and throws otherwise.
        Log.d(TAG, "section : ${section?.title} item: ${sectionItem.title}")
        track(
            Variables.selectService,
            mapOf(
                "type" to sectionItem.meta["tag"]!!
            )
        )
        // capture all the onClickItem from here as selected category
        var selectedCategory = "revocation";

        // Only "poa" and "revocation" keep their own value; any other tag falls back to "poa", so
        // the "revocation" set above is always overwritten.
        when (sectionItem.meta["tag"] as String?) {
            "poa" -> selectedCategory = "poa"
            "revocation" -> selectedCategory = "revocation"
            else -> selectedCategory = "poa"
        }
        AnalyticsService.getInstance().service?.track(
            AnalyticsEvents.selectService,
            hashMapOf(
                "service" to sectionItem.meta["tag"].toString()
            )
        )

        // set the selected powerCategory for agent based on the user selection
        AgentPowerService.getInstance().setSelectedPowerCategory(selectedCategory);
        presenter.clickDocument()
    }

    /**
     * Only highlights the button for the stored language; it does not change the locale.
     */
    fun setLang() {
        val currentLang = LocalStorageService.getInstance().lang
        setLanguageColorColor(currentLang)
    }

    /**
     * Amharic also re-enables the Amharic input dialog flag, while English leaves that flag as it
     * is. Both store the language, set C.CurrentLanguage and then call EpoaApp.setDefaultLocale.
     */
    override fun onClick(v: View) {
        when (v.id) {
            com.welrozo.signmodule.app.R.id.amharicBtn -> {
                setLanguageColorColor("am");
                LocalStorageService.getInstance().saveShowAmharicInputDialog(true);
                LocalStorageService.getInstance().saveLang("am");
                C.CurrentLanguage = "am";
                LocalStorageService.getInstance().saveLang("am")
                EpoaApp.setDefaultLocale();
            }
            R.id.countryChangeBtn -> {
                showCountryChangeDialog()
            }
            com.welrozo.signmodule.app.R.id.englishBtn -> {
                setLanguageColorColor("en");
                LocalStorageService.getInstance().saveLang("en");
                C.CurrentLanguage = "en";
                LocalStorageService.getInstance().saveLang("en")
                EpoaApp.setDefaultLocale();
            }
        }
    }

    /**
     * Compares case-sensitively and only knows "en" and "am"; any other value leaves both button
     * backgrounds unchanged.
     */
    fun setLanguageColorColor(lang: String) {
        if (lang.equals("en")) {
            mainView.findViewById<Button>(R.id.englishBtn)
                .setBackgroundResource(R.drawable.embassy_btn_border_blue)
            mainView.findViewById<Button>(R.id.amharicBtn)
                .setBackgroundResource(R.drawable.embassy_btn_border_transparent)
        } else if (lang.equals("am")) {
            mainView.findViewById<Button>(R.id.amharicBtn)
                .setBackgroundResource(R.drawable.embassy_btn_border_blue)
            mainView.findViewById<Button>(R.id.englishBtn)
                .setBackgroundResource(R.drawable.embassy_btn_border_transparent)
        }
    }

    /**
     * Shows the Amharic input notice only when the stored language is "am" in any case and the
     * saved flag is true. If the dialog held by dialogs is open, it is dismissed and the flag is
     * cleared, but a fresh notice is still shown on that call. Later calls show nothing until the
     * Amharic button sets the flag again.
     */
    private fun showInputAmharicMessage() {
        val currentLang = LocalStorageService.getInstance().lang
        val showDialog = LocalStorageService.getInstance().isShowAmharicInputDialog
        if ((currentLang != null && currentLang.equals("am", ignoreCase = true)) && showDialog) {
            if (dialogs!!.dialog != null && dialogs!!.dialog!!.isShowing) {
                dialogs!!.dismissDialog()
                LocalStorageService.getInstance().saveShowAmharicInputDialog(false)
            }
            // Both buttons only dismiss the notice.
            val dialog: MaterialDialog? = dialogs!!.getPowerDialog(
                "\u124b\u1295\u124b",
                "\u12a5\u1263\u12ad\u12ce \u1218\u1228\u1303\u12ce\u1275\u1295 \u1260\u12a0\u121b\u122d\u129b \u134a\u12f0\u120b\u1275 \u12ed\u1343\u1349-- ",
                object : CustomDialogs.Callback {
                    override fun onPositive(dialog: MaterialDialog?) {
                        dialog?.dismiss()
                    }

                    override fun onNegative(dialog: MaterialDialog?) {
                        dialog?.dismiss()
                    }
                }
            )
            dialog?.show()
        }
    }

    /**
     * Does nothing when RegionService has no region list. The picker reports the choice through
     * regionSelected.
     */
    fun showCountryChangeDialog() {
        val regions = RegionService.getInstance().getAllRegions()
        if (regions != null) {
            val title = getString(R.string.in_which_country_you_currently_reside_in)
            val dialog = regionPicker.getDialog(
                requireContext(),
                title,
                regions,
                false,
                false,
                ::regionSelected
            )
            dialog?.show()
        }
    }

    /**
     * Passed as a bound function reference to the region picker.
     */
    fun regionSelected(region: Region) {
        processSelectedCountry(region);
    }

    /**
     * Every "%" in the are_you_reside_in text is replaced by the region name. Yes dismisses and
     * calls presenter.createApplication; No dismisses and reopens the country picker.
     */
    fun showCountryConfirmDialog(region: Region) {
        var message = StringResource.get(R.string.are_you_reside_in)
        message = message?.replace("%", region.name);
        val title: String? = StringResource.get(R.string.confirm_your_country)
        val dialog = dialogs?.getDialog(title, message, StringResource.get(R.string.yes), StringResource.get(R.string.no),
            object : CustomDialogs.Callback {
                override fun onPositive(dialog: MaterialDialog?) {
                    dialog?.dismiss()
                    presenter.createApplication();
                }

                override fun onNegative(dialog: MaterialDialog?) {
                    dialog?.dismiss()
                    showCountryChangeDialog()
                }
            }
        );

        dialog?.show()
    }

    /**
     * Marks the region selected, registers its id with RegionService and saves it as JSON built
     * from getAsJsonObject. It then updates the label and analytics and rebuilds the list through
     * setupAdapter.
     */
    fun processSelectedCountry(region: Region) {
        val gson = Gson()
        region.selected = true
        RegionService.getInstance().setSelectedRegion(region.id);
        LocalStorageService.getInstance()
            .saveSelectedRegion(gson.toJson(region.getAsJsonObject()))
        // A null stored country is treated as a first-time choice, so the Amharic notice is
        // offered here.
        if (LocalStorageService.getInstance().selectedCountry == null) {
            // when the user select a country the first time
            showInputAmharicMessage()
        }
        RegionService.getInstance().setSelectedRegion(region.id);
        RegionService.getInstance().currentRegion = region;
        Log.d(TAG, "regionSelected name : ${region.name}");
        val regionTextView: TextView = mainView.findViewById(R.id.region)
        regionTextView.text = region.name
        track(
            Variables.changeCountry, mapOf(
                "selectedCountry" to region.name
            )
        );
        // The same change is sent to a second analytics sink; service may be null, in which case
        // nothing is sent there.
        AnalyticsService.getInstance().service?.track(
            event = AnalyticsEvents.changeCountry,
            data = mapOf(
                "selectedCountry" to region.name
            )
        )
        setupAdapter();
    }

    /**
     * Dismisses any open dialog before the fragment goes away, then drops the reference so later
     * uses of dialogs see null.
     */
    override fun onDestroy() {
        if (dialogs != null) {
            dialogs!!.dismissDialog()
        }
        dialogs = null
        super.onDestroy()
    }
}
