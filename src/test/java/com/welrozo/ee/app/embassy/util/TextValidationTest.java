/*
 * Checks the phone and email rules of the TextValidation singleton against a few accepted and
 * rejected inputs.
 */
package com.welrozo.ee.app.embassy.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rules the login and register forms check their fields with. */
@RunWith(RobolectricTestRunner.class)
public class TextValidationTest {
    private final TextValidation validation = TextValidation.getInstance();

    @Test
    public void phoneNeedsExactlyOneCountryCodePlus() {
        // A number passes only with a single leading plus; no plus, a doubled plus and the empty
        // string all fail.
        assertTrue(validation.isPhoneValid("+94110000000"));
        assertFalse(validation.isPhoneValid("94110000000"));
        assertFalse(validation.isPhoneValid("++94110000000"));
        assertFalse(validation.isPhoneValid(""));
    }

    @Test
    public void emailMustMatchThePattern() {
        assertTrue(validation.isEmailValid("someone@example.com"));
        assertFalse(validation.isEmailValid("someone@"));
        // A null email is rejected rather than throwing.
        assertFalse(validation.isEmailValid(null));
    }
}
