/*
 * Wraps an activity that may be null and builds a non-scrolling MaterialDialog from the
 * em_login_dioalog layout. getDialog_2 only stores the dialog in the field, which stays null when
 * activity is null.
 */
package com.welrozo.signmodule.app.embassy.dialogs

import android.app.Activity
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.customview.customView
import com.welrozo.signmodule.app.R

class LoginDialog(var activity: Activity?) {

    var dialog: MaterialDialog? = null

    companion object {
        fun newInstance(activity: Activity?):LoginDialog {
            return LoginDialog(activity)
        }
    }
    fun getDialog_2() {
        dialog = activity?.let { MaterialDialog(it) }
            ?.customView(R.layout.em_login_dioalog, scrollable = false)
    }

}
