/*
 * Shows a non-cancelable dialog with a custom layout whose image shows either a passport or an ID
 * card picture, chosen by the isPassport flag. getDialog dismisses any earlier dialog, attaches
 * the layout and colours both buttons, and then assigns the dialog field. Only after that does it
 * call setCustomViewData, which reads the custom view through that field, so the order matters.
 * The positive button hands the dialog to the caller's Callback, while the negative button just
 * dismisses it.
 */
package com.welrozo.ee.app.embassy.dialogs

import android.app.Activity
import android.widget.ImageView
import androidx.core.content.ContextCompat
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import com.afollestad.materialdialogs.customview.customView
import com.afollestad.materialdialogs.customview.getCustomView
import com.welrozo.ee.app.R

class CaptureDialog(var activity: Activity) {

    private val TAG: String = "CaptureDialog"
    var dialog: MaterialDialog? = null
    val LAYOUT: Int = R.layout.em_capture_dialog

    fun getDialog(
        title: String?,
        positiveText: String?,
        negativeText: String?,
        callback: Callback,
        isPassport: Boolean
    ): MaterialDialog? {
        // An earlier dialog that is still showing is closed before the dialog field is replaced.
        hideDialog()
        dialog = null


        // The layout is attached inside apply, before the title and buttons are chained on in the
        // next statement.
        val v = MaterialDialog(activity).apply {

            customView(
                LAYOUT,
                noVerticalPadding = false,
                scrollable = true,
                horizontalPadding = false,
                dialogWrapContent = false
            )

            getActionButton(WhichButton.POSITIVE).updateTextColor(
                ContextCompat.getColor(
                    context,
                    R.color.embassyBlue
                )
            )
            getActionButton(WhichButton.NEGATIVE).updateTextColor(
                ContextCompat.getColor(
                    context,
                    R.color.themeTextGray
                )
            )
        }
        dialog = v.title(text = title)
            .cancelable(false)
            .positiveButton(null, positiveText) {
                // Reads the dialog field at click time, and by then it holds this dialog unless
                // getDialog has been called again since.
                callback.onPositive(dialog)
            }
            .negativeButton(null, negativeText) {
                it.dismiss()
            }

        // Must come after dialog is assigned, because setCustomViewData unwraps that field with
        // !!.
        setCustomViewData(isPassport)
        return dialog
    }

    private fun setCustomViewData(ispassport: Boolean) {
        val view = this.dialog!!.getCustomView()
        val idCard = view.findViewById<ImageView>(R.id.idCard)
        // For example, isPassport true shows the passport drawable, and false shows the ID card
        // drawable.
        if (ispassport) {
            idCard.setImageResource(R.drawable.passport)
        } else {
            idCard.setImageResource(R.drawable.id_card)
        }
    }

    /**
     * Dismiss errors are printed rather than thrown, so getDialog can always go on to build a
     * replacement.
     */
    fun hideDialog() {
        if (dialog != null) {
            try {
                if (dialog!!.isShowing)
                    dialog!!.dismiss()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    interface Callback {
        fun onPositive(dialog: MaterialDialog?)
        fun onNegative(dialog: MaterialDialog)
    }
}
