/*
 * Exposes one UploadQue created in its companion object; it holds no other state.
 */
package com.welrozo.signmodule.app.network2.upload

class UploadQue {
    companion object {
        val instance = UploadQue()
    }

}
