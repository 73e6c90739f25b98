/*
 * Holds a global switch that allows Crashlytics debug reporting.
 */
package com.welrozo.signmodule.app.debugConfigs;

public class CrashlyticsConfig {

    public static boolean isCrashlyticsDebugAllowed = true;
}
