/*
 * Declares CameraConfig with nothing in it but an empty companion object.
 */
package com.welrozo.signmodule.app.config.cameraconfig

class CameraConfig{
    companion object


}
