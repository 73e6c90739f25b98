/*
 * Turns the `FieldData` list into the final submission JSON. Only fields that belong to the signer
 * and are not waiting on an upload are kept. Each kept field's data is chosen by the kind name
 * found in `Document.document` for its position, and its state is forced to FILLED. The output is
 * serialized, reparsed as a map to add `flashUsed=false` at the recorded positions, and serialized
 * again. `get` and `getKindName` read the static `Document` data, which must already be populated.
 */
package com.welrozo.ee.app.embassy.services.documentsigner

import android.util.Log
import com.google.gson.Gson
import com.welrozo.signmodule.app.config.DocumentConfig
import com.welrozo.signmodule.app.docProcess.Document
import com.welrozo.signmodule.app.docProcess.FieldData
import com.welrozo.signmodule.app.models.CreatePdf
import com.welrozo.signmodule.app.models.output.Alt
import com.welrozo.signmodule.app.models.output.Field
import com.welrozo.signmodule.app.models.output.FinalJson
import com.welrozo.signmodule.app.models.output.Positions

class JsonGenForIdDoc {

    /**
     * Collects positions of "welrozo" fields. It is never cleared, so it grows across getJson
     * calls on the same instance.
     */
    var tobeEdit: MutableList<String> = ArrayList()
    private  val TAG: String = "JsonGen"

    /**
     * Returns null if the reparse or the second serialization fails.
     */
    fun getJson(data: List<FieldData>, isFinal: Boolean): String? {

        val finalJson = FinalJson()
        finalJson.setIsFinal(isFinal)
        finalJson.legalName = CreatePdf.fullName
        finalJson.initials = CreatePdf.initilas

        try {
            finalJson.appVersion = "2.1.4"
        } catch (e: Exception) {
            e.printStackTrace()
        }

        for (b in data) {
            // For example, an owned `IMAGE` that is not yet uploaded is left out, while foreign
            // fields are always left out.
            if (!b.isBelongs)
                continue
            if (b.isUploadable && !b.isUploadSuccess) {
                Log.d(TAG,b.fieldPosition.toString())
                continue
            }
            val field = Field()
            val fieldPosition = b.fieldPosition
            // A null kind name, meaning no field at this position, falls through to the else
            // branch.
            val kindName = getKindName(fieldPosition)
            Log.e(TAG, "")
            Log.e(TAG, "b.getName : " + b.getName() + " KindName : " + kindName)
            Log.e(TAG, "")
            when (kindName) {
                "signature" -> {
                    // User data "abc" becomes "/abc/".
                    field.data = "/" + b.userData + "/"
                }
                "welrozo" -> {
                    tobeEdit.add(b.fieldPosition)
                    // Takes the signer name from `DocumentConfig` first, then from `CreatePdf`.
                    field.data = fullName
                    field.recordedSeconds = b.videoDuration
                    field.useInputFrom = b.useInputFrom
                }
                "image", "handsignature" -> {
                    field.data = "image"
                    field.useInputFrom = b.useInputFrom
                }
                else -> {
                    // A null `userData` turns into the text "null" here, which the `_TITLE` check
                    // below resets to "".
                    field.data = b.userData.toString() + ""
                }
            }
            field.fieldPosition = b.fieldPosition
            field.screenPos = null
            field.state = "FILLED"
            // An image that has not been filled is sent as an empty TEXT entry with the alternate
            // kind "addaline".
            if (!b.isFillStatus && b.getName() == "image") {
                val alt = Alt()
                field.altKind = alt
                alt.name = "addaline"
                alt.type = "TEXT"
                field.data = ""
            }
            val type = b.type
            val lowerType = type.lowercase()
            when (lowerType) {
                "text" -> {
                    val prompt: String = b.prompt
                    if (prompt.contains("_TITLE")) {
                        if (b.userData == null) {
                            field.data = ""
                        }
                    }
                }
            }
            finalJson.fieldInputs.add(field)
        }

        val toJson = Gson().toJson(finalJson)
        var result: String? = null
        try {
            // The JSON is reparsed as a map so that flashUsed=false can be added to entries at the
            // welrozo positions.
            var mutableMap: MutableMap<String, Any> = Gson().fromJson(toJson, MutableMap::class.java) as MutableMap<String, Any>

            // Gson parses JSON objects into maps and arrays into lists, which allows these casts.
            var map1: MutableList<MutableMap<String, Any>> = mutableMap["fieldInputs"] as MutableList<MutableMap<String, Any>>
            for (map in map1) {

                for (toBEE in tobeEdit) {
                    if (map["fieldPosition"] == toBEE) {
                        map.put("flashUsed", false)
                    }

                }
            }

            // If an exception is thrown, `result` stays null.
            result = Gson().toJson(mutableMap)

        } catch (e: Exception) {
            e.printStackTrace()
        }
        println("FINAL JSON $result")
        return result
    }


    /**
     * Takes width and height from the matching entry's `photoIdimage` and left and top from the
     * page field at the same position. If that position has no page field, it moves on to the next
     * entry, and it returns null if nothing matches.
     */
    fun get(position: String): Positions? {
        for (data in Document.fieldDataList) {
            if (data.getFieldPosition() == position) {
                val positions = Positions()
                positions.height = data.photoIdimage.getHeight()
                positions.width = data.photoIdimage.getWidth()
                val pages = Document.document.getPages()
                for (page in pages) {
                    val fields = page.fields
                    for (fields1 in fields) {

                        if (data.getFieldPosition() == fields1.fieldPosition) {
                            positions.left = fields1.screenPos.left

                            positions.top = fields1.screenPos.top

                            return positions
                        }

                    }
                }

            }
        }
        return null
    }

    /**
     * The break leaves only the inner loop, so a match on a later page overrides an earlier one.
     * Returns null when no field has this position.
     */
    fun getKindName(position: String): String? {
        var kindName: String? = null;
        val pages = Document.document.getPages();
        for (page in pages) {
            val fields = page.fields
            for (field in fields) {
                if (field.fieldPosition == position) {
                    kindName = field.getKind().getName();
                    break;
                }
            }
        }
        return kindName;
    }


    val fullName: String?
        get() {
            return if (DocumentConfig.getInstance().signerFullName != null) DocumentConfig.getInstance().signerFullName else CreatePdf.fullName
        }


}
