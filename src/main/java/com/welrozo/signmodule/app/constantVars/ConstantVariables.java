/*
 * Gathers process-wide constants and mutable statics: field-name and content-type strings,
 * field-state strings, shared UI state, and two storage paths under the app's internal files
 * directory. The fields without final can be reassigned from anywhere, so every caller sees the
 * same current value.
 */
package com.welrozo.signmodule.app.constantVars;

import android.graphics.Bitmap;

import com.welrozo.signmodule.WelrozoApp;

import java.io.File;

public class ConstantVariables {

    public static final String WELROZO_FIELD_NAME = "welrozo";

    public static final String CHECKBOX_FIELD_NAME = "checkbox";

    public static final String ADD_A_LINE_FIELD_NAME = "addaline";

    public static final String PHOTOID_FIELD_NAME = "photoid";

    public static final String TYPE_TEXT = "TEXT";

    public static final String TYPE_VIDEO = "VIDEO";

    public static final String TYPE_IMAGE = "IMAGE";

    public static final String TYPE_CHECKBOX = "CHECKBOX";

    /**
     * Starts at -1, a value no zero-based page position can equal.
     */
    public static int currentVisiblePage = -1;

    public static int buttonVisibility=0;

    public static String listviewActivity;

    public static final String FILLED_STATE = "FILLED";

    public static final String NOT_FILLED_STATE = "NOTFILLED";

    public static final String SIGNING_STATE = "SIGNING";

    public static final String SIGNED_STATE = "SIGNED";

    /**
     * Evaluated when this class first loads, so WelrozoApp's context must already exist by then.
     */
    public static final String VIDEO_SAVE_DIRECTORY =  WelrozoApp.getAppContext().getFilesDir().getAbsolutePath() + File.separator + "WelrozoVideo";

    /**
     * Built from the same files directory as the video path; only a path string is formed here,
     * and no folder is created.
     */
    public static final String PAGE_IMAGE_SAVE_DIRECTORY =  WelrozoApp.getAppContext().getFilesDir().getAbsolutePath() + File.separator + "WelrozoImages";

    public static Bitmap noiceBitmap =null;

}
