package com.welrozo.ee.app.embassy.util.extention

import android.widget.TextView
import androidx.core.content.ContextCompat
import com.welrozo.ee.app.R

// A field label in red marks an invalid field.
fun TextView.showError() {
    setTextColor(ContextCompat.getColor(context, R.color.red1))
}

fun TextView.resetError(colorRes: Int) {
    setTextColor(ContextCompat.getColor(context, colorRes))
}
