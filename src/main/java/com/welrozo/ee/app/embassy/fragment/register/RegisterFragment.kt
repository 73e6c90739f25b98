/*
 * Shows the registration form, wires its links and buttons, and hands the entered values to
 * RegisterPresenter. onCreateView inflates the layout and creates the loader, the activity-scoped
 * RegisterVM and the presenter. It then attaches click handlers and the live field checks from
 * setTextChangeListeners, which read mainView, so inflation has to come first. A register click
 * collects the trimmed field values, joins the country code to the phone number and passes them,
 * with the checkbox state, to the presenter. The terms link opens Privacy and the login link goes
 * back.
 */
package com.welrozo.ee.app.embassy.fragment.register

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView

import androidx.lifecycle.ViewModelProviders

import com.hbb20.CountryCodePicker
import com.welrozo.ee.app.R
import com.welrozo.ee.app.embassy.analytics.AnalyticsEvents
import com.welrozo.ee.app.embassy.analytics.AnalyticsService
import com.welrozo.ee.app.embassy.fragment.base.BaseFragment
import com.welrozo.ee.app.embassy.mixpanel.MixPanelService
import com.welrozo.ee.app.embassy.mixpanel.Variables
import com.welrozo.ee.inperson.util.FullLoader
import com.welrozo.ee.network2.LocalStorageService
import com.welrozo.ee.network2.Net
import com.welrozo.signmodule.app.activity.Privacy

import net.igenius.customcheckbox.CustomCheckBox

class RegisterFragment : BaseFragment(), View.OnClickListener {
	companion object {
		fun newInstance(): RegisterFragment = RegisterFragment()
	}
	
	lateinit var mainView: View
	lateinit var fullLoader: FullLoader
	lateinit var presenter: RegisterPresenter
	lateinit var registerVM: RegisterVM
	
	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
		MixPanelService.getInstance().track(Variables.registerScreen)
		mainView = inflater.inflate(R.layout.em_register_fragment, container, false)
		helpBtn = mainView.findViewById(R.id.helpBtn)
		helpVisible = true
		// Scoped to the activity, so other fragments in the same activity get this same RegisterVM
		// instance.
		registerVM = ViewModelProviders.of(requireActivity()).get(RegisterVM::class.java)
		fullLoader = FullLoader(mainView.findViewById(R.id.parentView),requireActivity())
		presenter = RegisterPresenter.newInstance(this)
		mainView.findViewById<Button>(R.id.registerBtn).setOnClickListener(this)
		mainView.findViewById<TextView>(R.id.terms).setOnClickListener(this)
		mainView.findViewById<TextView>(R.id.login).setOnClickListener(this)
		// Passes null to saveToken as soon as the screen opens; the register click does this again
		// and also nulls Net.TOKEN, so registration starts without a stored token.
		LocalStorageService.getInstance().saveToken(null)
		setTextChangeListeners()
		return mainView
	}
	
	override fun onClick(v: View) {
		when (v.id) {
			com.welrozo.signmodule.app.R.id.registerBtn -> {
				AnalyticsService.getInstance().service?.track(AnalyticsEvents.clickRegister, hashMapOf())
				MixPanelService.getInstance().track(Variables.clickRegister)
				LocalStorageService.getInstance().saveToken(null)
				Net.TOKEN = null
				// Example: picker "+44" and phone text " 7700900123 " give "+447700900123".
				// Password and retype are trimmed too, so leading and trailing spaces are not part
				// of the password that is sent.
				presenter.startRegisterProcess(
					email = mainView.findViewById<EditText>(R.id.email)
						.text.toString().trim(),
					phone = "${mainView.findViewById<CountryCodePicker>(R.id.ccp).selectedCountryCodeWithPlus}"+mainView.findViewById<EditText>(R.id.phone)
						.text.toString().trim(),
					name = mainView.findViewById<EditText>(R.id.name)
						.text.toString().trim(),
					password = mainView.findViewById<EditText>(R.id.password)
						.text.toString().trim(),
					retypePassword = mainView.findViewById<EditText>(R.id.passwordRetype)
						.text.toString().trim(),
					isChecked = mainView.findViewById<CustomCheckBox>(R.id.cmb).isChecked
				)
			}
			com.welrozo.signmodule.app.R.id.terms -> {
				// activity!! throws if the fragment is no longer attached when the link is tapped.
				activity!!.startActivity(Intent(activity, Privacy::class.java))
			}
			com.welrozo.signmodule.app.R.id.login -> {
				// Uses the activity's own back handling instead of starting a new login screen.
				requireActivity().onBackPressed()
			}
		}
	}
}
