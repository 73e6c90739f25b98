/*
 * Builds one multipart upload of a document's captured media plus its field JSON and relays the
 * server reply to caller callbacks. initFileUpload must run first, since it creates the shared
 * FileUpload carrying the auth token header. prepareUploadData then queues every uploadable image
 * or video field and the JSON part, and upload starts the send. Callbacks are held in fields, so
 * clear() silences a pending reply.
 */
package com.welrozo.signmodule.app.services.dataupload

import android.util.Log
import com.welrozo.signmodule.app.docProcess.Document
import com.welrozo.signmodule.app.docProcess.FieldData
import com.welrozo.signmodule.app.embassy.util.FileUpload
import com.welrozo.signmodule.app.network2.NetException
import com.welrozo.signmodule.app.upload.JsonGen
import java.io.File

class DocumentDataUploadService {

    private val TAG = "DocumentDataUploadService"

    var fileUpload: FileUpload? = null

    var success: ((String) -> Unit)? = null

    var error: ((NetException) -> Unit)? = null

    fun initFileUpload(token: String, url: String) {
        val headers = HashMap<String, String>()
        headers["X-Auth-Token"] = token

        // These lambdas read success and error only when the reply arrives, so callbacks set later
        // by upload still get the result.
        fileUpload = FileUpload(url, HashMap<String, File>(), headers, null, null,
            HashMap(), ArrayList<FieldData>(), { response -> success?.invoke(response.toString()) }, { e -> error?.invoke(e) })

    }

    fun upload(success: (String) -> Unit, error: (NetException) -> Unit) {
        this.success = success
        this.error = error

        fileUpload?.upload()

    }

    private fun setUploadFiles(fieldData: FieldData, path: String, fileUpload: FileUpload?, type: String) {
        fileUpload ?: return
        // Part names are keyed by field position: position 3 gives "f3/image", "f3/snapshot" or
        // "f3/avfile".
        var fileName = "f" + fieldData.fieldPosition + "/image"
        if (type == "snapshot") {
            fileName = "f" + fieldData.fieldPosition + "/snapshot"
        } else if (type == "video") {
            fileName = "f" + fieldData.fieldPosition + "/avfile"
            // For a video at position 3 this adds the parameter
            // {"f3/avfile":{"value":"transpose=2"}}.
            fileUpload.addMultipartParameter("params", "{\"$fileName\":{\"value\":\"transpose=2\"}}")
        }
        if (type == "snapshot") {
            fileUpload.addBitmap(fieldData.photoIdimage, fileName, fieldData)
        }

        fileUpload.add(path, fileName, fieldData)
    }

    fun addFinalJsonToFileupload(fileUpload: FileUpload) {

        // Serialises Document.fieldDataList rather than any list passed to prepareUploadData, so
        // that shared list must hold the current fields.
        val jsonString = JsonGen().getJson(Document.fieldDataList, true)
        Log.d(TAG, "addFinalJsonToFileupload -> generated json")
        Log.d(TAG, jsonString)
        fileUpload.addMultipartParameter("json", jsonString)

    }

    fun prepareUploadData(fieldList: ArrayList<FieldData>) {

        for (fieldData in fieldList) {
            if (fieldData.isUploadable) {
                when {
                    fieldData.type.equals("image", true) -> {
                        val path2 = fieldData.getPhotoidPath()
                        setUploadFiles(fieldData, path2, fileUpload, "image")
                        fieldData.isUploadSuccess = true
                    }

                    fieldData.type.equals("video", true) -> {
                        // A video field sends its photoIdimage bitmap as "f<pos>/snapshot" next to
                        // the video file taken from userData.
                        addSnapshot(fieldData, fileUpload, "snapshot")
                        val path4 = fieldData.userData
                        setUploadFiles(fieldData, path4, fileUpload, "video")
                        fieldData.isUploadSuccess = true
                    }
                }

            }
        }

        // Throws if initFileUpload has not run, because fileUpload is still null.
        addFinalJsonToFileupload(fileUpload!!)
    }

    private fun addSnapshot(fieldData: FieldData, fileUpload: FileUpload?, type: String) {
        val fileName = "f" + fieldData.fieldPosition + "/snapshot"
        fileUpload?.addBitmap(fieldData.photoIdimage, fileName, fieldData)

    }

    fun clear() {
        success = null
        error = null
    }


    companion object {
        /**
         * One shared instance, so the callbacks and FileUpload set through it are seen by every
         * caller.
         */
        var instance: DocumentDataUploadService = DocumentDataUploadService()
    }
}
