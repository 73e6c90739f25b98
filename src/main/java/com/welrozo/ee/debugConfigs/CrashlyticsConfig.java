/*
 * One mutable static flag for Crashlytics debug, true by default.
 */
package com.welrozo.ee.debugConfigs;

public class CrashlyticsConfig {

    public static boolean isCrashlyticsDebugAllowed =true;

}
