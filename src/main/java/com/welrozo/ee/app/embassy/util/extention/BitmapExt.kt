package com.welrozo.ee.app.embassy.util.extention

import android.content.ContentValues
import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.util.Log
import java.io.File
import java.io.FileOutputStream
import kotlin.concurrent.thread

/**
 * Save bitmap to the given path.
 *
 * @param path of file to be saved.
 * @param compressFormat of bitmap, default is PNG
 * @param quality of bitmap, default is 100
 * @param success to be perform after file successfully saved.
 * @param error to be perform if any error is occurred.
 */
inline fun Bitmap.save(
    path: String = Environment.DIRECTORY_DOWNLOADS,
    compressFormat: Bitmap.CompressFormat = Bitmap.CompressFormat.PNG,
    quality: Int = 100,
    crossinline success: (path: String) -> Unit,
    crossinline error: (path: String, e: Exception) -> Unit
) {
    // Runs on a new thread, so success and error are called off the caller's thread; switch to the
    // main thread before touching views.
    thread {
        var fos: FileOutputStream? = null
        try {
            fos = FileOutputStream(path)
            // The boolean from compress is ignored; success is called whenever no exception is
            // thrown.
            this.compress(compressFormat, quality, fos)
            success(path)
        } catch (e: Exception) {
            e.printStackTrace()
            error(path, e)
        } finally {
            // Closing happens after success or error has already run; a failed close is only
            // printed.
            fos?.let {
                try {
                    it.close()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }
}


fun Bitmap.saveImageToDCMI(
    name: String,
    context: Context,
    imageFolderName: String = "WelrozoScreenshots",
    compressFormat: Bitmap.CompressFormat = Bitmap.CompressFormat.PNG,
    quality: Int = 100,
    success: (path: String) -> Unit,
    error: (path: String, e: Exception) -> Unit
) {
    var fos: FileOutputStream? = null
    var saved = false
    var mimType : String = "image/png"
    var fileName = "$name.png"

    // Extension and MIME type follow the format; any other format keeps the PNG values.
    when(compressFormat){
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
        else -> {}
    }
    thread {

        // First, create the directory using File.mkdir() method for older versions of android
        // for android 10 and beyond the folder creation will be handled by mediastore insert method
        try {

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                val resolver = context.contentResolver
                val contentValues = ContentValues().apply {
                    put(MediaStore.MediaColumns.DISPLAY_NAME, name)
                    put(MediaStore.MediaColumns.MIME_TYPE, mimType)
                    put(
                        MediaStore.MediaColumns.RELATIVE_PATH,
                        Environment.DIRECTORY_DCIM + "/" + imageFolderName
                    )
                }
                // insert can return null; the !! then throws and the error callback runs.
                val imageUri: Uri? = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues)
                fos = resolver.openOutputStream(imageUri!!) as FileOutputStream?
            }else {
                val imagesDir = Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_DCIM).toString() + File.separator + imageFolderName
                val file = File(imagesDir)
                // mkdir creates only the last folder, so the DCIM directory must already exist.
                if (!file.exists()) {
                    file.mkdir()
                }

                val image = File(imagesDir, fileName)
                fos = FileOutputStream(image)
            }

            saved = this.compress(compressFormat, quality, fos!!)
            fos?.flush()
            fos?.close()
            // Both branches report the same relative path, e.g.
            // "DCIM/WelrozoScreenshots/shot.png", never an absolute one.
            success("DCIM/"+imageFolderName+"/"+fileName)
        }catch (e: Exception) {
            Log.e("saveImageToDCMI", "Error in save screenshot")
            try {
                fos?.close()
            } catch (closeError: Exception) {
                closeError.printStackTrace()
            }
            e.printStackTrace()
            error("DCIM/"+imageFolderName+"/"+fileName, e)
        }

    }

}
