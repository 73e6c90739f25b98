/*
 * Builds four checkbox image URLs by appending fixed paths to one server base that ends in a
 * slash, so changing that base moves all of them.
 */
package com.welrozo.ee.constantVars;

public class AppUrls {

    private static final String SERVER_DOMAIN = "https://staging.example/";

    public static final String CHECKBOX_UNCHECKED = SERVER_DOMAIN + "UIFW/images/checkbox.png";
    public static final String CHECKBOX_CHECKED = SERVER_DOMAIN + "UIFW/images/checkbox_checked.png";

    public static final String CHECKBOX = SERVER_DOMAIN + "UIFW/images/checkbox-arrow.png";
    public static final String CHECKBOX_BW = SERVER_DOMAIN + "UIFW/images/checkbox_arrow-bh.png";

}
