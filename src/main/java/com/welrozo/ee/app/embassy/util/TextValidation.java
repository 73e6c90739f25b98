/*
 * Singleton with checks for empty text, email format and phone format, built on Android's Patterns
 * and PhoneNumberUtils.
 */
package com.welrozo.ee.app.embassy.util;

import android.telephony.PhoneNumberUtils;
import android.util.Patterns;

public class TextValidation {
    private static final TextValidation ourInstance = new TextValidation();

    public static TextValidation getInstance() {
        return ourInstance;
    }

    private TextValidation() {
    }


    public boolean isEmailValid(String email) {

        if (isTextEmpty(email)) {
            return false;
        }
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    public boolean isPhoneValid(String phone) {

        if (isTextEmpty(phone)) {
            return false;
        }

        int cc_digits = 1;

        int oldlen = phone.length();

        // diff counts the plus signs, and the check below needs exactly one, so a number with no
        // "+" fails.
        String n = phone.replace("+", "");
        int diff = oldlen - n.length();

        boolean lengthValid = false;

        // The length includes the plus: "+94110000000" is 12 characters and passes, while 20 or
        // more fails.
        if (oldlen < 20) {
            lengthValid = true;
        }

        boolean matchesPhonePattern = Patterns.PHONE.matcher(phone).matches();

        boolean globalNumberValidate = PhoneNumberUtils.isGlobalPhoneNumber(phone);

        if (matchesPhonePattern && globalNumberValidate && cc_digits == diff && lengthValid) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Null and the empty string both count as empty.
     */
    public boolean isTextEmpty(String text) {
        return text == null || text.length() <= 0;
    }

}
