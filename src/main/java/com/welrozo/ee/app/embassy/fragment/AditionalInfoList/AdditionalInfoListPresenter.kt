/*
 * Drives the list fragment. It attaches an InfoListAdapter for the fragment's section and
 * registers itself as the adapter's callbacks, so row taps come back here. Tapping a row opens a
 * yes/no dialog. Yes passes the chosen display input, the section and the power id to
 * AgentPowerService.fillPowerInputs, then navigates back. The add button opens the additional-info
 * screen with a list built from the section's inputs. It reads the fragment's section, power,
 * mainView and activity, so it must be created while these are set.
 */
package com.welrozo.ee.app.embassy.fragment.AditionalInfoList

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.afollestad.materialdialogs.MaterialDialog
import com.welrozo.ee.app.R
import com.welrozo.ee.app.embassy.dialogs.CustomDialogs
import com.welrozo.ee.app.embassy.services.AgentPowerService
import com.welrozo.ee.app.embassy.uistructure.agentpower.Input
import com.welrozo.ee.app.embassy.util.StringResource
import com.welrozo.ee.app.embassy.util.navigation.FragmentNavigation

class AdditionalInfoListPresenter(internal var fragment: AdditionalInfoListFragment) : InfoListAdapter.Callbacks {
    /**
     * Assigned in init from fragment.activity, so building the presenter while the fragment has no
     * activity throws.
     */
    internal var dialogs: CustomDialogs
    lateinit var adapter: InfoListAdapter
    fun  setupRecyclerView() {
        // With no section the adapter is never created and the lateinit adapter stays
        // uninitialised.
        if (fragment.section == null)
            return
        fragment.mainView.findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(fragment.activity)
        adapter = InfoListAdapter(fragment.section!!, fragment)
        adapter.setCallbacks(this)
        fragment.mainView.findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
    }

    fun clickAddBtn() {
        if (fragment.section == null)
            return
        // If power.input is null, this list is passed on empty.
        val attachments: ArrayList<Input> = ArrayList<Input>()
        if (fragment.power.input != null) {
            // The loop runs over the section's inputs, guarded by the power's input, and adds each
            // element's clone property rather than the element itself.
            for (attachment: Input in fragment.section!!.input) {
                attachments.add(attachment.clone)
            }
        }

        // The section, the power and the built list are all handed to the additional-info screen.
        FragmentNavigation.newInstance(fragment.activity!!.supportFragmentManager, FragmentNavigation.MAIN_CONTAINER).navigateToAdditionalinfo(fragment.section!!, fragment.power, attachments)


    }

    init {
        dialogs = CustomDialogs(fragment.activity!!)
    }

    companion object {
        fun newInstance(fragment: AdditionalInfoListFragment): AdditionalInfoListPresenter {
            return AdditionalInfoListPresenter(fragment)
        }
    }

    /**
     * The holder is ignored; only the position is carried into the dialog, where it indexes
     * displayInputs.
     */
    override fun onItemClick(holder: InfoListAdapter.ViewHolder, position: Int) {
        val title: String = StringResource.get(R.string.use_details)
        val message: String = StringResource.get(R.string.do_you_want_to_use)
        showConfirmDialog(title, message, position)

    }

    /**
     * Edit taps are accepted but do nothing.
     */
    override fun onClickEdit(holder: InfoListAdapter.ViewHolder, position: Int) {

    }

    fun showConfirmDialog(title: String, msg: String, position: Int) {
        var dialog: MaterialDialog? = null
        dialog = dialogs.getDialog(title, msg, StringResource.get(R.string.yes),
                StringResource.get(R.string.no),
                object : CustomDialogs.Callback {
                    override fun onPositive(dialog: MaterialDialog?) {
                        // The position indexes displayInputs when Yes is pressed; for example,
                        // confirming the third row uses displayInputs[2], cast to Input.
                        AgentPowerService.getInstance().fillPowerInputs(fragment.section!!, fragment.power.id, fragment.section!!.displayInputs.get(position) as Input)
                        dialog?.dismiss()
                        // Goes back only after the inputs have been filled and the dialog has been
                        // dismissed.
                        fragment.activity!!.onBackPressed()

                    }

                    override fun onNegative(dialog: MaterialDialog?) {
                        // No only closes the dialog and changes nothing else.
                        dialog?.dismiss()
                    }
                })
        dialog?.show()
    }
}
