/*
 * Builds a non-cancelable signature-capture dialog and saves the drawn signature as a PNG in the
 * app's private files directory. The SignaturePad callbacks and the Clear button keep isSigned in
 * step with the drawing. The positive button saves only when isSigned is true, and the result is
 * reported through saveCallback. Callers should set message, screenPos, isSignaturePadResize and
 * saveCallback before getDialog, because the prompt is read when the dialog is built and the
 * resize runs right after the first layout.
 */
package com.welrozo.signmodule.app.embassy.dialogs

import android.app.Activity
import android.graphics.Bitmap
import android.util.DisplayMetrics
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import com.afollestad.materialdialogs.customview.customView
import com.afollestad.materialdialogs.customview.getCustomView
import com.github.gcacace.signaturepad.views.SignaturePad
import com.welrozo.signmodule.app.R
import com.welrozo.signmodule.app.documentdata.ScreenPos
import com.welrozo.ee.app.embassy.uistructure.FormField
import com.welrozo.ee.app.embassy.util.SaveFile
import java.io.File

/**
 * Acts as both the pad's signing listener and the Clear button's click handler, so all the
 * isSigned bookkeeping lives in one object.
 */
class SignatureDialog(var activity: Activity) : SignaturePad.OnSignedListener, View.OnClickListener {
    val TAG = "SignatureDialog"
    var dialog: MaterialDialog? = null
    var signaturePad: SignaturePad? = null
    var progress: ProgressBar? = null
    var signatureContainer: LinearLayout? = null
    var clear: Button? = null

    var saveCallback: OnSaveSignature? = null
    var isSigned = false
    var fileName = "signature.png"
    /**
     * Filled by init with the absolute path of the signatureData folder, so it is never empty
     * after construction.
     */
    var saveDir: String = ""
    var message : String? = null
    /**
     * When false, resizeSignaturePad does nothing and the pad keeps its layout height.
     */
    var isSignaturePadResize : Boolean = false


    var field: FormField? = null
    var screenPos: ScreenPos? = null

    /**
     * mkdirs does nothing when the folder already exists, so building several dialogs reuses the
     * same directory.
     */
    init {
        val mainDir = File(activity.filesDir.absolutePath, "signatureData")
        mainDir.mkdirs()
        saveDir = mainDir.absolutePath

    }

    /**
     * Only the Clear button is wired to this handler, and it marks the pad unsigned before wiping
     * it.
     */
    override fun onClick(v: View) {
        isSigned = false
        signaturePad!!.clear()
    }

    fun getDialog(
        field: FormField?,
        title: String,
        positiveText: String,
        negativeText: String
    ): MaterialDialog? {
        return createDialog(title, positiveText, negativeText)
    }

    fun getDialog(
        title: String,
        positiveText: String,
        negativeText: String
    ): MaterialDialog? {
        return createDialog(title, positiveText, negativeText)
    }

    /**
     * Dismisses any dialog still on screen and resets isSigned, so a new dialog never inherits an
     * earlier signature state.
     */
    private fun createDialog(
        title: String,
        positiveText: String,
        negativeText: String
    ): MaterialDialog? {
        this.isSigned = false
        hideDialog()
        this.dialog = null
        val dialog = MaterialDialog(activity)
        dialog.getActionButton(WhichButton.POSITIVE)
                .updateTextColor(activity.resources.getColor(R.color.embassyBlue))
        dialog.getActionButton(WhichButton.NEGATIVE)
                .updateTextColor(activity.resources.getColor(R.color.themeTextGray))
        // Because the dialog is not cancelable, only the two buttons can close it, and only the
        // positive button reaches the save path.
        this.dialog = dialog.customView(viewRes = R.layout.signature_dialog_layout, scrollable = true)
                .title(text = title)
                .positiveButton(text = positiveText, click = { performSaveSignature() })
                .negativeButton(
                    text = negativeText,
                    click = { this.dialog?.dismiss() })
                .cancelable(false)

        customViewFunctions()
        return this.dialog
    }

    /**
     * Binds the views from the inflated layout, sets up the prompt and listeners, then starts with
     * an empty pad.
     */
    fun customViewFunctions() {
        val dialogView = if (dialog == null) null else dialog!!.getCustomView()
        dialogView?.let {
            this.signaturePad = it.findViewById(R.id.signaturePad)
            progress = it.findViewById(R.id.progress)
            this.signatureContainer = it.findViewById(R.id.signatureContainer)
            val promptTv:TextView = it.findViewById(R.id.messageText)!!
            // A message made only of spaces or control characters (code ≤ ' ') counts as absent
            // and hides the prompt.
            if (message!=null && message!!.trim { c -> c <= ' ' }.isNotEmpty()) {
                promptTv.visibility = View.VISIBLE
                promptTv.text = "${message}"
                Log.e(TAG, "Prompt displayed  ... message : ${message}")
            } else {
                promptTv.visibility = View.GONE
                Log.e(TAG, "Prompt NOT displayed  ... message : ${message}")
            }
        }
        // Posted so that it runs after layout, when the pad's width is no longer zero.
        signaturePad?.post {
            resizeSignaturePad()
        }
        signaturePad?.setOnSignedListener(this)
        if (dialogView != null) {
            clear = dialogView.findViewById(R.id.clear)
        }
        clear?.setOnClickListener(this)
        signaturePad?.clear()
    }

    /**
     * The new height is the pad width times screenPos height over width; for example, a 200×50
     * template and an 800 px-wide pad give 800 × 0.25 = 200 px.
     */
    fun resizeSignaturePad() {
        // Size the signature pad to match the template aspect ratio, scaled to the pad's width.
        if (!isSignaturePadResize) {
            return
        }

        if (screenPos == null) {
            return
        }

        val displaymetrics = DisplayMetrics()
        activity.windowManager.defaultDisplay.getMetrics(displaymetrics)
        val mHeightPx = displaymetrics.heightPixels
        val width = displaymetrics.widthPixels

        val height = signaturePad!!.height
        val signatureW = signaturePad!!.width
        val docWidth = screenPos!!.width
        val aspectRatio = docWidth / (screenPos!!.height)
        val docToMobileRatio = screenPos!!.height / (screenPos!!.width.toDouble())

        val newWidth = signatureW.toDouble()
        val newHeight = docToMobileRatio * (newWidth)
        signaturePad!!.layoutParams.height = newHeight.toInt()
        signaturePad!!.requestLayout()
    }

    /**
     * An empty pad saves nothing and fires no callback.
     */
    fun performSaveSignature() {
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
        // Set by the pad once strokes exist, and this flag gates saveToDisk.
        this.isSigned = true
    }

    override fun onClear() {
        Log.e(TAG, "onClear calling")
        this.isSigned = false
    }

    fun hideDialog() {
        if (this.dialog == null) {
            return
        }
        try {
            if (dialog!!.isShowing) {
                this.dialog!!.dismiss()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    /**
     * Each save gets a new timestamped name such as signature_<millis>.png, so earlier files are
     * not overwritten.
     */
    fun saveToDisk() {
        showProgress()
        val saveFile = SaveFile()
        fileName = "signature_" + System.currentTimeMillis() + ".png"

        val path = saveDir + File.separator + fileName
        val file = File(path)
        // The transparent bitmap keeps only the strokes, so the result can be laid over a
        // document.
        saveFile.saveBitmap(signaturePad!!.transparentSignatureBitmap, path, object: SaveFile.ProgressCallabck {
            override fun success(path: String) {
                hideProgress()
                Log.e(TAG, "Signature save success path : " + path)
                saveCallback?.successSignature(signaturePad!!.transparentSignatureBitmap, path)
            }

            override fun error(path: String, error: Exception) {
                hideProgress()
                saveCallback?.errorSignature(error)
                Log.e(TAG, "Signature save error")
                error.printStackTrace()
            }
        })
    }

    /**
     * Wrapped in runOnUiThread so it is safe to call from whatever thread SaveFile reports on. It
     * does nothing if the views were never bound.
     */
    fun showProgress() {
        if (progress == null) {
            return
        }
        activity.runOnUiThread {
            signatureContainer!!.visibility = View.GONE
            progress!!.visibility = View.VISIBLE
        }
    }

    fun hideProgress() {
        if (progress == null) {
            return
        }
        activity.runOnUiThread {
            signatureContainer!!.visibility = View.VISIBLE
            progress!!.visibility = View.GONE
        }
    }


    /**
     * Receives the bitmap and the absolute path on success, or the exception raised while writing.
     */
    interface OnSaveSignature {
        fun successSignature(bitmap: Bitmap, filePath: String)
        fun errorSignature(e: Exception)
    }


}
