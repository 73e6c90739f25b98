/*
 * Holds live chat settings; the defaults leave chat disabled with an empty window id.
 */
package com.welrozo.ee.models.ee.config

import com.google.gson.annotations.SerializedName

class LiveChat {
    @SerializedName("chatWindowId")
    var chatWindowId: String = ""

    @SerializedName("enable")
    var enable: Boolean = false
}
