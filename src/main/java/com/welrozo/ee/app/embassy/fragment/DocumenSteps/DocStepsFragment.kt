/*
 * Hosts the document steps screen, titled with the poa_certification string. It inflates the
 * layout and wires the start and preview buttons. Data loading, the step list and the button
 * actions are handed to a DocStepsPresenter created with this fragment. After setup it makes sure
 * a destination embassy is set, and it picks one automatically when the document constraints list
 * exactly one. On every resume the presenter rechecks which steps are complete.
 */
package com.welrozo.ee.app.embassy.fragment.DocumenSteps

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView

import com.welrozo.ee.app.R
import com.welrozo.ee.app.embassy.dialogs.embassypicker.EmbassyPickerDialog
import com.welrozo.ee.app.embassy.fragment.base.BaseFragment
import com.welrozo.ee.app.embassy.interfaces.FragmentUpdatable
import com.welrozo.ee.app.embassy.mixpanel.Variables
import com.welrozo.ee.app.embassy.services.DocumentService
import com.welrozo.ee.app.embassy.services.RegionService
import com.welrozo.ee.app.embassy.uistructure.DocumentSteps.DocumentSteps
import com.welrozo.ee.inperson.util.FullLoader

import io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter

class DocStepsFragment : BaseFragment(), FragmentUpdatable, View.OnClickListener {

    private val TAG = "DocStepsFragment"
    var adapter: SectionedRecyclerViewAdapter? = null
    lateinit var mainView: View
    internal var documentSteps: DocumentSteps? = null
    lateinit var presenter: DocStepsPresenter
    lateinit var embassyPicker :EmbassyPickerDialog
    lateinit var fullLoader: FullLoader

    companion object {

        fun newInstance(): DocStepsFragment {
            return DocStepsFragment()

        }
    }

    /**
     * The presenter is assigned before any listener is attached, because onClick and onResume read
     * the lateinit presenter, which throws if it is read before assignment.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        mainView = inflater.inflate(R.layout.doc_steps_fragment, container, false)

        helpBtn = mainView.findViewById(R.id.helpBtn)
        helpVisible = true
        fullLoader = FullLoader(mainView.findViewById(R.id.parentView) as LinearLayout, activity!!)
        presenter = DocStepsPresenter.newInstance(this)
        mainView.findViewById<Button>(R.id.startBtn).setOnClickListener(this)
        embassyPicker= EmbassyPickerDialog()
        mainView.findViewById<TextView>(R.id.mainTitle).setText(R.string.poa_certification)


        // The preview button is hidden here but still labelled and given this listener, so only
        // its visibility has to change for it to work.
        mainView.findViewById<Button>(R.id.previewBtn).visibility=View.GONE
        mainView.findViewById<Button>(R.id.previewBtn).setText(R.string.preview)

        presenter.initData()
        presenter.setupRecyclerview()
        mainView.findViewById<Button>(R.id.previewBtn).setOnClickListener(this)
        track(Variables.epoaWizardScreen)

        showEmbassySelectionDialog()
        return mainView
    }

    fun showEmbassySelectionDialog() {
        // Returns without any change when the DocumentService instance, its constraints or the
        // destinations list is null.
        val destinations = DocumentService.getInstance()?.constraints?.destinations ?: return
        val embassy = RegionService.getInstance().currentEmbassy
        // An embassy that is already among the destinations is kept.
        if (embassy != null && destinations.contains(embassy)) {
            //already set embassy
        } else {
            // With exactly one destination it is chosen without asking; any other count, including
            // zero, opens the picker.
            if (destinations.size == 1) { //only one embassy
                RegionService.getInstance().currentEmbassy = destinations[0]
            } else { //multiple embassies
                // The picker cannot be dismissed without a choice. The callback here only logs the
                // selection, and nothing is shown if getDialog returns null.
                embassyPicker
                    .getDialog(requireActivity(), getString(R.string.please_select_the_embassy), destinations, cancelable = false) {
                        Log.d(TAG, "selected embassy $it")
                    }
                    ?.show()
            }

        }
    }


    /**
     * Left empty, so a FragmentUpdatable refresh does nothing on this screen.
     */
    override fun refreshView() {


    }

    /**
     * Runs on every resume, including the first one right after onCreateView, so step completion
     * is checked again each time the fragment returns to the foreground.
     */
    override fun onResume() {
        super.onResume()
        presenter.findCompletedSteps()
    }


    override fun onClick(view: View) {
        when (view.id) {
            R.id.startBtn -> {
                presenter.clickStartBtn()
            }
            R.id.previewBtn -> {
                presenter.previewDocument()
            }
        }
    }


}
