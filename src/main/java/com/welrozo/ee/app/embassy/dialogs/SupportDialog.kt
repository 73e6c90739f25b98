/*
 * Builds a scrollable support dialog from a custom layout. Each option row reports an Options
 * value to a caller-supplied handler. The class also offers helpers that fire view or dial intents
 * for those options. Only the live-chat row is handled here: it opens a chat activity and then
 * hides the dialog. The last dialog built is kept so that hideDialog can close it, and clear also
 * drops the reference.
 */
package com.welrozo.ee.app.embassy.dialogs

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.TextView
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.customview.customView
import com.afollestad.materialdialogs.customview.getCustomView
import com.welrozo.ee.app.R
import com.welrozo.ee.app.embassy.activity.livechat.LiveChatActivity
import com.welrozo.ee.app.embassy.services.ConfigService
import com.welrozo.ee.app.embassy.services.UserService

class SupportDialog {
    private val TAG = "IDTypeDialog"
    internal var dialog: MaterialDialog? = null
    val layout = R.layout.support_dialog

    /**
     * Handlers receive one of these values for each row tapped. Nothing in this class maps a value
     * to a number or URL, so the handler has to do that.
     */
    enum class Options {
        WATCH_SUPPORT_VIDEO,
        CALL_SUPPORT,
        CALL_SUPPORT_ENGLAND,
        CALL_SUPPORT_AUSTRALIA,
        CALL_SUPPORT_FRANCE,
        CALL_SUPPORT_ITALY,
        VISIT_SUPPORT_WEB
    }


    /**
     * Stored as complete tel: URIs so callSupport can hand any of them straight to Uri.parse for
     * ACTION_DIAL.
     */
    companion object {
        val USA_NUMBER = "tel:+12025550100"
        val ENGLAND_NUMBER = "tel:+442079460000"
        val AUSTRALIA_NUMBER = "tel:+61491570006"
        val FRANCE_NUMBER = "tel:+33199000000"
        val ITALY_NUMBER = "tel:+39800000000"
    }

    /**
     * Any dialog held in `dialog` is dismissed first. The new dialog is returned to the caller and
     * is also stored here.
     */
    fun getSupportDialog(context: Context, title: String, message: String, onOptionSelect: ((MaterialDialog, Options) -> Unit)? = null): MaterialDialog {
        hideDialog()
        val dialog = MaterialDialog(context).customView(layout, scrollable = true)
        this.dialog = dialog
        // If getCustomView returns null, no text or listeners are set and an empty dialog is still
        // returned. Each listener passes the local dialog, so the handler can dismiss the exact
        // dialog that was tapped. With a null onOptionSelect, taps on option rows do nothing.
        dialog.getCustomView()?.let { view: View ->
            view.findViewById<TextView>(R.id.msg).text = message
            view.findViewById<TextView>(R.id.title).text = title
            view.findViewById<TextView>(R.id.supportVideo).setOnClickListener { onOptionSelect?.invoke(dialog, Options.WATCH_SUPPORT_VIDEO) }
            view.findViewById<TextView>(R.id.callNumber).setOnClickListener { onOptionSelect?.invoke(dialog, Options.CALL_SUPPORT) }
            view.findViewById<TextView>(R.id.englandCallNumber).setOnClickListener { onOptionSelect?.invoke(dialog, Options.CALL_SUPPORT_ENGLAND) }
            view.findViewById<TextView>(R.id.australiaCallNumber).setOnClickListener { onOptionSelect?.invoke(dialog, Options.CALL_SUPPORT_AUSTRALIA) }
            view.findViewById<TextView>(R.id.franceCallNumber).setOnClickListener { onOptionSelect?.invoke(dialog, Options.CALL_SUPPORT_FRANCE) }
            view.findViewById<TextView>(R.id.italyCallNumber).setOnClickListener { onOptionSelect?.invoke(dialog, Options.CALL_SUPPORT_ITALY) }
            view.findViewById<TextView>(R.id.VisitWeb).setOnClickListener { onOptionSelect?.invoke(dialog, Options.VISIT_SUPPORT_WEB) }
            view.findViewById<TextView>(R.id.liveChat).setOnClickListener {
                gotoLiveChat(context)
            }
            // When live chat is disabled in config, the row is hidden rather than left without a
            // listener, so it cannot be tapped.
            if (!ConfigService.getInstance().isLiveChatEnabled()) {
                view.findViewById<TextView>(R.id.liveChat).visibility = View.GONE
            }
        }
        return dialog
    }

    private fun gotoLiveChat(context: Context) {
        var userService = UserService.getInstance()
        // The safe calls fall back to "Visitor" when the service, the user or the full name is
        // null.
        var name = userService?.user?.fullName ?: "Visitor"
        var chatId = ConfigService.getInstance().currentConfg?.liveChat?.chatWindowId
        // the visitor's name is query-encoded so that characters like '&' cannot alter the URL
        LiveChatActivity.start(context, "https://support.example/scripts/inline_chat.php?cwid=$chatId&firstName=${Uri.encode(name)}&lastName=")
        // The dialog is hidden after the chat activity is started, and its reference stays in the
        // field.
        hideDialog()
    }

    fun gotoWeb(context: Context) {
        val dataIntent = Intent(Intent.ACTION_VIEW)
        dataIntent.data = Uri.parse("https://info.example/")
        context.startActivity(dataIntent)
    }


    fun showVideo(context: Context) {
        val launchVideoIntent = Intent(Intent.ACTION_VIEW)
        launchVideoIntent.data = Uri.parse("https://www.youtube.com/watch?v=4DaJqY7S6nI&feature=youtu.be")
        context.startActivity(launchVideoIntent)
    }

    /**
     * ACTION_DIAL only opens the dialer with the number filled in; the user still has to place the
     * call. Calling with no number dials USA_NUMBER.
     */
    fun callSupport(context: Context, number: String = USA_NUMBER) {
        val dialIntent = Intent(Intent.ACTION_DIAL)
        dialIntent.data = Uri.parse(number)
        context.startActivity(dialIntent)
    }


    fun hideDialog() {
        if (dialog == null) return
        // Any exception from isShowing or dismiss is printed and swallowed, so callers never see a
        // failure from hiding.
        try {
            if (dialog!!.isShowing) {
                dialog!!.dismiss()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Unlike hideDialog, this also nulls the reference, so later hide calls return at once.
     */
    fun clear() {
        hideDialog()
        dialog = null
    }
}
