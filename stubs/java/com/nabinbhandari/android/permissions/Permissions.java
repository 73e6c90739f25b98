// Stand-in for the nabinbhandari Android-Permissions library's Permissions (not served): checks
// the permissions and asks the user for the missing ones (through the activity's result registry),
// then reports granted or denied. Rationale and options are not shown.
package com.nabinbhandari.android.permissions;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.Map;

public class Permissions {
    private static int requests;

    public static void check(final Context context, String[] permissions, String rationale, Options options,
                             final PermissionHandler handler) {
        ArrayList<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            handler.onGranted();
        } else if (!(context instanceof ComponentActivity)) {
            handler.onDenied(context, missing);
        } else {
            final ActivityResultLauncher<?>[] launcher = new ActivityResultLauncher<?>[1];
            ActivityResultLauncher<String[]> request = ((ComponentActivity) context).getActivityResultRegistry().register(
                    "permissions-" + (++requests), new ActivityResultContracts.RequestMultiplePermissions(),
                    (Map<String, Boolean> result) -> {
                        launcher[0].unregister();
                        ArrayList<String> denied = new ArrayList<>();
                        for (Map.Entry<String, Boolean> e : result.entrySet()) {
                            if (!Boolean.TRUE.equals(e.getValue())) denied.add(e.getKey());
                        }
                        if (denied.isEmpty()) handler.onGranted();
                        else handler.onDenied(context, denied);
                    });
            launcher[0] = request;
            request.launch(missing.toArray(new String[0]));
        }
    }

    /** Dialog texts of the real library; this stand-in shows no dialogs. */
    public static class Options {
    }
}
