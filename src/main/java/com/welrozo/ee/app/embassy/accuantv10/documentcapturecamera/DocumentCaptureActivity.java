/*
 * The camera is opened in onResume and released in onPause. The preview only starts when both a
 * camera and a surface exist, so whichever of onResume and surfaceCreated comes second starts it.
 * A single button press takes one picture. The picture callback then stores the file, sets the
 * result and finishes the activity.
 */
package com.welrozo.ee.app.embassy.accuantv10.documentcapturecamera;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.welrozo.ee.app.R;
import com.welrozo.ee.app.embassy.accuantv10.Constants;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Shows the camera preview and takes one picture of a document side when the capture button is
 * pressed. The JPEG goes to the cache folder and its path back to the caller under
 * Constants.IMAGE_PATH; without a camera the activity ends cancelled.
 */
public class DocumentCaptureActivity extends Activity implements SurfaceHolder.Callback {
    private static final String TAG = "DocumentCaptureActivity";
    private Camera camera;
    private SurfaceHolder holder;
    /**
     * Reset in onResume; stays true until the activity finishes after a capture.
     */
    private boolean capturing;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_document_capture);
        ((SurfaceView) findViewById(R.id.documentPreview)).getHolder().addCallback(this);
        findViewById(R.id.captureBtn).setOnClickListener(v -> capture());
    }

    @Override
    protected void onResume() {
        super.onResume();
        capturing = false;
        try {
            // Returns null on a device without a back camera. An error opening the camera lands in
            // the catch, and both cases then end the activity cancelled.
            camera = Camera.open();
        } catch (RuntimeException e) {
            Log.e(TAG, "Camera not available", e);
        }
        if (camera == null) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        // Back cameras sit at 90 degrees to the natural orientation on almost every phone.
        camera.setDisplayOrientation((450 - 90 * getWindowManager().getDefaultDisplay().getRotation()) % 360);
        // Without a surface yet, surfaceCreated starts the preview instead.
        if (holder != null) startPreview();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            // Cleared so that capture and surfaceCreated do nothing until onResume opens the
            // camera again.
            camera = null;
        }
    }

    private void startPreview() {
        try {
            camera.setPreviewDisplay(holder);
            camera.startPreview();
        } catch (IOException e) {
            Log.e(TAG, "Preview failed", e);
        }
    }

    private void capture() {
        // Taps while a picture is pending are ignored.
        if (camera == null || capturing) return;
        capturing = true;
        camera.takePicture(null, null, (data, cam) -> {
            // The same cache file is overwritten by each capture.
            File file = new File(getCacheDir(), "document.jpg");
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(data);
                // The path is only returned after the whole JPEG has been written.
                setResult(RESULT_OK, new Intent().putExtra(Constants.IMAGE_PATH, file.getAbsolutePath()));
            } catch (IOException e) {
                Log.e(TAG, "Saving the picture failed", e);
                setResult(RESULT_CANCELED);
            }
            finish();
        });
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        holder = surfaceHolder;
        if (camera != null) startPreview();
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        // Cleared so that onResume does not attach a surface that no longer exists.
        holder = null;
    }
}
