/*
 * Declares an empty RegisterFinishVM class with no members or behavior.
 */
package com.welrozo.ee.app.embassy.fragment.registerfinish

class RegisterFinishVM
