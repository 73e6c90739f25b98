/*
 * Builds a title-and-message dialog that cannot be cancelled, with optional buttons and
 * configurable button text colours. getMessageDialog dismisses the previous dialog, stores the new
 * one in the dialog field and returns it for the caller to show. clear dismisses it and forgets
 * it.
 */
package com.welrozo.ee.app.embassy.dialogs

import android.content.Context
import androidx.core.content.ContextCompat
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import com.welrozo.ee.app.R

class MessageDialogs {
    internal var dialog: MaterialDialog? = null

    private var TAG = "MessageDialogs"

    fun getMessageDialog(
        context: Context,
        title: String,
        message: String,
        positiveText: String? = null,
        positiveTextColorRes: Int = R.color.embassyBlue,
        negativeText: String? = null,
        negativeTextColorRes: Int = R.color.themeTextGray,
        positiveCallback: ((MaterialDialog) -> Unit)? = null,
        negativeCallback: ((MaterialDialog) -> Unit)? = null
    ): MaterialDialog? {
        dismiss()

        dialog = MaterialDialog(context)
            .apply {
                // set positive button text color
                getActionButton(WhichButton.POSITIVE)
                    .updateTextColor(ContextCompat.getColor(context, positiveTextColorRes))
                // set negative button text color
                getActionButton(WhichButton.NEGATIVE)
                    .updateTextColor(ContextCompat.getColor(context, negativeTextColorRes))
                title(text = title)
                message(text = message)
                // The positive button is declared here with no click handler, so it is added even
                // when positiveCallback is null. The check below declares it again with the
                // handler when one is given.
                cancelable(false)
                    .positiveButton(text = positiveText)
            }
        if (positiveCallback != null) {
            dialog?.positiveButton(text = positiveText, click = positiveCallback)
        }
        // The negative button exists only when a negativeCallback is passed, and negativeText
        // alone does not add it.
        if (negativeCallback != null) {
            dialog?.negativeButton(text = negativeText, click = negativeCallback)
        }

        return dialog
    }

    fun dismiss() {
        dialog?.dismiss()
    }

    fun clear() {
        dismiss()
        dialog = null
    }
}
