package com.welrozo.ee.models.ee.config

import com.google.gson.annotations.SerializedName

class Server {
    /**
     * Base URL the app's endpoints are built on.
     */
    @SerializedName("url")
    var url: String? = null

    @SerializedName("maintain")
    var maintain: Maintain? = null
}
