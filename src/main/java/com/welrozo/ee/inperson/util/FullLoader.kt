package com.welrozo.ee.inperson.util

import android.app.Activity
import android.view.ViewGroup

/**
 * The sign module's full-screen loader. Its full_loader layout holds no text, so the message
 * passed to show(message) is not displayed.
 */
class FullLoader(parent: ViewGroup, activity: Activity) :
    com.welrozo.signmodule.app.inperson.util.FullLoader(parent, activity) {
    fun show(message: String) = show()
}
