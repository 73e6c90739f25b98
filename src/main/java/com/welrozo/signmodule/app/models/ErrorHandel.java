/*
 * Thin wrappers that write messages to the Android log at debug level under the given tag;
 * errorMessageSpecial frames its message between asterisk lines.
 */
package com.welrozo.signmodule.app.models;

import android.util.Log;

public class ErrorHandel {
	public static void errorMessage(String source, String message) {
		Log.d(source, message);
	}

	public static void errorMessageSpecial(String source, String message) {
		Log.d(source, "*******************");
		Log.d(source, message);
		Log.d(source, "*******************");
	}

	public static void e(String source, String message) {
		Log.d(source, message);
	}
}
