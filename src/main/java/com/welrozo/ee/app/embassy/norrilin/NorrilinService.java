/*
 * A process-wide singleton that holds captured front, back and facial document images, a barcode
 * string, and the current activity and event callback for a scanning flow. setCapturedImage routes
 * each bitmap to the front or back slot by the bothSide flag and the scan-side argument.
 * saveToStorage writes a bitmap as a JPEG on a background thread and reports through
 * ImageSaveCallback. The capture, processing, verification and region methods do nothing or return
 * fixed values.
 */
package com.welrozo.ee.app.embassy.norrilin;

import android.app.Activity;
import android.graphics.Bitmap;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;

public class NorrilinService {
    /**
     * Created eagerly when the class loads; the private constructor leaves getInstance as the only
     * way in, so its state persists across activities.
     */
    private static final NorrilinService ourInstance = new NorrilinService();
    private final String TAG = "NorrilinService";
    private String licenseKey = "YOUR_LICENSE_KEY";
    String barcode = "";
    Activity activity;
    EventCallback callback;
    public Bitmap frontImage, backImage, facialImage;
    private boolean bothSide = false;

    public static NorrilinService getInstance() {
        return ourInstance;
    }

    private NorrilinService() {

    }

    public void init(Activity activity) {
        this.activity = activity;
    }

    /**
     * Only a two-sided scan with scanBackSide false fills backImage; the other three combinations
     * all write frontImage. For example, bothSide true with scanBackSide true stores the bitmap as
     * frontImage.
     */
    public void setCapturedImage(Bitmap imageBitmap , boolean scanBackSide) {
        Log.e("NorrilinService","setCapturedImage calling bothSide : " + isBothSide() + " scanBackSide : " + scanBackSide);
        if (isBothSide() && scanBackSide==false){
            Log.e("NorrilinService","double side back");
            backImage = imageBitmap;
        }else if (isBothSide() && scanBackSide==true){ // double side front
            frontImage = imageBitmap;
            Log.e("NorrilinService","double side front");
        }else if (isBothSide()==false && scanBackSide==false){ // single side front
            frontImage = imageBitmap;
            Log.e("NorrilinService","single side front");
        }else if(isBothSide() == false && scanBackSide == true){ // single side front last
            frontImage = imageBitmap;
            Log.e("NorrilinService","single side front last");

        }

    }

    /**
     * Clears only the front and back images; facialImage is kept.
     */
    public void clenIdImages(){
        frontImage = backImage = null;
    }
    /**
     * captureDocument, processData and startFacialRecognition start no capture or processing; the
     * last one only logs.
     */
    public void captureDocument(boolean scanBackSide) {}

    public void processData(){

    }

    public void startFacialRecognition(){
            Log.e("NorrilinService","Process data calling ");
    }


    public String getBarcode() {
        return barcode;
    }

    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }

    public Bitmap getFrontImage() {
        return frontImage;
    }

    public void setFrontImage(Bitmap frontImage) {
        this.frontImage = frontImage;
    }

    public Bitmap getBackImage() {
        return backImage;
    }

    public void setBackImage(Bitmap backImage) {
        this.backImage = backImage;
    }

    public Bitmap getFacialImage() {
        return facialImage;
    }

    public void setFacialImage(Bitmap facialImage) {
        this.facialImage = facialImage;
    }

    public Activity getActivity() {
        return activity;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public EventCallback getCallback() {
        return callback;
    }

    public void setCallback(EventCallback callback) {
        this.callback = callback;
    }

    /**
     * Returns false for every progress value.
     */
    public boolean isVerified(int currentProgressValue) {
        return false;
    }

    public interface EventCallback {
        void onCancelCapture(Bitmap bmImage, HashMap<String, Object> mapStat, Bitmap faceBmp);

        void onCardCroppingFinish(Bitmap mBestImage, boolean isFacial, int docSide, HashMap<String, Object> info);

        void processImageServiceCompleted();
        void didFailWithError(int code, String strError);
    }

    public interface ImageSaveCallback{
        void onImageSave(String path , boolean success ,boolean isFrontImage);
    }


    /**
     * Returns at once; the callback runs on the worker thread, not the UI thread, so callers must
     * switch threads before touching views.
     */
    public void saveToStorage(Bitmap bmpImage , String folder , boolean isFrontImage , ImageSaveCallback callback){
        Thread thread = new Thread(){
            @Override
            public void run() {
                String fileName = "" , path = "";
                File myDir = new File(folder);
                myDir.mkdirs();
                // Each call overwrites front.jpg or back.jpg in that folder, so of two fronts
                // saved to one folder only the latest remains.
                fileName = isFrontImage ? "front.jpg" : "back.jpg";
                path  = myDir.getAbsolutePath() + File.separator + fileName;
                File imagePath = new File(path);
                FileOutputStream out = null;
                try {
                    out = new FileOutputStream(imagePath);
                    // Quality 100 is the highest JPEG setting; compress returns false when
                    // encoding fails, and the callback then gets a null path with success false.
                    boolean saved = bmpImage.compress(Bitmap.CompressFormat.JPEG, 100, out);
                    out.close();
                    callback.onImageSave(saved ? imagePath.getAbsolutePath() : null , saved , isFrontImage);
                } catch (Exception e) {
                    Log.e("NorrilinService","Image save error");
                    e.printStackTrace();
                    // Any exception, such as a null bitmap or a path that can't be opened, reports
                    // a null path with success false.
                    callback.onImageSave(null , false , isFrontImage);
                } finally {
                    // Covers the paths where the close inside the try never ran; closing an
                    // already closed FileOutputStream has no effect.
                    if (out != null) {
                        try {
                            out.close();
                        } catch (IOException ignored) {
                        }
                    }
                }
            }
        };
        thread.start();
    }

    public boolean isBothSide() {
        return bothSide;
    }

    public void setBothSide(boolean bothSide) {
        this.bothSide = bothSide;
    }

    /**
     * getRegion always returns 0, and setRegion discards its argument.
     */
    public int getRegion() {
        return 0;
    }

    public void setRegion(int regionContinent) {
    }
}
