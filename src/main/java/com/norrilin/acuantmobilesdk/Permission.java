/*
 * Integer codes for camera and location permissions, distinct from each other.
 */
package com.norrilin.acuantmobilesdk;

public class Permission {
    public final static int PERMISSION_CAMERA = 100;
    public final static int PERMISSION_LOCATION = 200;
}
