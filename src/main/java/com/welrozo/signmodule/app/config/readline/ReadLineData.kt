/*
 * Mutable inputs for buildReadLine: template text, signer names, document id and typefaces.
 */
package com.welrozo.signmodule.app.config.readline

import android.graphics.Typeface

class ReadLineData {

    var rawText:String=""
    var consentPerson:String=""
    var firstName:String=""
    var lastName:String=""
    var docName:String=""
    /**
     * Two empty names give a single space.
     */
    val fullName:String
        get()= "$firstName $lastName"
    var docId:String=""
    var defaultTypeFace:Typeface?=null
    var idTypeface:Typeface?=null
}
