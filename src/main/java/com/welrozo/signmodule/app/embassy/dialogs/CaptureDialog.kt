/*
 * Builds a non-cancelable dialog over a fixed custom layout whose image shows either a passport or
 * an ID card graphic, and keeps the last one built in the dialog field. Each build first dismisses
 * any earlier dialog still on screen, then creates the new one, and only then fills the image from
 * its custom view. The positive button hands the dialog to the caller's Callback, while the
 * negative button just dismisses it.
 */
package com.welrozo.signmodule.app.embassy.dialogs

import android.app.Activity
import android.widget.ImageView
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import com.afollestad.materialdialogs.customview.customView
import com.afollestad.materialdialogs.customview.getCustomView
import com.welrozo.signmodule.app.R

class CaptureDialog(var activity: Activity) {
    var dialog: MaterialDialog? = null
    private val TAG = "CaptureDialog"
    val LAYOUT = R.layout.em_capture_dialog

    fun getDialog(title: String?, positiveText: String?, negativeText: String?, callback: Callback, isPassport: Boolean): MaterialDialog {
        // Clears away a previous dialog that is still showing before the field is overwritten, so
        // at most one tracked dialog is on screen.
        hideDialog()
        dialog = null

        dialog = MaterialDialog(activity).apply {
            getActionButton(WhichButton.POSITIVE).updateTextColor(activity.resources.getColor(R.color.embassyBlue))
            getActionButton(WhichButton.NEGATIVE).updateTextColor(activity.resources.getColor(R.color.themeTextGray))
            customView(LAYOUT, scrollable = false)
                    .title(text = title)
                    .positiveButton(text = positiveText) {
                        // Passes the field, which at click time holds this dialog unless a later
                        // build replaced it.
                        callback.onPositive(dialog)
                    }
                    .negativeButton(text = negativeText) {
                        dialog?.dismiss()
                    }.cancelable(false)
        }


        // Must follow creation because the image is found inside the dialog's custom view; if that
        // view or the image is missing, nothing is set.
        setCustomViewData(isPassport)
        return dialog!!
    }

    private fun setCustomViewData(ispassport: Boolean) {
        val v = dialog?.getCustomView()
        var idCardView: ImageView? = null
        if (v != null) {
            idCardView = v.findViewById(R.id.idCard)
        }

        if (ispassport) {
            idCardView?.setImageResource(R.drawable.passport)
        } else {
            idCardView?.setImageResource(R.drawable.id_card)
        }
    }

    fun hideDialog() {
        if (dialog == null) return
        try {
            // Dismisses only when showing, and any exception from dismissal is printed and
            // swallowed so building a new dialog can go on.
            if (dialog!!.isShowing) {
                dialog!!.dismiss()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    interface Callback {

        fun onPositive(dialog: MaterialDialog?)
        fun onNegative(dialog: MaterialDialog?)
    }
}
