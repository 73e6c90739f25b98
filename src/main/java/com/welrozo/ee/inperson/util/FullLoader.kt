package com.welrozo.ee.inperson.util

import android.app.Activity
import android.view.ViewGroup
import android.widget.TextView
import com.welrozo.ee.app.R

/** The sign module's full-screen loader, with the message passed to show(message) under its progress bar. */
class FullLoader(private val parent: ViewGroup, activity: Activity) :
    com.welrozo.signmodule.app.inperson.util.FullLoader(parent, activity) {
    fun show(message: String) {
        parent.findViewById<TextView>(R.id.loaderMessage).text = message
        show()
    }
}
