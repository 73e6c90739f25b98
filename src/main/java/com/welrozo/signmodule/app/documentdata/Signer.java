/*
 * Two private fields, name and email, with no constructor or accessors declared.
 */
package com.welrozo.signmodule.app.documentdata;

public class Signer {

    private String name;
    private String email;
}
