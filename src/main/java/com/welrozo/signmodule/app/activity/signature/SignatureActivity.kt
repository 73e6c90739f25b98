/*
 * Lets the user draw a signature for one document field, saves it as a PNG in the app's private
 * signatureData directory, attaches the saved path and a reduced image to that field, then returns
 * to SignDocument. The companion start() passes the field position and a resize flag as extras.
 * onCreate resolves the FieldData from Document.fieldDataList, shows its prompt and, if asked,
 * resizes the pad to the field's shape. The Use button runs performSaveSignature, then saveToDisk,
 * then the SaveFile callback, then successSignature; the isSigned flag, set by the pad listener
 * and the clear button, gates that path. A Bitmap extension also writes images to a public DCIM
 * folder on a background thread.
 */
package com.welrozo.signmodule.app.activity.signature

import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.util.DisplayMetrics
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import com.github.gcacace.signaturepad.views.SignaturePad
import com.welrozo.signmodule.app.R
import com.welrozo.signmodule.app.activity.BaseActivity
import com.welrozo.signmodule.app.activity.SignDocument
import com.welrozo.signmodule.app.config.DocumentConfig
import com.welrozo.signmodule.app.docProcess.Document
import com.welrozo.signmodule.app.docProcess.FieldData
import com.welrozo.signmodule.app.documentdata.ScreenPos
import com.welrozo.ee.app.embassy.util.SaveFile
import com.welrozo.signmodule.app.models.util.Helpers
import com.welrozo.signmodule.app.services.FiledInputSave.FieldInputSaveService
import java.io.File
import java.io.FileOutputStream
import kotlin.concurrent.thread

class SignatureActivity : BaseActivity(), SignaturePad.OnSignedListener {

    val TAG = "SignatureActivity"

    var signaturePad: SignaturePad? = null
    var toolbar: Toolbar? = null
    var progress: ProgressBar? = null
    var fileName = "signature.png"
    var saveDir: String = ""
    /**
     * Starts true and only goes false through clickClear or the pad's onClear callback, so it
     * decides whether Use saves anything.
     */
    var isSigned = true
    var message: String? = null
    var signatureContainer: LinearLayout? = null
    var fieldData: FieldData? = null
    var screenPos: ScreenPos? = null
    /**
     * Set from the "resize" extra; when false the pad keeps its layout size.
     */
    var isSignaturePadResize = false

    /**
     * Order matters: intent data must be read before initView, because initView shows the prompt
     * and resizes from the screenPos that handleIntentData fills.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_signature)
        initFileSave()
        handleIntentData()
        prepareSavePath()
        setToolbar()
        initView()
    }

    private fun initFileSave() {
        val signaturePath = File(filesDir.absolutePath, "signatureData")
        signaturePath.mkdirs()
        saveDir = signaturePath.absolutePath
    }

    private fun handleIntentData() {
        val fieldPosition = intent.extras?.getString("position")
        isSignaturePadResize = intent.extras?.getBoolean("resize", false) ?: false
        // first { } throws NoSuchElementException when the list has no matching position;
        // fieldData stays null only when the list itself is null.
        fieldData = Document.fieldDataList?.first { it.fieldPosition == fieldPosition }

        fieldData?.let {
            // Prompt text and field geometry are copied out here, so later steps read the message
            // and screenPos fields rather than fieldData.
            message = DocumentConfig.getInstance().promptBuilder.getPrompt(it.prompt)
            screenPos = it.screenPos
        }
    }

    private fun setToolbar() {
        toolbar = findViewById<View>(R.id.toolbarv2) as Toolbar
        setSupportActionBar(toolbar)
        supportActionBar?.setTitle(R.string.sign_here)
        toolbar?.setTitleTextColor(ContextCompat.getColor(this, R.color.themewhite))
    }

    private fun initView() {
        signaturePad = findViewById(R.id.signaturePad)
        progress = findViewById(R.id.progress)
        signatureContainer = findViewById(R.id.signatureContainer)
        val messageText = findViewById<TextView>(R.id.messageText)!!

        // The trim removes spaces and control characters, so a prompt made only of whitespace
        // hides the TextView just as a null prompt does.
        if (message != null && message!!.trim { it <= ' ' }.isNotEmpty()) {
            messageText.visibility = View.VISIBLE
            messageText.text = message
            Log.d(TAG, "Prompt displayed  ... message : $message")
        } else {
            messageText.visibility = View.GONE
            Log.d(TAG, "Prompt NOT displayed  ... message : $message")
        }

        // Posting defers the resize until after layout, when the pad's width is known and not
        // still zero.
        signaturePad?.post {
            resizeSignaturePad()
        }
        signaturePad?.setOnSignedListener(this)

        val clear = findViewById<Button>(R.id.clear)
        clear?.setOnClickListener {
            clickClear()
        }
        signaturePad?.clear()


        findViewById<Button>(R.id.btnUse)!!.setOnClickListener {
            performSaveSignature()
        }

        findViewById<Button>(R.id.btnCancel)!!.setOnClickListener {
            startSignDocument()
        }
    }

    private fun clickClear() {
        isSigned = false
        signaturePad?.clear()
    }

    private fun resizeSignaturePad() {
        // Both guards return silently, leaving the pad at its layout height.
        if (!isSignaturePadResize) {
            return
        }

        if (screenPos == null) {
            return
        }
        val metrics = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(metrics)
        val height = metrics.heightPixels
        val width = metrics.widthPixels

        val padHeight = signaturePad!!.height
        val padWidth = signaturePad!!.width
        val aspectRatioCal = screenPos!!.width / screenPos!!.height

        // Keep the field's height/width ratio at the pad's current width
        val padHeightCal = (screenPos!!.height.toDouble() / screenPos!!.width * padWidth).toInt()
        signaturePad!!.layoutParams.height = padHeightCal
        Log.d(TAG, " padHeightCal=$padHeightCal padHeight=$padHeight padWidth=$padWidth")
        // New params replace the old ones with full parent width and the computed height, so the
        // pad is laid out again at that size.
        val params: LinearLayout.LayoutParams =
            LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, padHeightCal)
        signaturePad?.layoutParams = params
    }


    private fun performSaveSignature() {
        // When nothing is signed, only a log line is written and the user gets no message.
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
        isSigned = true
    }

    override fun onClear() {
        Log.e(TAG, "onClear calling")
        isSigned = false
    }

    /**
     * The visible change is on progressContainer; the progress field only guards the call.
     * runOnUiThread lets callbacks on any thread use it.
     */
    private fun showProgress() {
        if (progress != null) {
            runOnUiThread {
                findViewById<LinearLayout>(R.id.progressContainer)!!.visibility = View.VISIBLE
            }
        }
    }

    fun hideProgress() {
        if (progress != null) {
            runOnUiThread { findViewById<LinearLayout>(R.id.progressContainer)!!.visibility = View.GONE }
        }
    }

    private fun saveToDisk() {
        showProgress()
        val saveFile = SaveFile()
        // The current time in milliseconds gives each save its own file name, so earlier
        // signatures are not overwritten.
        fileName = "signature_${System.currentTimeMillis()}.png"
        val fullPath: String = saveDir + File.separator + fileName
        val saveFile1 = File(fullPath)
        Log.d(TAG, "signature save location $fullPath")
        // The opaque signature bitmap is written to disk, while the success callback passes the
        // transparent version on for the field's small image.
        saveFile.saveBitmap(
            signaturePad!!.signatureBitmap, fullPath,
            object : SaveFile.ProgressCallabck {
                override fun success(path: String) {
                    hideProgress()
                    Log.e(TAG, "Signature save success path : $path")

                    successSignature(signaturePad!!.transparentSignatureBitmap, path)
                }

                override fun error(path: String, e: Exception) {
                    hideProgress()
                    Log.e(TAG, "Signature save error")
                    e.printStackTrace()
                    Toast.makeText(this@SignatureActivity, R.string.error_signature_save, Toast.LENGTH_SHORT).show()
                }
            })
    }

    /**
     * Returns without doing anything when no field was resolved. Otherwise it marks the field
     * filled, calls saveFieldInputs, and then updates the field's input record: photoid is
     * cleared, the saved file path is stored, and a small image is built from the bitmap. Those
     * values are mirrored onto fieldData before it navigates back.
     */
    fun successSignature(signatureBitmap: Bitmap, filePath: String) {
        if (fieldData == null) {
            return
        }

        fieldData?.setFillStatus(true)

       // saveFieldInputs runs here, before the photoid values below are changed.
       val fieldInputSaveService: FieldInputSaveService = FieldInputSaveService()
        fieldInputSaveService.saveFieldInputs()

        val helpers = Helpers()
        val fieldObject = helpers.getField(fieldData?.getFieldPosition())

        fieldObject.fieldInput.photoid = null
        fieldObject.fieldInput.photoidPath = filePath
        // The small image is built against the page that fieldData.pageNumber selects from
        // Document.document.pages.
        fieldObject.fieldInput.photoidSmall =
            helpers.getSmallImage(
                signatureBitmap,
                this,
                Document.document.pages[fieldData!!.pageNumber],
                fieldObject,
                false
            )
        fieldData?.photoIdimageSmall = fieldObject.fieldInput.photoidSmall
        fieldData?.photoidPath = filePath
        fieldData?.setFillStatus(true)
        // Navigation goes through runOnUiThread so the activity can be started and finished even
        // if this callback arrives on a worker thread.
        runOnUiThread {
            Log.d(TAG, "finishing Signature")
            startSignDocument()
        }
    }

    /**
     * Creates the signature directory and keeps its path
     */
    private fun prepareSavePath() {

        val signaturePath = File(filesDir.absolutePath, "signatureData")
        signaturePath.mkdirs()
        saveDir = signaturePath.absolutePath
    }

    /**
     * Back does not simply pop this screen; it opens SignDocument again like Cancel does.
     */
    override fun onBackPressed() {
        startSignDocument()
    }

    private fun startSignDocument() {
        // A new SignDocument is started and this activity finishes, so the signature screen does
        // not stay on the back stack.
        val signDocumentIntent = Intent(this, SignDocument::class.java)
        startActivity(signDocumentIntent)
        finish()
    }

    companion object {
        /**
         * resizeSignaturePad defaults to false, which leaves the pad at its layout size;
         * fieldPosition must match a FieldData.fieldPosition.
         */
        fun start(fieldPosition: String, context: Context, resizeSignaturePad: Boolean = false) {
            val intent: Intent = Intent(context, SignatureActivity::class.java)
            val extras: Bundle = Bundle()
            extras.putString("position", fieldPosition)
            extras.putBoolean("resize", resizeSignaturePad)
            intent.putExtras(extras)
            context.startActivity(intent)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clearing these drops references to shared document objects once the screen is gone.
        fieldData = null
        screenPos = null
    }
}

/**
 * Writes the bitmap into DCIM/imageFolderName and reports through success or error, both called on
 * the worker thread. The path passed back is DCIM-relative, not an absolute path or a content URI.
 */
fun Bitmap.saveImageToDCMI(
    name: String,
    context: Context,
    imageFolderName: String = "SignModuleScreenshots",
    compressFormat: Bitmap.CompressFormat = Bitmap.CompressFormat.PNG,
    quality: Int = 100,
    success: (path: String) -> Unit,
    error: (path: String, e: java.lang.Exception) -> Unit
) {

    var fos: FileOutputStream? = null
    var saved = false
    var mimType = "image/png"
    var fileName = "$name.png"

    // Maps the format to a MIME type and file extension; any format not listed falls back to the
    // PNG type and ".png".
    when (compressFormat) {
        Bitmap.CompressFormat.PNG -> {
            mimType = "image/png"
            fileName = "$name.png"
        }

        Bitmap.CompressFormat.JPEG -> {
            mimType = "image/jpeg"
            fileName = "$name.jpg"
        }

        Bitmap.CompressFormat.WEBP -> {
            mimType = "image/webp"
            fileName = "$name.webp"
        }

        else -> {
            mimType = "image/png"
            fileName = "$name.png"
        }
    }


    // Writing happens on a background thread; the result is reported through the callbacks
    thread(start = true) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                val resolver = context.contentResolver
                val contentValues = ContentValues()
                // On Android 10 and above, MediaStore gets the bare name without an extension, and
                // RELATIVE_PATH places the entry under DCIM.
                contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, name)
                contentValues.put(MediaStore.MediaColumns.MIME_TYPE, mimType)
                contentValues.put(
                    MediaStore.MediaColumns.RELATIVE_PATH,
                    "${Environment.DIRECTORY_DCIM}/${imageFolderName}"
                )
                val imageUri =
                    resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues)
                fos = resolver.openOutputStream(imageUri!!) as FileOutputStream?
            } else {
                // Below Android 10, the file is written directly into the public DCIM directory;
                // mkdir creates only the last folder level.
                val imagesDir =
                    Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)
                        .toString() + File.separator + imageFolderName
                val file = File(imagesDir)
                if (!file.exists()) {
                    file.mkdir()
                }
                val image = File(imagesDir, fileName)
                fos = FileOutputStream(image)
            }
            // Compression writes through the stream chosen above, and the stream is then flushed
            // and closed before success is reported.
            saved = this.compress(compressFormat, quality, fos!!)
            fos?.flush()
            fos?.close()
            success("${Environment.DIRECTORY_DCIM}/${imageFolderName}/${fileName}")
        } catch (e: Exception) {
            // Closes the stream on failure and ignores any error from close, so that the original
            // exception is the one reported.
            try { fos?.close() } catch (ignored: Exception) { }
            Log.e("saveImageToDCMI", "Error in save screenshot")
            e.printStackTrace()
            error("${Environment.DIRECTORY_DCIM}/${imageFolderName}/${fileName}", e)
        }
    }

}
