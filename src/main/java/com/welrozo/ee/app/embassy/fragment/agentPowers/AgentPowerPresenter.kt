/*
 * Supplies the agent-powers screen with its form and list, and handles the select-all
 * confirmation. initData takes the UiForm cached on the AgentService singleton, or otherwise
 * parses the bundled poa_agent_powers JSON and caches it, then writes the form's title and
 * description into the fragment's view. setupRecyclerView must run after initData because it
 * force-unwraps form, and it stores the adapter that clickSelectAll later notifies. Because the
 * cached form is shared, selections made here carry over to any later presenter that reads the
 * same instance.
 */
package com.welrozo.ee.app.embassy.fragment.agentPowers

import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.afollestad.materialdialogs.MaterialDialog
import com.google.gson.Gson
import com.welrozo.ee.app.R
import com.welrozo.ee.app.embassy.dialogs.CustomDialogs
import com.welrozo.ee.app.embassy.services.AgentService
import com.welrozo.ee.app.embassy.uistructure.UiForm
import com.welrozo.ee.app.embassy.util.JsonSamples

class AgentPowerPresenter(internal var fragment: AgentPowersFragment) {
    lateinit var adapter: AgentPowerAdapter
    internal var form: UiForm? = null
    internal var dialogs = CustomDialogs(fragment.requireActivity())

    fun initData() {

        // Parsing happens only while the service holds no form; after that, the same object is
        // reused along with any selection state set on its fields.
        if (AgentService.getInstance().agentPowers == null) {
            val json = JsonSamples.getJson(fragment.requireContext(), R.raw.poa_agent_powers)
            form = Gson().fromJson(json, UiForm::class.java)
            AgentService.getInstance().agentPowers = form
        } else {
            form = AgentService.getInstance().agentPowers
        }
        form?.let {
            fragment.mainView.findViewById<TextView>(R.id.mainTitle).text = it.title
            fragment.mainView.findViewById<TextView>(R.id.title).text = it.description
        }

    }

    fun setupRecyclerView() {
        fragment.mainView.findViewById<RecyclerView>(R.id.recyclerView).apply {
            layoutManager = LinearLayoutManager(fragment.activity)
            val fields =
                form!!.fields
            this@AgentPowerPresenter.adapter = AgentPowerAdapter(fields, fragment)
            fragment.mainView.findViewById<RecyclerView>(R.id.recyclerView).adapter = this@AgentPowerPresenter.adapter
        }
    }

    fun clickSelectAll() {
        dialogs.getDialog(
            "Warning", "Do you want to grant all powers ?", "OK", "Cancel",
            object : CustomDialogs.Callback {
                override fun onPositive(dialog: MaterialDialog?) {
                    // Marks every field selected in the shared form, which holds the same list the
                    // adapter binds, so notifyDataSetChanged rebinds every row from the updated
                    // fields.
                    form!!.fields.forEach { it.isSelected = true }
                    adapter.notifyDataSetChanged()
                    dialog?.dismiss()
                }

                override fun onNegative(dialog: MaterialDialog?) {
                    dialog?.dismiss()
                }
            }
        )?.show()
    }

    companion object {
        fun newInstance(fragment: AgentPowersFragment): AgentPowerPresenter {
            val presenter = AgentPowerPresenter(fragment)
            return presenter
        }
    }
}
