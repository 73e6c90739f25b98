/*
 * Builds three unshown MaterialDialog variants from one context: retry with cancel, retry alone,
 * and a single button with custom text. Each button passes the clicked dialog and a fixed
 * "positive" or "negative" tag to the MaterialDialogCallback. Each dialog recolours its action
 * buttons from theme colours in onShow.
 */
package com.welrozo.signmodule.app.dialogs

import android.content.Context
import androidx.core.content.ContextCompat
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import com.afollestad.materialdialogs.callbacks.onShow
import com.welrozo.signmodule.app.R

class MaterialDialogBuilder(var context: Context) {

    fun getRetryDialog(msg: String?, title: String?, callback: MaterialDialogCallback): MaterialDialog {
        return MaterialDialog(context).apply {
            // A null title or message falls back to fixed English defaults.
            title(text = title?:"Error")
            message(text = msg?:"Something went wrong")
            positiveButton(text = "Retry") {
                callback.onPositiveCallback(it,"positive")
            }
            negativeButton(text = "Cancel")  {
                callback.onNegativeCallback(it,"negative")
            }
            // Runs when the dialog is shown: the positive button gets themeBlueLight and the
            // negative button gets themeTextGray.
            onShow {
                it.getActionButton(WhichButton.POSITIVE).updateTextColor(ContextCompat.getColor(context, R.color.themeBlueLight))
                it.getActionButton(WhichButton.NEGATIVE).updateTextColor(ContextCompat.getColor(context, R.color.themeTextGray))
            }
        }
    }

    fun getPositiveOptionDialog(msg: String?, title: String?, callback: MaterialDialogCallback): MaterialDialog {
        return MaterialDialog(context).apply {
            title(text = title?:"Error")
            message(text = msg?:"Something went wrong")
            // There is no negative button here, so this dialog never calls onNegativeCallback.
            positiveButton(text = "Retry") {
                callback.onPositiveCallback(it,"positive")
            }
            onShow {
                it.getActionButton(WhichButton.POSITIVE).updateTextColor(ContextCompat.getColor(context, R.color.themeBlueLight))
            }
        }
    }

    fun getCustomPositiveDialog(msg: String?, title: String?,positiveBtnText: String?, callback: MaterialDialogCallback): MaterialDialog {
        return MaterialDialog(context).apply {
            // The defaults differ from the error dialogs: the title is Alert, the message is empty
            // and the button reads OK.
            title(text = title?:"Alert")
            message(text = msg?:"")
            positiveButton(text = positiveBtnText?:"OK") {
                callback.onPositiveCallback(it,"positive")
            }
            onShow {
                it.getActionButton(WhichButton.POSITIVE).updateTextColor(ContextCompat.getColor(context, R.color.themeBlueLight))
            }
        }
    }
}
