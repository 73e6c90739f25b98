/*
 * Shows a non-cancelable dialog holding a signature pad and saves what is drawn there as a PNG in
 * a "signatureData" folder under the app's files directory. createDialog first dismisses any
 * earlier dialog and builds a new one with its buttons. It then calls customViewFunctions, which
 * looks up the pad, the progress bar, the container and the clear button, and registers this
 * object as their listener. The pad's callbacks and the clear button set isSigned, and the
 * positive button saves only when isSigned is true. During a save the container is swapped for the
 * progress bar on the UI thread, and the result goes to saveCallback if one is set.
 */
package com.welrozo.ee.app.embassy.customdialogs

import android.app.Activity
import android.graphics.Bitmap
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ProgressBar
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import com.afollestad.materialdialogs.customview.customView
import com.afollestad.materialdialogs.customview.getCustomView
import com.github.gcacace.signaturepad.views.SignaturePad
import com.welrozo.ee.app.R
import com.welrozo.ee.app.embassy.uistructure.FormField
import com.welrozo.ee.app.embassy.util.SaveFile
import java.io.File

/**
 * View references are replaced on each createDialog call, so they always point into the most
 * recently built dialog.
 */
class SignatureDialog(var activity: Activity) : SignaturePad.OnSignedListener, View.OnClickListener {

    val TAG: String = "SignatureDialog"
    var dialog: MaterialDialog? = null

    var signaturePad: SignaturePad? = null
    var progress: ProgressBar? = null

    var clear: Button? = null

    var isSigned: Boolean = false

    var saveCallback: OnSaveSignature? = null
    var fileName: String = "signature.png"
    /**
     * Absolute path of the signature folder, assigned in init so it is set before any save.
     */
    var saveDir: String

    init {
        val directory = File(this.activity.filesDir.absolutePath, "signatureData")
        // mkdirs returns false when the folder already exists, and that result is ignored, so
        // repeated construction does no harm.
        directory.mkdirs()
        saveDir = directory.absolutePath
    }

    var field: FormField? = null

    fun getDialog(data: FormField?, title: String, positiveText: String, negativeText: String): MaterialDialog? {
        return createDialog(title, positiveText, negativeText)
    }

    fun getDialog(title: String, positiveText: String, negativeText: String): MaterialDialog? {
        return createDialog(title, positiveText, negativeText)
    }

    var signatureContainer: LinearLayout? = null

    private fun createDialog(title: String, yes: String, no: String): MaterialDialog? {
        // Reset so that a signature from a previously built dialog cannot let a save go ahead in
        // the new one.
        isSigned = false

        // An earlier dialog that is still showing is dismissed before the dialog field is
        // overwritten.
        hideDialog()
        dialog = null

        val v = MaterialDialog(activity).apply {
            getActionButton(WhichButton.POSITIVE).updateTextColor(
                activity.resources.getColor(
                    R.color.embassyBlue
                )
            )
            getActionButton(WhichButton.NEGATIVE).updateTextColor(
                activity.resources.getColor(
                    R.color.themeTextGray
                )
            )
        }

        val inflate = v.customView(
            R.layout.signature_dialog_layout,
            noVerticalPadding = false,
            scrollable = true,
            horizontalPadding = false,
            dialogWrapContent = false
        )

        dialog = inflate.title(text = title)
            .positiveButton(null, yes) {
                performSaveSignature()
            }
            .negativeButton(null, no) {
                dialog?.dismiss()
            }
            .cancelable(false)

        // Must run after dialog is assigned, because it reaches the custom view through that
        // field; otherwise every view reference would stay null.
        customViewFunctions()

        return dialog
    }

    fun customViewFunctions() {

        val view = dialog?.getCustomView()

        signaturePad = view?.findViewById(R.id.signaturePad)
        progress = view?.findViewById(R.id.progress)
        signatureContainer = view?.findViewById(R.id.signatureContainer)

        signaturePad?.setOnSignedListener(this)
        clear = view?.findViewById(R.id.clear)
        clear?.setOnClickListener(this)
        signaturePad?.clear()
    }

    /**
     * The clear button is the only view given this listener, so any click here empties the pad and
     * blocks saving until the next onSigned.
     */
    override fun onClick(v: View) {
        isSigned = false
        signaturePad!!.clear()
    }

    fun performSaveSignature() {
        // Without a drawn signature, no file is written and saveCallback is not called.
        if (isSigned) {
            saveToDisk()
        } else {
            Log.e(TAG, "Signature save not called")
        }
    }


    override fun onStartSigning() {
        Log.e(TAG, "onStartSigning calling")
    }

    override fun onSigned() {
        Log.e(TAG, "onSigned calling")
        // The only place that sets isSigned to true, which lets performSaveSignature reach
        // saveToDisk.
        isSigned = true
    }

    override fun onClear() {
        Log.e(TAG, "onClear calling")
        isSigned = false
    }

    /**
     * Exceptions thrown while dismissing are printed and swallowed, so the callers can always go
     * on to build a new dialog.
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


    fun saveToDisk() {
        showProgress()
        val saveT = SaveFile()
        // Builds a name of the form signature_<millis>.png, which gives each save its own file;
        // fileName keeps the last name used.
        fileName = "signature_" + System.currentTimeMillis() + ".png"
        val savePath = saveDir + File.separator + fileName
        val bitmapFile = File(savePath)
        // Clears any file left under the same name, which can only happen if two saves fall in the
        // same millisecond.
        if (bitmapFile.exists()) {
            bitmapFile.delete()
        }
        // Both callbacks reach the views only through hideProgress, which posts its changes with
        // runOnUiThread, so they work on whichever thread SaveFile calls them.
        saveT.saveBitmap(
            signaturePad!!.transparentSignatureBitmap,
            savePath,
            object : SaveFile.ProgressCallabck {
                override fun success(path: String) {
                    hideProgress()
                    Log.e(TAG, "Signature save success path : $path")
                    if (saveCallback != null)
                        // The bitmap passed on is read from the pad again at this point, not
                        // reused from the saveBitmap call.
                        saveCallback!!.successSignature(signaturePad!!.transparentSignatureBitmap, path)
                }

                override fun error(path: String, e: Exception) {
                    hideProgress()
                    if (saveCallback != null)
                        saveCallback!!.errorSignature(e)
                    Log.e(TAG, "Signature save error")
                    e.printStackTrace()
                }
            }
        )
    }


    fun showProgress() {
        // progress is still null when no dialog has been built, and then the method does nothing.
        if (progress == null)
            return

        activity.runOnUiThread {
            signatureContainer!!.visibility = View.GONE
            progress!!.visibility = View.VISIBLE
        }
    }

    fun hideProgress() {
        if (progress == null)
            return

        activity.runOnUiThread {
            signatureContainer!!.visibility = View.VISIBLE
            progress!!.visibility = View.GONE
        }

    }


    /**
     * Receives either the path of the written PNG together with the pad's bitmap, or the exception
     * reported by SaveFile.
     */
    interface OnSaveSignature {
        fun successSignature(bitmap: Bitmap, filePath: String)
        fun errorSignature(e: Exception)
    }
}
