/*
 * Validates email and phone text with the Android Patterns matchers. A phone number must also pass
 * PhoneNumberUtils.isGlobalPhoneNumber, contain exactly one '+', and be 7 to 19 characters long,
 * counted before trimming.
 */
package com.welrozo.ee.app.embassy.util.extention

import android.telephony.PhoneNumberUtils
import android.util.Patterns

fun String.isEmailValid(): Boolean{
    return trim().isNotEmpty() && Patterns.EMAIL_ADDRESS.matcher(this.trim()).matches()
}

fun String.isPhoneValid(): Boolean{
    val plusCount = this.length - (this.replace("+","")).length
    val isLengthValid = this.length in 7..19
    return trim().isNotEmpty() && Patterns.PHONE.matcher(this.trim()).matches()
            && PhoneNumberUtils.isGlobalPhoneNumber(this.trim())
            && (plusCount == 1 && isLengthValid)
}
