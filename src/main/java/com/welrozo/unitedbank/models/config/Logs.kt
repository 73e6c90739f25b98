/*
 * Mutable log settings: an endpoint string and an enabled flag, off by default.
 */
package com.welrozo.unitedbank.models.config

public class Logs {

    public var endpoint = ""
    public var enabled = false
}
