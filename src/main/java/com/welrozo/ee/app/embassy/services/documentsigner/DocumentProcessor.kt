/*
 * Parses a document JSON into a `Discovered` object and gives each field on each page a
 * `FieldInput` taken from the current signer (`me`) or from `others`, matched by field position.
 * It then flattens the fields into `FieldData` entries that record ownership, uploadability and
 * fill status. `jsonToObject` calls `fillDocument` itself, and it must run before
 * `createFieldObjectList`, which reads each field's attached input and `me`.
 * `createFieldObjectList` appends to `fieldDataList` and does not clear it first.
 */
package com.welrozo.ee.app.embassy.services.documentsigner

import com.google.gson.Gson
import com.welrozo.signmodule.app.constantVars.FieldStates
import com.welrozo.signmodule.app.docProcess.FieldData
import com.welrozo.signmodule.app.documentdata.Discovered
import com.welrozo.signmodule.app.documentdata.FieldInput
import com.welrozo.signmodule.app.documentdata.Fields
import com.welrozo.signmodule.app.models.util.L
import java.util.Objects

class DocumentProcessor {
    /**
     * Stays null until a parse succeeds, and every method here returns early or falls back when it
     * is null.
     */
    var document : Discovered? = null
    var fieldDataList: ArrayList<FieldData> = ArrayList()
    var documentState = ""

    fun jsonToObject(json: String) {
        val gson = Gson()
        // Any exception from parsing or filling is caught and dropped. A parse failure leaves
        // `document` as it was, and a failure during filling leaves it partly filled.
        try {
            document = gson.fromJson(json, Discovered::class.java)
            fillDocument()
        } catch (e: Exception) {
            e.message
        }
    }

    /**
     * Skips pages with null or empty field lists, and overwrites every other field's `fieldInput`,
     * replacing whatever the JSON held.
     */
    fun fillDocument(){
        if(document==null)
            return
        if(document!!.pages==null)
            return
        for (page in document!!.pages!!) {
            if(page.fields==null)
                continue
            if(page.fields!!.isEmpty())
                continue
            for (field in page.fields!!) {
                field.fieldInput
                // The result is never null, because the lookup falls back to an empty
                // `FieldInput`.
                field.fieldInput = getFieldInputFromMeOrOther(field)
            }
        }
    }

    /**
     * The signer's own inputs come first: a position match in `me.fieldInputs` is returned at
     * once. Otherwise only `others` whose cname is "pf" are searched, or all of them when the
     * document has a sequence. The last matching other wins because the loop never breaks. If
     * nothing matches, an empty `FieldInput` is returned.
     */
    fun getFieldInputFromMeOrOther(field: Fields) : FieldInput {
        val fieldPosition = field.fieldPosition
        field.isPreFill
        if (document?.me != null){
            val me  = document!!.me
            if(me!!.fieldInputs.isNotEmpty()){
                val inputFromArray = getFieldInputFromArray(me!!.fieldInputs, fieldPosition)
                if (inputFromArray!=null){
                    // An input counts as signed when its owner's state is SIGNED,
                    // case-insensitive, or when the input's own state equals `FieldStates.FILLED`.
                    if (me.state.equals("SIGNED", ignoreCase = true)) {
                        inputFromArray.isSignedField = true
                    } else if (inputFromArray.state.equals(FieldStates.FILLED, ignoreCase = true)) {
                        inputFromArray.isSignedField = true
                    }
                    return inputFromArray
                }
            }
        }

        // In some cases "pf" will told as Others
        var returnFieldInput:FieldInput? = null
        if (document?.others != null) {
            // There is no break, so a match in a later entry replaces an earlier one.
            for (other in document!!.others!!) {
                if(other.fieldInputs==null)
                    continue
                if(other.cname.equals("pf",ignoreCase = true) ||
                    document!!.isHasSequence
                ) {
                    val inputFromArray = getFieldInputFromArray(other.fieldInputs, fieldPosition)
                    if (inputFromArray != null) {
                        if (other.state.equals("SIGNED", ignoreCase = true)) {
                            inputFromArray.isSignedField = true
                            L.e("Document", "isSignedField " + inputFromArray.fieldPosition)
                        } else if (inputFromArray.state.equals(FieldStates.FILLED, ignoreCase = true)) {
                            inputFromArray.isSignedField = true
                            L.e("Document", "isSignedField " + inputFromArray.fieldPosition)
                        }
                        returnFieldInput = inputFromArray
                    }
                }
            }
            if(returnFieldInput != null){
                return returnFieldInput
            }
        }

        return FieldInput()
    }

    /**
     * Builds one `FieldData` per field in page order, assuming `fillDocument` has already attached
     * the inputs.
     */
    fun createFieldObjectList() {
        if (document == null) return
        if (document!!.pages == null) return
        for (page in document!!.pages!!) {
            for (field in page.fields) {
                val b = FieldData()
                var fieldInput: FieldInput? = null
                fieldInput = field.fieldInput
                b.fieldPosition = field.fieldPosition
                b.name = field.kind.name
                b.pageNumber = page.pageNumber
                b.type = field.kind.type
                b.screenPos = field.screenPos
                if (fieldInput != null) b.state = fieldInput.state
                if (field.kind.type == "VIDEO") {
                    // `VIDEO` fields copy `me.fullName`, so such a document needs a non-null `me`,
                    // or this throws.
                    b.funlName = document!!.me!!.fullName
                }
                // True only when `me` holds an input at this exact position.
                b.isBelongs = isBelongsToMe(field.fieldPosition)
                // Group and checked or unchecked images are copied only when the type is
                // `CHECKBOX` and the name is exactly "checkbox".
                if (field.kind.type == "CHECKBOX" && field.kind.name == "checkbox") {
                    if (Objects.nonNull(field.group)) b.group = field.group
                    if (Objects.nonNull(field.kind.fileImage2)) b.checkedImage =
                        field.kind.fileImage2
                    if (Objects.nonNull(field.kind.fileImage3)) b.unCheckedImage =
                        field.kind.fileImage3
                }
                // Owned `VIDEO` or `IMAGE` fields need an upload, and `JsonGenForIdDoc.getJson`
                // skips them until `isUploadSuccess` is set.
                if (b.isBelongs && (b.type.equals("VIDEO", ignoreCase = true) || b.type.equals(
                        "IMAGE",
                        ignoreCase = true
                    ))
                ) {
                    b.isUploadable = true
                }
                if (fieldInput != null) {
                    b.state = fieldInput.state
                    b.isSignedField = fieldInput.isSignedField
                    // Media that is already signed counts as uploaded and filled, so `getJson`
                    // keeps it without a new upload.
                    if (fieldInput.isSignedField && b.isBelongs && (b.type.equals(
                            "VIDEO",
                            ignoreCase = true
                        ) || b.type.equals("IMAGE", ignoreCase = true))
                    ) {
                        b.isUploadable = true
                        b.isUploadSuccess = true
                        b.isFillStatus = true
                    }
                    b.prompt = fieldInput.prompt
                    b.userData = fieldInput.data
                    b.signerVideo_url = fieldInput.signerVideo_url
                    // Sets `isFillStatus`, which `getJson` reads to decide whether an unfilled
                    // image gets an alternate text kind.
                    if (fieldInput.state != null && fieldInput.state.equals(
                            "FILLED",
                            ignoreCase = true
                        )
                    ) {
                        b.isFillStatus = true
                    }
                }
                fieldDataList.add(b)
            }
        }
    }

    /**
     * Linear scan that returns the first input whose position equals `position` exactly, or null.
     */
    fun getFieldInputFromArray(fieldInputs : Array<FieldInput>, position : String) : FieldInput? {
        for (fieldInput in fieldInputs) {
            if (position == fieldInput.fieldPosition)
                return fieldInput
        }
        return null
    }

    fun isBelongsToMe(position: String?) : Boolean {
        if(document == null) return false
        if(document!!.me == null) return false
        if(document!!.me!!.fieldInputs == null) return false
        // A null position throws here.
        val item = getFieldInputFromArray(document!!.me!!.fieldInputs,position!!)
        if(item != null) return true
        return false
    }

}
