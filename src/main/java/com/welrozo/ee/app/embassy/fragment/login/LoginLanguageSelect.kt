/*
 * Asks once for the app language on the login screen and applies the choice. showLanguageSelection
 * checks hasSavedLanguage. When nothing is stored, it shows a dialog that can only be closed by
 * picking English or Amharic. Either button calls changeLanguage, which stores the choice and
 * relaunches LoginActivity in a fresh task so the new locale takes effect.
 */
package com.welrozo.ee.app.embassy.fragment.login

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.util.Log

import com.afollestad.materialdialogs.MaterialDialog
import com.akexorcist.localizationactivity.ui.LocalizationActivity
import com.welrozo.ee.EpoaApp
import com.welrozo.ee.app.R
import com.welrozo.ee.app.embassy.activity.login.LoginActivity
import com.welrozo.ee.constantVars.C
import com.welrozo.ee.network2.LocalStorageService

fun LoginFragment.showLanguageSelection() {
    // A stored language means the user already answered, so the dialog is not shown again.
    if (hasSavedLanguage()) {
        Log.d(TAG, "Already has a saved language")
        return
    }

    Log.d(TAG, "Do not have save language. showing dialog")

    messageDilaogs.getMessageDialog(
        requireContext(),
        "Select Language",
        "Select preferred language to continue. You can change language in settings.",
        "English",
        R.color.embassyBlue, "Amharic", R.color.embassyBlue,
        { dialog: MaterialDialog? ->
            dialog?.dismiss()
            changeLanguage("en")
        },
        { dialog: MaterialDialog? ->
            dialog?.dismiss()
            changeLanguage("am")
        }
    )?.apply {
        // Without both calls the user could dismiss the dialog and carry on with no language
        // saved.
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        show()
    }
}
fun hasSavedLanguage(): Boolean {
    val sharedPreferences: SharedPreferences =
        EpoaApp.appContext.getSharedPreferences("com.welrozo.ee.app", Context.MODE_PRIVATE)
    // Only the presence of a value matters, so any stored string counts as a saved language.
    return sharedPreferences.getString("LANG", null) != null
}
 fun LoginFragment.changeLanguage(language: String) {
    LocalStorageService.getInstance().saveShowAmharicInputDialog(language == "am")
    Log.e(TAG, " language selected $language")

    val lang = LocalStorageService.getInstance().lang
    C.CurrentLanguage = language
    LocalStorageService.getInstance().saveLang(language)

     if (requireActivity() is LocalizationActivity) {
        val localizationActivity: LocalizationActivity = requireActivity() as LocalizationActivity
        localizationActivity.setLanguage(language)
    }
    val intent = Intent(requireActivity(), LoginActivity::class.java)
    // The two flags clear the existing task, so the relaunched login screen replaces everything
    // behind it.
    requireActivity().startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
}
