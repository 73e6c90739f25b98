/*
 * In-app camera screen built on android.hardware.Camera for one document field, given by the
 * "position" extra. onCreate opens camera 0, turns the preview 90 degrees and attaches a
 * CameraPreview. The capture button fires a picture whose JPEG bytes are decoded, rotated and
 * written as welrozo.png on a background thread; PictureDisplay is then started with the file
 * path, the position and "issave". The camera lives in a static field and is released in onPause.
 * After a pause, onResume restarts the activity with the same position. Back releases the camera
 * and returns to SignDocument.
 */
package com.welrozo.signmodule.app.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.os.Bundle;
import android.util.Log;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.welrozo.signmodule.WelrozoApp;
import com.welrozo.signmodule.app.R;
import com.welrozo.signmodule.app.models.CameraPreview;
import com.welrozo.signmodule.app.models.ErrorHandel;
import com.welrozo.signmodule.app.models.util.L;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

public class CameraPictureCustom extends AppCompatActivity {
    private final String TAG = "CameraPictureCustom";
    private Button capturephoto;
    /**
     * Static. Set in onCreate, and set to null by onPause and onBackPressed after release.
     */
    public static Camera mCamera;
    public static Bitmap camOutPut;
    private CameraPreview mPreview;
    private String position;
    /**
     * Set true in onPause and never reset, so a new instance starts false and onResume restarts
     * only when a pause has happened.
     */
    private boolean isSleep = false;
    /**
     * Never reset in this class, so each instance fires at most one capture, however often the
     * button is tapped.
     */
    private boolean isImageButtonClicked = false;
    private Context context;
    ImageButton imageButton;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera_picture_custom);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON); //keep the screen on while this activity is shown
        context = this;
        // When "position" is missing, getIntentdata finishes and starts SignDocument, but onCreate
        // still goes on to open the camera.
        getIntentdata();
        // Create an instance of Camera
        mCamera = getCameraInstance();
        if (mCamera != null) {
            // The fixed 90 degrees affects only the on-screen preview; the rotation of the saved
            // image is computed separately in the picture callback.
            mCamera.setDisplayOrientation(90);

            mPreview = new CameraPreview(this, mCamera);
            FrameLayout preview = (FrameLayout) findViewById(R.id.cameraPreview);
            preview.addView(mPreview);
            capturephoto = (Button) findViewById(R.id.btncapture);
            imageButton = (ImageButton) findViewById(R.id.imageButton);
            takePicture();
        } else {
            Log.e(TAG, "camera instance null");
        }


    }

    @Override
    protected void onResume() {
        super.onResume();

        if (isSleep) {
            Log.d("onResume", "THIS IS SLEEP CALLED");
            /*reconnect camera on resume*/
            if (mCamera != null) {
                try {
                    mCamera.reconnect();
                    Log.d("onResume", "THIS IS CAMERA RECONNECT CALLED");
                } catch (IOException e) {
                    Log.d("onResume", "THIS IS CAMERA RECONNECT ERROR");
                    e.printStackTrace();
                }
            }

            // The activity restarts itself with its own intent and re-adds the position, so the
            // new instance opens the camera fresh in onCreate.
            Intent intent = getIntent();
            intent.putExtra("position", position);

            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            finish();
            startActivity(intent);
            Log.d("onResume", "THIS IS ACTIVITY RESTART CALLED");
        }
    }


    /**
     * Opens camera id 0. Any exception, such as the camera being in use or absent, is logged and
     * gives null.
     */
    public static Camera getCameraInstance() {
        Camera c = null;
        try {
            c = Camera.open(0); // attempt to get a Camera instance
        } catch (Exception e) {
            // Camera is not available (in use or does not exist)

            e.printStackTrace();
        }
        return c; // returns null if camera is unavailable
    }

    /**
     * Sets auto focus and auto white balance only when the camera lists them as supported;
     * otherwise it logs and keeps the current mode. A null camera returns at once.
     */
    public static void setCamParam(Camera camera) {

        if (camera == null)
            return;


        Camera.Parameters p = camera.getParameters();

        List<String> f = p.getSupportedFocusModes();

        if (f != null) {

            if (f.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {

                p.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);

            } else {

                L.e("CAM", "no FOCUS_MODE_AUTO modes");
            }

        } else {

            L.e("CAM", "f null");
        }


        List<String> w = p.getSupportedWhiteBalance();

        if (w != null) {

            if (w.contains(Camera.Parameters.WHITE_BALANCE_AUTO)) {

                p.setWhiteBalance(Camera.Parameters.WHITE_BALANCE_AUTO);

            } else {

                L.e("CAM", "no WHITE_BALANCE_AUTO modes");
            }
        }

        // The collected parameters are applied in one call after both choices.
        camera.setParameters(p);
    }

    @Override
    protected void onPause() {
        super.onPause();

        // The flag is set before release, so the next onResume restarts the activity.
        isSleep = true;
        // If opening failed and mCamera is null, the resulting exception is caught and logged
        // here.
        try {
            mCamera.release();
            mCamera = null;
            Log.d("onStop", "THIS IS onStop*********");
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.d("onPause", "THIS IS onPause*********");
    }

    @Override
    protected void onStop() {
        super.onStop();



    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.d("onDestroy", "THIS IS onDestroy*********");
    }

    private Camera.PictureCallback pictureCallback = new Camera.PictureCallback() {
        @Override
        public void onPictureTaken(byte[] data, Camera camera) {
            // Decoding, rotating and writing happen on a new thread; only the start of
            // PictureDisplay goes back to the UI thread.
            Thread thread = new Thread(new Runnable() {

                @Override
                public void run() {
                    byte[] datas = data;
                    Bitmap shot = BitmapFactory.decodeByteArray(datas, 0, datas.length);


                    int w = shot.getWidth();
                    int h = shot.getHeight();
                    Matrix matrix = new Matrix();
                    // Rotation comes from getPreviewOrientation for camera 0. Example: sensor
                    // orientation 90 with the device at ROTATION_0 gives 90 degrees.
                    matrix.preRotate(getPreviewOrientation(context, 0));

                    Bitmap rotatedBitmap = Bitmap.createBitmap(shot, 0, 0, w, h, matrix, false);
                    // Any earlier welrozo.png is deleted first, so an old shot is not left under
                    // this name.
                    File file = new File(WelrozoApp.getAppContext().getFilesDir().getAbsolutePath(), "welrozo.png");
                    if (file.exists()) {
                        file.delete();
                    }

                    try {

                        FileOutputStream outputStream = new FileOutputStream(file);

                        try {
                            // Quality 100 is ignored for PNG, which is lossless.
                            rotatedBitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
                            outputStream.flush();
                        } finally {
                            outputStream.close();
                        }
                    } catch (FileNotFoundException e1) {
                        // Write errors are only logged; PictureDisplay is still started with the
                        // path.
                        e1.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    // startActivity is posted to the UI thread because this code runs on the
                    // worker thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Intent intent = new Intent(CameraPictureCustom.this, PictureDisplay.class);
                            intent.putExtra("path", file.getAbsolutePath());
                            intent.putExtra("position", position);
                            intent.putExtra("issave", true);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                            // This activity is not finished here.
                            startActivity(intent);
                        }
                    });
                }
            });
            thread.start();
        }
    };

    private void takePicture() {
        imageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toast shows before capture. The null check below only logs, and takePicture
                // is called either way.
                if (!isImageButtonClicked) {
                    isImageButtonClicked = true;
                    Toast.makeText(context, "Please wait.Image is saving ", Toast.LENGTH_SHORT).show();
                    if (mCamera ==  null)
                    {
                        ErrorHandel.errorMessageSpecial("takePicture","Check Camera : NULL");
                    }else
                    {
                        ErrorHandel.errorMessageSpecial("takePicture","Check Camera : NOT NULL");
                    }

                    mCamera.takePicture(null, null, pictureCallback);
                }


            }
        });
    }


    /**
     * Maps the display's Surface rotation constant to 0, 90, 180 or 270 degrees; an unknown value
     * stays 0.
     */
    public int getDeviceOrientation(Context _context) {


        int rotation = ((WindowManager) _context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRotation();
        int degree = 0;
        switch (rotation) {
            case Surface.ROTATION_0:
                degree = 0;
                break;
            case Surface.ROTATION_90:
                degree = 90;
                break;
            case Surface.ROTATION_180:
                degree = 180;
                break;
            case Surface.ROTATION_270:
                degree = 270;
                break;
        }

        Log.d("getDeviceOrientation", "THIS IS rotation");
        return degree;


    }

    /**
     * Computes (sensor orientation - device rotation + 360) % 360; adding 360 keeps the result
     * non-negative. Example: sensor 90 with device 270 gives (90 - 270 + 360) % 360 = 180.
     */
    public int getPreviewOrientation(Context _context, int _cameraId) {


        Camera.CameraInfo info =
                new android.hardware.Camera.CameraInfo();
        android.hardware.Camera.getCameraInfo(_cameraId, info);

        int rotation = getDeviceOrientation(_context);
        int degrees = 0;
        degrees = (info.orientation - rotation + 360) % 360;


        return degrees;
    }

    private void getIntentdata() {
        if (getIntent().getExtras().containsKey("position")) {
            // toString() lets a non-String "position" extra through as text. getExtras() must not
            // be null here.
            position = getIntent().getExtras().get("position").toString();
        } else {
            Intent backtosignDoc = new Intent(this, SignDocument.class);
            backtosignDoc.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            backtosignDoc.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            finish();
            startActivity(backtosignDoc);
        }


    }

    @Override
    public void onBackPressed() {

        // Releasing first frees camera 0 before SignDocument takes over. The flags clear
        // activities above SignDocument, and started is reset before leaving.
        try {
            /*release camera before leaving*/
            if (mCamera != null) {
                mCamera.release();
                mCamera = null;
            }

            Intent backtosignDoc = new Intent(this, SignDocument.class);
            backtosignDoc.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            backtosignDoc.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

            SignDocument.started = false;
            finish();
            startActivity(backtosignDoc);
            Log.d("onStop", "THIS IS onBackPressed*********");

        } catch (Exception e) {
            e.printStackTrace();
        }

        Log.d("onPause", "THIS IS onBackPressed*********");
    }
}
