package com.welrozo.signmodule.app.activity.signature

import android.content.ContentValues
import android.content.Context
import android.graphics.Bitmap
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.util.Log
import java.io.File
import java.io.FileOutputStream
import kotlin.concurrent.thread

/**
 * Compresses this bitmap into DCIM/imageFolderName on a new thread. The success and error
 * callbacks run on that worker thread, not the caller's thread.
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

    // Picks the file extension and MIME type from the format. Any format not listed here gets PNG
    // naming.
    when (compressFormat) {
        Bitmap.CompressFormat.PNG -> {
            mimType = "image/png"
            fileName = "$name.png"
        }

        Bitmap.CompressFormat.JPEG -> {
            mimType = "image/jpg"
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
            // From Android 10 (Q) the image is inserted through MediaStore using RELATIVE_PATH.
            // Older releases write straight into the public DCIM directory.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                val resolver = context.contentResolver
                val contentValues = ContentValues()
                contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, name)
                contentValues.put(MediaStore.MediaColumns.MIME_TYPE, mimType)
                contentValues.put(
                    MediaStore.MediaColumns.RELATIVE_PATH,
                    "${Environment.DIRECTORY_DCIM}/${imageFolderName}"
                )
                val imageUri =
                    resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues)
                // If the insert returns a null Uri, the !! throws and the failure is reported
                // through error.
                fos = resolver.openOutputStream(imageUri!!) as FileOutputStream?
            } else {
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
            // Bitmap.compress ignores quality for PNG.
            saved = this.compress(compressFormat, quality, fos!!)
            fos?.flush()
            fos?.close()
            // The reported path is relative to shared storage and is the same for both branches.
            success("${Environment.DIRECTORY_DCIM}/${imageFolderName}/${fileName}")
        } catch (e: Exception) {
            Log.e("saveImageToDCMI", "Error in save screenshot")
            e.printStackTrace()
            error("${Environment.DIRECTORY_DCIM}/${imageFolderName}/${fileName}", e)
        }
    }

}
