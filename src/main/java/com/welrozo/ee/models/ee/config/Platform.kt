/*
 * Pairs a production and a test AppConfig, and either may be null.
 */
package com.welrozo.ee.models.ee.config

class Platform {
    var production: AppConfig? = null
    var test: AppConfig? = null
}
