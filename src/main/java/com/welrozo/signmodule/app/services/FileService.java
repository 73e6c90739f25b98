/*
 * Writes bitmaps as PNG files into the app's storage folders and records the resulting absolute
 * paths. The non-empty save methods each start a new thread, and all but saveToSDCard1 write
 * through saveToSDCard. They then store the path on the page, field input or FieldData. Any
 * callback runs on that background thread, so callers must switch threads before touching views.
 * File names come from the page number, the kind name or the field position without dots, so
 * saving again with the same key overwrites the earlier file.
 */
package com.welrozo.signmodule.app.services;

import android.app.Activity;
import android.graphics.Bitmap;
import android.util.Log;

import com.welrozo.signmodule.WelrozoApp;
import com.welrozo.signmodule.app.docProcess.FieldData;
import com.welrozo.signmodule.app.documentdata.Fields;
import com.welrozo.signmodule.app.documentdata.Pages;
import com.welrozo.signmodule.app.models.ErrorHandel;
import com.welrozo.signmodule.app.models.util.Helpers;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Map;

public class FileService {

    final String TAG = "FileService";
    /**
     * Reading these when an instance is created loads LocalStoragManageService, whose paths need
     * the app context to exist.
     */
    final String PAGE_IMAGE_PATH = LocalStoragManageService.PAGES_PATH;
    final String FIELD_IMAGE_PATH = LocalStoragManageService.FIELDS_PATH;
    final String USER_IMAGE_PATH = LocalStoragManageService.PHOTOS_PATH;


    public void getSavedFile() {

    }

    public void saveDownloadedVideo(FieldData fieldData, Fields field) {



    }

    public void saveRecordedVideo(File recordedVideo, FieldData fieldData) {



    }


    /**
     * Page files are named after the page number, e.g. page 3 becomes "3.png" in the Pages folder.
     * The bitmap is recycled once written, so the caller must not use it afterwards. On failure
     * pageSaveError fires and the page's image path is left unchanged.
     */
    public void savePages(final Pages pages, final Bitmap bitmap, final PageSaveCallback pageSaveCallback) {

        new Thread(new Runnable() {
            @Override
            public void run() {

                String saveringPath = PAGE_IMAGE_PATH;
                String fileName = String.valueOf(pages.getPageNumber()) + ".png";

                String path = saveToSDCard(bitmap, saveringPath, fileName,true);

                if(path == null){

                    pageSaveCallback.pageSaveError(pages);

                    Log.e(TAG,"file save failed or path problem");
                    return;
                }

                pages.setImagePath(path);
                pageSaveCallback.pageSaveSuccess(pages);

            }
        }).start();
    }


    /**
     * Names the file by kind, e.g. an "image" field becomes Fields/image.png, so fields of one
     * kind share one file. The path is put in fieldImages under the kind name and copied onto the
     * field input. With a null map, or when the write fails, the path is not recorded.
     */
    public void saveFieldImage(final Fields field, final Bitmap bitmap, final Map<String, String> fieldImages) {

        new Thread(new Runnable() {
            @Override
            public void run() {

                String saveringPath = FIELD_IMAGE_PATH;
                String fileName = field.getKind().getName() + ".png";

                String path = saveToSDCard(bitmap, saveringPath, fileName,false);

                if(path == null){

                    return;
                }

                if(fieldImages != null) {
                    fieldImages.put(field.getKind().getName(), path);
                    field.getFieldInput().setPhotoidPath(fieldImages.get(field.getKind().getName()));

                }


            }
        }).start();
    }


    /**
     * Saves a captured photo under the field position with dots removed, e.g. "1.2" becomes
     * Photos/12.png. On success the path goes to both the FieldData and the field input, and the
     * FieldData is marked filled before the success callback. On failure only the error callback
     * runs. The parameters are copied into final locals so the anonymous Runnable can capture
     * them.
     */
    public void saveUserImage(Fields _field, FieldData fieldData, Bitmap myImage, UserImageSaveCallback userImageSaveCallback) {

        final Fields field = _field;
        final FieldData fieldDataCopy = fieldData;
        final Bitmap bitmap = myImage;
        final UserImageSaveCallback callback = userImageSaveCallback;


        new Thread(new Runnable() {
            @Override
            public void run() {

                String saveringPath = USER_IMAGE_PATH;
                String fileName = field.getFieldPosition().replace(".","") + ".png";

                String path = saveToSDCard(bitmap, saveringPath, fileName,false);

                if(path != null){

                    fieldDataCopy.setPhotoidPath(path);

                    field.getFieldInput().setPhotoidPath(path);

                    fieldDataCopy.setFillStatus(true);

                    callback.userImageSaveSuccess(field);

                }else {

                    callback.userImageSaveError(field);
                }


            }
        }).start();
    }


    /**
     * Same naming, but with no callback. On success only the field input gets the path, and
     * Helpers.usePreviousPhotoSet then runs on this background thread. Failures are silent.
     */
    public void saveUserImage(final Fields field, final Bitmap myImage, final Activity activity, final Pages pages) {


        new Thread(new Runnable() {
            @Override
            public void run() {

                String saveringPath = USER_IMAGE_PATH;
                String fileName = field.getFieldPosition().replace(".","") + ".png";

                String path = saveToSDCard(myImage, saveringPath, fileName,false);

                if(path != null){

                    field.getFieldInput().setPhotoidPath(path);

                    new Helpers().usePreviousPhotoSet(field,activity);
                }

            }
        }).start();
    }

    /**
     * Creates the folder if needed and writes the bitmap as lossless PNG; Android ignores the
     * quality value 100 for PNG. Returns the absolute path only if the file exists afterwards, and
     * a FileNotFoundException or IOException yields null. The close in finally repeats the one
     * inside try, so the stream is also closed when compress or flush throws.
     */
    private String saveToSDCard(Bitmap bmp, String saveringPath, String fileName, boolean needToBmpRecycle) {

        File dir = new File(saveringPath);

        if (!dir.exists()) {
            dir.mkdirs();
        }

        File file = new File(dir.getAbsolutePath() + File.separator + fileName);
        FileOutputStream fOut = null;

        try {
            fOut = new FileOutputStream(file);
            bmp.compress(Bitmap.CompressFormat.PNG, 100, fOut);
            fOut.flush();
            fOut.close();

            if (needToBmpRecycle) {
                bmp.recycle();
            }

            ErrorHandel.errorMessage("HttpRequestHander", "saved page Image : " + fileName);


        } catch (FileNotFoundException e) {
            ErrorHandel.errorMessage("HttpRequestHander", "FileNotFoundException in saveToSDCard");
            e.printStackTrace();
            return null;

        } catch (IOException e) {
            ErrorHandel.errorMessage("HttpRequestHander", "IOException in saveToSDCard");
            e.printStackTrace();
            return null;
        } finally {
            if (fOut != null) {
                try {
                    fOut.close();
                } catch (IOException ignored) {
                }
            }
        }


        // A fresh File object checks the file on disk; the path returned is the same one.
        File fTest = new File(dir.getAbsolutePath() + File.separator + fileName);

        if(fTest.exists()){

            Log.d(TAG,"file saved successfully.Path : " + fTest.getAbsolutePath());
            return file.getAbsolutePath();
        }

        return null;
    }

    /**
     * Writes into WelrozoImages directly under the files dir, not into the WelrozoResource
     * folders.
     */
    public void saveToSDCard1(final Pages pages, final Bitmap bitmap1, final String fileType, final String fieldName) {

        // Same write as saveToSDCard on its own thread, but the bitmap is always recycled and
        // failure shows only in the log.
        new Thread() {

            @Override
            public void run() {
                File aug = null;
                File dir = new File(WelrozoApp.getAppContext().getFilesDir().getAbsolutePath() + File.separator + "WelrozoImages");
                if (!dir.exists()) {
                    dir.mkdirs();
                }

                // Create a name for the saved image
                String fileName = String.valueOf(pages.getPageNumber()) + ".png";

                if (pages.getPageImage_url() != null) {
                    fileName = String.valueOf(pages.getPageNumber()) + ".png";
                }
                aug = new File(dir.getAbsolutePath() + File.separator + fileName);
                FileOutputStream fOut = null;
                try {
                    fOut = new FileOutputStream(aug);
                    bitmap1.compress(Bitmap.CompressFormat.PNG, 100, fOut);
                    fOut.flush();
                    fOut.close();
                    bitmap1.recycle();

                    ErrorHandel.errorMessage("HttpRequestHander", "saved page Image : " + fileName);


                } catch (FileNotFoundException e) {
                    ErrorHandel.errorMessage("HttpRequestHander", "FileNotFoundException in saveToSDCard");
                    e.printStackTrace();
                    return;
                } catch (IOException e) {
                    ErrorHandel.errorMessage("HttpRequestHander", "IOException in saveToSDCard");
                    e.printStackTrace();
                    return;
                } finally {
                    if (fOut != null) {
                        try {
                            fOut.close();
                        } catch (IOException ignored) {
                        }
                    }
                }


                File check = new File(dir.getAbsolutePath() + File.separator + fileName);


                ErrorHandel.errorMessage("HttpRequestHander", "Page Image File path : " + check.getAbsolutePath());

                // Set only after writing succeeded, because the catch blocks return.
                pages.setImagePath(check.getAbsolutePath());

            }
        }.start();
    }


}
