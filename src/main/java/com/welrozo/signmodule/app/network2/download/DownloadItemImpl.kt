/*
 * Contract for a download that perform starts and cancel stops.
 */
package com.welrozo.signmodule.app.network2.download

interface DownloadItemImpl {
    fun perform()
    fun cancel()
}
