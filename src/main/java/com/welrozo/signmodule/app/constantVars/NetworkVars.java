/*
 * Names the HTTP request header that carries the authentication token.
 */
package com.welrozo.signmodule.app.constantVars;

public class NetworkVars {

    public static final String TOKEN_HEADER_KEY = "x-auth-token";
}
