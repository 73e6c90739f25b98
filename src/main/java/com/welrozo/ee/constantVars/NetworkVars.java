package com.welrozo.ee.constantVars;

// for request to server
public class NetworkVars {
    /**
     * HTTP header names are case-insensitive, so this matches the X-Auth-Token header that
     * Downloader sends.
     */
    public static final String TOKEN_HEADER_KEY = "x-auth-token";
}
