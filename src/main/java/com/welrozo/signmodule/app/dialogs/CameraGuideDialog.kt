/*
 * Keeps at most one camera-guide MaterialDialog and forwards its OK button to a caller's
 * MaterialDialogCallback. getDialog first dismisses any earlier dialog, then builds a new one from
 * the layout and wires the button. The dialog is returned without being shown. clear dismisses it
 * and drops the reference.
 */
package com.welrozo.signmodule.app.dialogs

import android.content.Context
import android.util.Log
import android.view.View
import android.widget.Button
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.customview.customView
import com.afollestad.materialdialogs.customview.getCustomView
import com.welrozo.signmodule.app.R

class CameraGuideDialog {
    var dialog:MaterialDialog? = null
   private val TAG = "CameraGuideDialog"
    fun getDialog(context: Context,callback: MaterialDialogCallback): MaterialDialog? {
        dismiss()
        dialog = MaterialDialog(context).customView(R.layout.camera_guide_dilaog, scrollable = true)
        setupCustomView(dialog!!.getCustomView(),callback)
        return dialog
    }
    fun setupCustomView(view: View?,callback:MaterialDialogCallback){
        if(view==null)
            // With no custom view the OK button is never wired.
            return
        view.findViewById<Button?>(R.id.okBtn)?.setOnClickListener{
            Log.d(TAG,"okBtn clikced")
            // The dialog field is read at click time rather than captured when the listener is
            // set.
            callback.onPositiveCallback(dialog,"positive")
        }
    }

    fun dismiss(){
        dialog?.let {
            // Only a dialog that is currently showing is dismissed.
            if(it.isShowing)
                it.dismiss()
        }
    }
    fun clear(){
        dismiss()
        dialog = null
    }

}
