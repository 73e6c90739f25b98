/*
 * Describes form input limits as optional requirements plus a list of destination strings that
 * starts empty.
 */
package com.welrozo.ee.models.ee.forminput

import com.google.gson.annotations.SerializedName

class Constraints {
    @SerializedName("requirements")
    var requirements: Requirements? = null

    @SerializedName("destinations")
    var destinations: ArrayList<String>? = arrayListOf()
}
