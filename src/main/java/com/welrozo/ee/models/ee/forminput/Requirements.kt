/*
 * Holds form requirement values; both nullable fields start at 0 and false.
 */
package com.welrozo.ee.models.ee.forminput

import com.google.gson.annotations.SerializedName

class Requirements {
    @SerializedName("requiredIds")
    var requiredIds: Int? = 0

    @SerializedName("allowWesternUnion")
    var allowWesternUnion: Boolean? = false
}
