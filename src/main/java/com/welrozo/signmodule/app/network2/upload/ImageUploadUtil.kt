/*
 * Starts the image upload for one signing field. imageUpload decodes the photo file at the field's
 * path, collects the token and the signer input URL, and passes them with the field position to an
 * Uploader. That uploader runs on the shared AsyncTask pool and is stored on the field. getBitmap
 * returns null when the path is null, the file cannot be opened or its bytes do not decode as an
 * image.
 */
package com.welrozo.signmodule.app.network2.upload

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.AsyncTask
import android.util.Log
import android.webkit.MimeTypeMap
import com.welrozo.signmodule.app.config.NetConfig
import com.welrozo.signmodule.app.docProcess.Document
import com.welrozo.signmodule.app.docProcess.FieldData
import com.welrozo.signmodule.app.models.CameraData
import com.welrozo.signmodule.app.upload.Uploader
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.InputStream

class ImageUploadUtil {
    private val TAG = "ImageUploadUtil"
    companion object{
        val instance = ImageUploadUtil()
    }


    /**
     * data must not be null; the `data!!` on the next line throws otherwise.
     */
    fun imageUpload(data: FieldData?){
        val bitmap: Bitmap? = getBitmap(data!!.photoidPath)
        val fileName = data.photoidPath
        val token = NetConfig.getInstance().token
        val signerInput_url = Document.document.me.signerInput_url
        // The position names the multipart part, so position 3 gives "f3/image".
        val position = data.fieldPosition

        Log.e(TAG, "fileName " + data.photoidPath)
        // Without a decoded image the uploader reads the file at the path itself, and reports a
        // missing one to its listener as a failed upload.
        Log.e(
            TAG,
            if (bitmap == null) "No Image" else "Have image"
        )
        Log.e(
            TAG,
            if (data.photoIdimage == null) "No getPhotoIdimage" else "Have getPhotoIdimage"
        )
        // CameraData passes the field's position and path to the uploader together with the image.
        val cameraData = CameraData(0)
        cameraData.position = data.fieldPosition
        cameraData.path = data.photoidPath

        val newUploader =
            Uploader(
                signerInput_url,
                token,
                "welrozo.png",
                bitmap,
                "f${position}/image",
                "image/png",
                fileName,
                cameraData
            )
        // THREAD_POOL_EXECUTOR lets this upload run in parallel with other AsyncTasks instead of
        // queuing on the default serial executor.
        newUploader.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
        // The task is stored after it starts, so the running upload can later be reached through
        // the field data.
        data.imageUploader = newUploader
    }


    fun getBitmap(path: String?): Bitmap? {
        if (path == null) {
            Log.e(TAG, "NO image path  ")
            return null
        }
        MimeTypeMap.getFileExtensionFromUrl(path)
        var bm: Bitmap? = null
        val imgFile = File(path)
        val bmOptions: BitmapFactory.Options = BitmapFactory.Options()
        // ARGB_8888 asks the decoder for full 32-bit color.
        bmOptions.inPreferredConfig = Bitmap.Config.ARGB_8888


        try {
            val `is`: InputStream = FileInputStream(imgFile)
            // use closes the stream even if decoding throws, and decodeStream returns null for
            // content it cannot decode.
            bm = `is`.use { BitmapFactory.decodeStream(it, null, bmOptions) }
            if (bm != null) {
                Log.e(TAG, "have image for  $path")
            } else {
                Log.e(TAG, "NO image for  $path")
            }
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
            Log.e(TAG, "ERROR image for  $path")
        }
        return bm
    }

}
