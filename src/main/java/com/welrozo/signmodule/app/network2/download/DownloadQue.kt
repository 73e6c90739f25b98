/*
 * Exposes one DownloadQue created in its companion object; it holds no other state.
 */
package com.welrozo.signmodule.app.network2.download

class DownloadQue {
    companion object {
        val instance = DownloadQue()
    }
}
