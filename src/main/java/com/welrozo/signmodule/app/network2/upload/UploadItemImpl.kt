/*
 * Contract for an upload that upload starts and cancel stops.
 */
package com.welrozo.signmodule.app.network2.upload

interface UploadItemImpl {
    fun upload()
    fun cancel()
}
