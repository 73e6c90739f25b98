package com.norrilin.acuantmobilesdk.internal.auth;

import android.util.Base64;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/**
 * Builds values for the HTTP Basic Authorization header.
 */
public final class BasicAuthEncoder
{
    /**
     * Returns a Basic Authenticated header.
     *
     * @param username the user name.
     * @param password the password.
     * @return the basic auth header.
     */
    public static String basicAuthHeader(final String username, final String password)
    {
        return basicAuthHeader(username, password, Charset.forName("ISO-8859-1"));
    }

    /**
     * Returns a Basic Authenticated header.
     *
     * @param username the user name.
     * @param password the password.
     * @param charset  the charset; not applied, the platform default charset encodes user name and password.
     * @return the basic auth header.
     */
    public static String basicAuthHeader(final String username, final String password, final Charset charset)
    {
        // User name and password are joined with a colon; "user" and "pass" encode as
        // "dXNlcjpwYXNz".
        byte[] auth = Base64.encode((username + ":" + password).getBytes(), Base64.NO_WRAP);

        // Base64 output is ASCII, so reading it as UTF-8 leaves it unchanged.
        return "Basic " + new String(auth, StandardCharsets.UTF_8);
    }
}
