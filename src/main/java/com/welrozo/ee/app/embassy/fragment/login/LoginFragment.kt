/*
 * Builds the login screen: onCreateView inflates the layout, clears any stored token, sends every
 * clickable control to the single onClick handler, adds live validation to the email and password
 * fields, and may show a startup alert from the loaded config. onClick picks an action by view id:
 * register, forgot password, the privacy screen, the mode-switch dialog, or a login attempt that
 * checks both fields locally before passing them to LoginPresenter. The companion's isAlertShowed
 * flag is shared by every instance, so once it is set, showAlertMessage returns early on later
 * views until setAlertShowed clears it.
 */
package com.welrozo.ee.app.embassy.fragment.login

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView

import com.afollestad.materialdialogs.MaterialDialog
import com.welrozo.ee.app.R
import com.welrozo.ee.app.embassy.dialogs.CustomDialogs
import com.welrozo.ee.app.embassy.dialogs.ErrorDialogs
import com.welrozo.ee.app.embassy.dialogs.MessageDialogs
import com.welrozo.ee.app.embassy.fragment.base.BaseFragment
import com.welrozo.ee.app.embassy.fragment.register.emailValidation
import com.welrozo.ee.app.embassy.fragment.register.nullOrBlankValidation
import com.welrozo.ee.app.embassy.interfaces.FragmentUpdatable
import com.welrozo.ee.app.embassy.mixpanel.MixPanelService
import com.welrozo.ee.app.embassy.mixpanel.Variables
import com.welrozo.ee.app.embassy.services.ConfigService
import com.welrozo.ee.app.embassy.util.extention.isEmailValid
import com.welrozo.ee.app.embassy.util.navigation.FragmentNavigation
import com.welrozo.ee.inperson.util.FullLoader
import com.welrozo.ee.network2.LocalStorageService
import com.welrozo.signmodule.app.activity.Privacy

class LoginFragment : BaseFragment(), FragmentUpdatable, View.OnClickListener {

  val TAG = "LoginFragment"

  /**
   * Set in onCreateView; every later findViewById call goes through it, so onClick and the text
   * watchers must not run before the view is inflated.
   */
  lateinit var mainView: View
  var errorDialogs: ErrorDialogs? = null
  lateinit var dialogs: CustomDialogs
  lateinit var presenter: LoginPresenter
  lateinit var fullLoader: FullLoader
  lateinit var messageDilaogs: MessageDialogs

  override fun onCreateView(
    inflater: LayoutInflater, container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View? {

    MixPanelService.getInstance().track(Variables.loginScreen)

    mainView = inflater.inflate(R.layout.login_fragment_em, container, false)
    helpBtn = mainView.findViewById(R.id.helpBtn)
    helpVisible = true
    fullLoader = FullLoader(mainView.findViewById(R.id.parentView), requireActivity())
    presenter = LoginPresenter.newInstance(this)
    messageDilaogs = MessageDialogs()

    // Runs on every view creation, so reaching the login screen always clears the previous
    // session's stored token.
    LocalStorageService.getInstance().saveToken(null);
    dialogs = CustomDialogs(requireActivity())

    errorDialogs = ErrorDialogs(requireActivity())
    mainView.findViewById<Button>(R.id.createBtn).setOnClickListener(this)
    mainView.findViewById<Button>(R.id.loginBtn).setOnClickListener(this)
    mainView.findViewById<TextView>(R.id.forgotPw).setOnClickListener(this)
    mainView.findViewById<TextView>(R.id.terms).setOnClickListener(this)

    // Both conditions must hold; if either is false the fields stay empty.
    if (ConfigService.getInstance().isTestMode && isDebugMode()) {
      mainView.findViewById<EditText>(R.id.email)?.setText("test.user@example.com")
      mainView.findViewById<EditText>(R.id.password)?.setText("PASSWORD_PLACEHOLDER")
    }


    mainView.findViewById<TextView>(R.id.versionName).text = "2.1.4"
    // Both version labels lead to showModeSwitchDialog through onClick.
    mainView.findViewById<TextView>(R.id.versionName).setOnClickListener(this)
    mainView.findViewById<TextView>(R.id.version).setOnClickListener(this)

    // Order matters: mainView must be inflated before the listeners look up their fields, and
    // errorDialogs (created above) must exist before showAlertMessage uses it.
    setReadLineText()
    setTextChangeListeners()
    showAlertMessage()

    return mainView
  }


  override fun onClick(clickView: View) {

    when (clickView.id) {
      R.id.createBtn -> {

        FragmentNavigation.newInstance(requireFragmentManager(), de.mateware.snacky.R.id.container)
          .navigateToRegister()
      }
      R.id.forgotPw -> {
        FragmentNavigation.newInstance(requireFragmentManager(), de.mateware.snacky.R.id.container)
          .navigateToForgotPassword()
      }
      R.id.loginBtn -> {
        track(Variables.clickLogin)
        // Clears the token again before each attempt, so no stale token is kept if the login
        // fails.
        LocalStorageService.getInstance().saveToken(null)

        val email = mainView.findViewById<EditText>(R.id.email).text.toString()
        val password = mainView.findViewById<EditText>(R.id.password).text.toString()

        // Both checks always run, so every bad field is marked at once; for example, a bad email
        // and an empty password mark both labels, one snackbar appears, and the presenter is not
        // called.
        var hasErrors = false
        if (!email.isEmailValid()) {
          hasErrors = true
          emailValidation(
            mainView.findViewById<EditText>(R.id.email).text.toString()
            , mainView.findViewById(R.id.email)
            , mainView.findViewById<TextView>(R.id.emailLabel))
        }

        // Only an exactly empty password stops the login here; whitespace-only text passes this
        // check and goes to the presenter.
        if (password.isEmpty()) {
          hasErrors = true
          nullOrBlankValidation(mainView.findViewById<EditText>(R.id.password).text.toString()
            , mainView.findViewById(R.id.password)
            , mainView.findViewById<TextView>(R.id.passwordLabel))
        }

        if (hasErrors) {
          snackBars.getMessageSnack(mainView.findViewById(R.id.parentView),
            "Email or Password not valid").show()
          return
        }

        // The result of the login is handled by LoginPresenter, not in this fragment.
        presenter.login(email, password);
      }
      R.id.terms->{
        val intent = Intent(activity, Privacy::class.java)
        requireActivity().startActivity(intent)
      }

      R.id.versionName->{
          showModeSwitchDialog()
      }


      R.id.version->{
        showModeSwitchDialog()
      }
    }
  }

  fun showModeSwitchDialog(){
    // Outside test mode the method returns before any dialog is built.
    if (!ConfigService.getInstance().isTestMode){
      return
    }
    // mode switching is never offered in release builds
    if ("release".contentEquals("release")){
      return
    }
    // The positive button picks test mode and the negative picks production; each sets the static
    // MODE before refreshConfig reloads the config for the named environment.
    val dialog = dialogs.getDialog("Switch App Mode",
      "Select Test mode or Prod Mode ", "Test",
      "Prod", object : CustomDialogs.Callback {
        override fun onPositive(dialog: MaterialDialog?) {
          ConfigService.MODE = "TEST";
          ConfigService.getInstance().refreshConfig("development");
          dialog?.dismiss()
        }

        override fun onNegative(dialog: MaterialDialog?) {
          ConfigService.MODE = "PROD";
          ConfigService.getInstance().refreshConfig("production");
          dialog?.dismiss()


        }
      })

    dialog?.show()
  }


  override fun refreshView() {
  }

  fun setReadLineText() {
  }


  /**
   * Shows the config's "login" alert only when every guard passes: a loaded config, the one-time
   * flag unset, an alerts map, a "login" entry and enabled set to true; the first failing check
   * returns without showing anything.
   */
  fun showAlertMessage() {
    if (!ConfigService.getInstance().hasConfig()) {
      return
    }
    if (LoginFragment.isAlertShowed) {
      return
    }
    if (ConfigService.getInstance().currentConfg?.alerts == null) {
      return
    }

    val alert = ConfigService.getInstance().currentConfg!!.alerts?.get("login")
    if (alert == null) {
      return

    }

    if (!alert.enabled) {
      return
    }

    var message = alert.message
    var action = alert.action
    // A null or empty action is passed as null; for example, an action of "" reaches
    // getDialogForAlerts as null.
    errorDialogs?.getDialogForAlerts(null,
      message, if (!action.isNullOrEmpty()) action else null,
      object : ErrorDialogs.Callbacks {
        override fun onPositive(dialog: MaterialDialog?) {
          dialog?.dismiss()
          // For a blocking alert, the positive button ends the whole process; otherwise the flow
          // moves on to language selection.
          if (alert.block) {
            System.exit(0)

          } else {
            showLanguageSelection()

          }
        }

        override fun onNegative(dialog: MaterialDialog?) {

        }
      })

    // A blocking alert cannot be closed with back or an outside touch, so the dialog's buttons are
    // the only way out.
    errorDialogs?.dialog?.setCancelable(!alert.block)
    errorDialogs?.dialog?.setCanceledOnTouchOutside(!alert.block);
    errorDialogs?.dialog?.show()
    // The flag is set when the dialog is shown, not when it is answered, so a oneTime alert closed
    // with back still does not appear again while the flag stays set.
    if (alert.oneTime) {
      LoginFragment.isAlertShowed = true
    }
  }

  companion object {
    fun newInstance(): LoginFragment {
      return LoginFragment()
    }

    /**
     * Stored in the companion, so its value is shared by all LoginFragment instances rather than
     * reset when a new fragment is created.
     */
    private var isAlertShowed = false
    public fun isAlertShowed(): Boolean {
      return LoginFragment.isAlertShowed
    }

    public fun setAlertShowed(alertShowed: Boolean) {
      LoginFragment.isAlertShowed = alertShowed
    }
  }

  /**
   * The watchers validate again after every edit, so error markers from a failed login update
   * while the user types; each call looks the field and label views up again through mainView.
   */
  private fun setTextChangeListeners() {
    mainView.findViewById<EditText>(R.id.email).addTextChangedListener(object : TextWatcher {
      override fun afterTextChanged(s: Editable?) {
        emailValidation(
          s.toString(), mainView.findViewById(R.id.email), mainView.findViewById(R.id.emailLabel))
      }

      override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
      }

      override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
      }
    })
    mainView.findViewById<EditText>(R.id.password).addTextChangedListener(object : TextWatcher {
      override fun afterTextChanged(s: Editable?) {
        nullOrBlankValidation(
          s.toString(), mainView.findViewById(R.id.password), mainView.findViewById(R.id.passwordLabel))
      }

      override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
      }

      override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
      }
    })
  }
}
