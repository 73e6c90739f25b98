/*
 * Holds app-wide static values: mutable page and button state shared across screens, storage
 * directories resolved once when the class loads, and string keys for field names, content types
 * and signing states.
 */
package com.welrozo.ee.constantVars;

import android.graphics.Bitmap;
import android.os.Environment;

import com.welrozo.ee.EpoaApp;

import java.io.File;

/*
*
* use this variable for store commonly used constant variable in app
* add the variables according its usage
*
* */
public class ConstantVariables {


    public static int buttonVisibility;
    public static int currentVisiblePage=-1;

    public  static String listviewActivity;

    // for the Video Saving Purpose
    public final static String VIDEO_SAVE_DIRECTORY=
            Environment.getExternalStoragePublicDirectory
                    (Environment.
                            DIRECTORY_DCIM).toString()
                    + File.separator + "WelrozoVideo";

    /**
     * Resolved during class initialization, so EpoaApp.appContext must already be set when a
     * non-constant member of this class is first touched; the String constants below are
     * compile-time constants, which are inlined and do not trigger that initialization.
     */
    public final static String PAGE_IMAGE_SAVE_DIRECTORY=
            EpoaApp.appContext.getFilesDir().getAbsolutePath()
                    + File.separator + "WelrozoImages";


    public static Bitmap noiceBitmap=null;

    public static final String  WELROZO_FIELD_NAME = "welrozo";
    public static final String  CHECKBOX_FIELD_NAME = "checkbox";
    public static final String  PHOTOID_FIELD_NAME = "photoid";
    public static final String  ADD_A_LINE_FIELD_NAME = "addaline";

    public static final String TYPE_TEXT = "TEXT";
    public static final String TYPE_VIDEO = "VIDEO";
    public static final String TYPE_CHECKBOX = "CHECKBOX";
    public static final String TYPE_IMAGE = "IMAGE";

    public static final String SIGNING_STATE = "SIGNING";
    public static final String SIGNED_STATE = "SIGNED";
    /**
     * FILLED_STATE and NOT_FILLED_STATE hold the same values as FieldStates.FILLED and
     * FieldStates.NOT_FILLED.
     */
    public static final String FILLED_STATE = "FILLED";
    public static final String NOT_FILLED_STATE = "NOTFILLED";



}
