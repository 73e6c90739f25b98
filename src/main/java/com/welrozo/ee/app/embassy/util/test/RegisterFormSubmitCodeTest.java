/*
 * Declares an empty public class with no fields or methods.
 */
package com.welrozo.ee.app.embassy.util.test;

public class RegisterFormSubmitCodeTest {
}
