/*
 * Adds a string-resource lookup to any Fragment through its resources.
 */
package com.welrozo.ee.app.embassy.fragment.base

import androidx.fragment.app.Fragment

fun Fragment.getString (res:Int): String = this.resources.getString(res)
