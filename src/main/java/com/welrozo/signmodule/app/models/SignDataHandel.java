/*
 * Gathers helpers for the signing screens: saving and reading private text files in app storage,
 * mapping field types to dialog titles, looking up a field's prompt in the loaded document,
 * showing a camera thumbnail in an image view and loading an image file upright from its EXIF
 * orientation. The file helpers use the application context taken in the constructor. The camera
 * flow shares the iv field between launchCamera and onActivityResult, so launchCamera has to run
 * first.
 */
package com.welrozo.signmodule.app.models;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.widget.ImageView;

import com.welrozo.signmodule.app.docProcess.Document;
import com.welrozo.signmodule.app.documentdata.Fields;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;

public class SignDataHandel extends Activity {

    private Context context;
    private Activity context2;

    public SignDataHandel(Activity mainContext) {
        this.context = mainContext.getApplicationContext();
        context2 = mainContext;
    }


    /**
     * Writes the whole string, encoded with the platform default charset, into a private file of
     * that name and replaces any earlier content; failures are printed and not rethrown, so
     * callers cannot tell whether the save worked.
     */
    public void putInternalStorageData(String fileName, String output) {
        System.out.println("internal data filename= " + fileName + " uotput= " + output);
        FileOutputStream outputStream = null;
        try {
            outputStream = context.openFileOutput(fileName, context.MODE_PRIVATE);

            System.out.println("internal storage data  file Name= " + fileName + " context0");
            outputStream.write(output.getBytes());
            outputStream.close();
            System.out.println("saved data internal storage success: " + fileName + "saved data: " + output);
        } catch (Exception e) {
            System.out.println("failed internal store data :" + e);
            e.printStackTrace();
        } finally {
            // Closing again here releases the stream when write throws; closing an already closed
            // stream has no effect.
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException ignored) {
                }
            }
        }

    }

    /**
     * Returns an empty string when no file of that name exists and null when reading fails.
     * Otherwise it returns the contents with line breaks removed, because readLine strips them and
     * the lines are appended back to back, so a file holding "a\nb" comes back as "ab".
     */
    public String getInternalStorageData(String fileName) {
        File toBeChecked = context.getFileStreamPath(fileName);
        if (toBeChecked.exists()) {
            FileInputStream fis = null;
            try {
                fis = context.openFileInput(fileName);

                InputStreamReader isr = new InputStreamReader(fis);
                BufferedReader bufferedReader = new BufferedReader(isr);
                StringBuilder sb = new StringBuilder();
                String line;
                while ((line = bufferedReader.readLine()) != null) {
                    sb.append(line);
                }
                bufferedReader.close();
                fis.close();

                Log.d("File", "File contents: " + sb);
                System.out.println("it worked and get the saved data");
                return sb.toString();

            } catch (Exception e) {
                System.out.println("exception came");

                e.printStackTrace();
                return null;
            }

        } else {
            System.out.println("no file exist");
            return "";

        }
    }

    /**
     * Maps "initials" to "Initials", "fullname" to the default "Full Name", "signature" to
     * "Signature", "addaline" to "Response" and any other type to an empty string; matching is
     * case-sensitive and a null type throws NullPointerException.
     */
    public String alertTitle(String fieldType) {

        String title = "Full Name";

        if (fieldType.equals("initials")) {
            title = "Initials";
        } else if (!fieldType.equals("fullname")) {


            if (fieldType.equals("signature")) {
                title = "Signature";
            } else if (!fieldType.equals("fullname")) {


                if (fieldType.equals("addaline")) {
                    title = "Response";

                } else {
                    title = "";
                }


            }
        }

        return title;
    }


    /**
     * Expects a position such as "2.5", where the text before the first dot is the page index;
     * without a dot, substring gets -1 and throws, and an index past the page array throws as
     * well.
     */
    public String getPrompt(String position) {
        String prompt = null;
        String tempPos = position;

        // The page index is the part of the position before the first dot
        int dotIndex = tempPos.indexOf(".");
        Integer pageNumber = Integer.valueOf(tempPos.substring(0, dotIndex));


        for (Fields field : Document.document.getPages()[pageNumber].getFields()) {

            if (field.getFieldPosition().equals(position)) {
                prompt = field.getPrompt();
                // Every question mark is stripped so that exactly one, preceded by a space, is
                // appended below; for example, "Sign here?" becomes "Sign here ?".
                if (prompt != null && prompt.contains("?")) {
                    prompt = prompt.replace("?", "");
                }


                break;
            }
        }

        ErrorHandel.errorMessageSpecial("SignDataHandel", "prompt : " + prompt);
        // A missing field, a null prompt or a prompt made only of question marks all give an empty
        // string, not null.
        if (prompt != null && prompt.length() > 0) {
            prompt = prompt + " ?";
        } else {
            prompt = "";
        }
        return prompt;
    }


    /**
     * Image view that receives the camera thumbnail; launchCamera sets it and onActivityResult
     * reads it.
     */
    public ImageView iv;

    public void launchCamera(ImageView imgView) {

        iv = imgView;
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        startActivityForResult(intent, REQUEST_IMAGE_CODE);
    }

    static final int REQUEST_IMAGE_CODE = 1;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only this class's own capture request with RESULT_OK is handled; the "data" extra of an
        // ACTION_IMAGE_CAPTURE result is a small thumbnail, not the full-size photo.
        if (requestCode == REQUEST_IMAGE_CODE && resultCode == RESULT_OK) {
            Bundle extras = data.getExtras();
            Bitmap imageBitmap = (Bitmap) extras.get("data");
            iv.setImageBitmap(imageBitmap);


        }
    }

    /**
     * Returns the decoded image rotated upright, or null when decoding fails, an IOException
     * occurs or memory runs out.
     */
    public Bitmap imageRotate(String storageImage) {
        try {
            File imgFile = new File(storageImage);
            ExifInterface exif = new ExifInterface(imgFile.getPath());

            /** Getting the exif value from the image. If the view is normal it returns 1 as value,
             * if the view has been rotated by 90 degree in the clockwise, it returns value 6, if
             * it is rotated by 180 degree in the clockwise, it returns value 3 and if it is rotated
             * by 270 degree in the clockwise, it returns 8. */
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);

            // Orientations other than the three pure rotations, including mirrored ones and a
            // missing tag, leave deg at 0, so the bitmap is only copied.
            int deg = 0;
            if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
                deg = 90;
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
                deg = 180;
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
                deg = 270;
            }

            // The rotated copy is built with filtering on; a 4000x3000 photo tagged ROTATE_90
            // comes back as 3000x4000.
            Matrix matrix = new Matrix();
            matrix.postRotate(deg);

            /** Converts the image into bitmap */
            FileInputStream fis = new FileInputStream(imgFile);
            Bitmap bitmap;
            try {
                bitmap = BitmapFactory.decodeStream(fis, null, null);
            } finally {
                fis.close();
            }
            if (bitmap == null) {
                return null;
            }

            /** Rotates the view and calls the createBitmap method, to set new rotated value. */
            return bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);

            /** Reports the error in LogCat using catch block, if any exception have occurred */
        } catch (IOException e) {
            Log.w("TAG", "-- Error in setting image");
        } catch (OutOfMemoryError oom) {
            Log.w("TAG", "-- OOM Error in setting image");
        }
        return null;
    }


}
