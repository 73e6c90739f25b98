package com.welrozo.ee.app.embassy.util.extention

import android.net.Uri
import androidx.fragment.app.Fragment
import com.welrozo.ee.EpoaApp
import com.welrozo.ee.app.R
import java.io.File

/**
 * Uses the application context, so it works without an activity.
 */
fun Int.getString(): String {
    return EpoaApp.appContext.getString(this)
}

fun Fragment.getString(resId : Int): String {
    // requireContext throws if the fragment is not attached.
    return requireContext().getString(resId)
}

fun Int.getURLForResource(): String {
    //Return the package name of the generated R.java class.
    val id= R::class.java.`package`!!.name + File.separator + this
    return Uri.parse("android.resource://" + id).toString()
}
