// Stand-in for the nabinbhandari Android-Permissions library's PermissionHandler (not served).
package com.nabinbhandari.android.permissions;

import android.content.Context;

import java.util.ArrayList;

public abstract class PermissionHandler {
    /** All the permissions asked for are granted. */
    public abstract void onGranted();

    /** Some were refused: deniedPermissions lists them. */
    public void onDenied(Context context, ArrayList<String> deniedPermissions) {
    }
}
