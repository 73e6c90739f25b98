/*
 * Small device probes: whether the system reports a camera feature, whether a front camera can be
 * chosen, and whether Wi-Fi or mobile data is connected. Each method stands alone and they share
 * no state.
 */
package com.welrozo.signmodule.app.models;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class HardwareCheck {

	public boolean hasCamera(Activity activity ) {

		PackageManager pm = activity.getPackageManager();
		// if device support camera?
		if (pm.hasSystemFeature(PackageManager.FEATURE_CAMERA)) {
			return true;
		}
		else {
			return false;
		}
	}

	/**
	 * Returns 1 when some camera faces front and the device has more than one camera, else 0; two
	 * cameras with one facing front give 1, while a single front camera gives 0.
	 */
	public int  cameraVailable() {
		int FindFrontCam = -1;
		int numberOfCameras = Camera.getNumberOfCameras();
		int returnID = 0;
		for (int cameraIndex = 0; cameraIndex < numberOfCameras; cameraIndex++) {
			Camera.CameraInfo info = new Camera.CameraInfo();
			Camera.getCameraInfo(cameraIndex, info);
			System.out.println("Cam facing : "+info.facing);
			if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
				FindFrontCam =1;
			}
			
		}
		if (FindFrontCam!=-1 && numberOfCameras != 1){
			returnID=FindFrontCam;
		}
		return returnID;
	}

	public boolean haveNetworkConnection(Context context) {
		boolean haveConnectedWifi = false;
		boolean haveConnectedMobile = false;
		ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo[] netInfo = connManager.getAllNetworkInfo();
		// Only networks typed WIFI or MOBILE count, compared without regard to case; any one of
		// them being connected makes the result true.
		for (NetworkInfo ni : netInfo) {
			if (ni.getTypeName().equalsIgnoreCase("WIFI")){
				if (ni.isConnected()){
					haveConnectedWifi = true;
					System.out.println("***************Connected : "+ni.getTypeName());
				}
			}
			if (ni.getTypeName().equalsIgnoreCase("MOBILE")){
				if (ni.isConnected()){
					haveConnectedMobile = true;
					System.out.println("***************Connected : "+ni.getTypeName());
				}
			}
		}

		return (haveConnectedWifi || haveConnectedMobile);
	}
}
