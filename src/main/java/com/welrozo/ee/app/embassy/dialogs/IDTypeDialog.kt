/*
 * Shows a dialog that cannot be cancelled, whose body is the passport_type_dialog layout, filling
 * in its message and wiring its own positive and negative TextViews as buttons. getIDTypeDialog
 * hides any dialog this object is already showing, builds the new one, stores it in the dialog
 * field and returns it for the caller to show. hideDialog closes it but keeps the reference, while
 * clear also drops the reference so later hideDialog calls return at once.
 */
package com.welrozo.ee.app.embassy.dialogs

import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.customview.customView
import com.afollestad.materialdialogs.customview.getCustomView
import com.welrozo.ee.app.R

class IDTypeDialog {
    internal var dialog: MaterialDialog? = null

    private val TAG = "IDTypeDialog"

    internal val PASSPORT_TYPE = R.layout.passport_type_dialog

    fun getIDTypeDialog(
        context: Context,
        title: String,
        message: String,
        positiveText: String? = null,
        positiveTextColorRes: Int = R.color.colorPrimary,
        negativeText: String? = null,
        negativeTextColorRes: Int = R.color.colorPrimary,
        positiveCallback: ((MaterialDialog) -> Unit)? = null,
        negativeCallback: ((MaterialDialog) -> Unit)? = null
    ): MaterialDialog? {
        hideDialog()

        dialog = MaterialDialog(context)
            .customView(PASSPORT_TYPE, scrollable = true)
            .cancelable(false)
            .cancelOnTouchOutside(false)

        // Each button gets its text, colour, listener and visibility only when its callback is
        // non-null. Otherwise it keeps whatever visibility the layout gives it.
        dialog?.run {
            val view = dialog?.getCustomView()
            view?.run {
                findViewById<TextView>(R.id.msg).text = message
                findViewById<TextView>(R.id.msg).visibility = View.VISIBLE

                if (positiveCallback != null) {
                    findViewById<TextView>(R.id.positiveBtn).text = positiveText
                    findViewById<TextView>(R.id.positiveBtn).setTextColor(
                        ContextCompat.getColor(context, negativeTextColorRes)
                    )
                    // The click listener does not dismiss the dialog, so the callback must close
                    // it if needed. The dialog it receives is read from the field at click time.
                    findViewById<TextView>(R.id.positiveBtn).setOnClickListener {
                        positiveCallback(dialog!!)
                    }
                    findViewById<TextView>(R.id.positiveBtn).visibility =
                        View.VISIBLE
                }

                if (negativeCallback != null) {
                    findViewById<TextView>(R.id.negativeBtn).text = negativeText
                    findViewById<TextView>(R.id.negativeBtn).setTextColor(
                        ContextCompat.getColor(context, positiveTextColorRes)
                    )
                    findViewById<TextView>(R.id.negativeBtn).setOnClickListener {
                        negativeCallback(dialog!!)
                    }
                    findViewById<TextView>(R.id.negativeBtn).visibility =
                        View.VISIBLE
                }
            }
        }

        return dialog
    }

    fun hideDialog() {
        if (dialog == null) return

        // Any exception from dismissing is printed and swallowed, so callers such as clear always
        // go on to their next step.
        try {
            if (dialog!!.isShowing) {
                dialog!!.dismiss()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun clear() {
        hideDialog()
        dialog = null
    }
}
