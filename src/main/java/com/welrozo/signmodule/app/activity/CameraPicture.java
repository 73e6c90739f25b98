/*
 * Lets the user take a photo with the system camera app or pick one from the gallery for one
 * document field, identified by the "photoid" extra. A camera shot goes to welrozo.jpg in the app
 * files directory, while a gallery pick passes on its content Uri. On either result, the field's
 * earlier photo state in CreatePdf.buttonListcopy is cleared, PictureDisplay is started with the
 * field position, and this activity finishes. Cancel and back return to SignDocument. The
 * remaining helpers attach a bitmap to a field, read image paths from MediaStore, and rotate an
 * image file by its EXIF orientation.
 */
package com.welrozo.signmodule.app.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import androidx.core.content.FileProvider;

import com.welrozo.signmodule.WelrozoApp;
import com.welrozo.signmodule.app.R;
import com.welrozo.signmodule.app.documentdata.ButtonData;
import com.welrozo.signmodule.app.models.CameraFunctions;
import com.welrozo.signmodule.app.models.CreatePdf;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class CameraPicture extends Activity {


    // Activity request codes (used for onActivityResult)
    static final int CAMERA_REQUEST = 1888;
    /**
     * Request code for the gallery pick; onActivityResult tells the two results apart by comparing
     * against this value and CAMERA_REQUEST.
     */
    private static final int SELECT_SINGLE_PICTURE = 2000;
    public static Bitmap photo2;
    Button btn;
    Button btnSetect;
    Button btnCancel;
    /**
     * Field position taken from the "photoid" extra; it is matched against
     * ButtonData.getFieldPosition and forwarded as "position". onActivityResult has a parameter
     * also named data, so that method reaches this field as this.data.
     */
    private String data = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera_picture);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON); //keep the screen on while this activity is shown
        // The launching intent must carry extras; getExtras() returns null when there are none,
        // and this call would then throw.
        data = getIntent().getExtras().getString("photoid");
        System.out.println("camera got the object" + data);
        btn = (Button) findViewById(R.id.btnCam);
        btnSetect = (Button) findViewById(R.id.btnSelect);
        btnCancel = (Button) findViewById(R.id.btnCancel);

        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The camera app writes the full-size shot to welrozo.jpg in the app files dir.
                // onActivityResult checks that same name, so both paths must stay in step.
                Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                /*saving camera captures photo to welrozo app content */
                cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(CameraPicture.this, getPackageName() + ".fileprovider", new File(WelrozoApp.getAppContext().getFilesDir().getAbsolutePath()+ File.separator+"welrozo.jpg")));
                // CAMERA_REQUEST routes the result to the first branch of onActivityResult.
                startActivityForResult(cameraIntent, CAMERA_REQUEST);
                System.out.println("this is camera intent take picture");
            }
        });

        btnSetect.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

                // The chooser wraps the ACTION_PICK intent, so the result still comes back under
                // SELECT_SINGLE_PICTURE.
                startActivityForResult(Intent.createChooser(intent, "Select Picture"), SELECT_SINGLE_PICTURE);

            }
        });

        // This must run after btnCancel is looked up above, because the listener is attached to
        // that field.
        cancelListener();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        CameraFunctions cameraFunctions = new CameraFunctions();
        //save the image taken by camera
        if (requestCode == CAMERA_REQUEST && resultCode == Activity.RESULT_OK) {
            System.out.println(" cam take");

            /*check file is successfully save*/
            File file = new File(WelrozoApp.getAppContext().getFilesDir().getAbsolutePath(),"welrozo.jpg");
            // Whether the file exists is only logged; the flow goes on to PictureDisplay in both
            // cases.
            if(file.exists()){
                System.out.println("has file");
            }else {
                System.out.println("no file");
            }

            /**
             * Clear any previous photo ID of this field
             */
            resetPhotoIdStatus();

            // Only "position" is passed in this branch; no "selected" or "path" extra is set.
            Intent returnCamera = new Intent(this, PictureDisplay.class);
            returnCamera.putExtra("position", this.data);
            startActivity(returnCamera);
            // Finishing means back from PictureDisplay does not return to this chooser screen.
            finish();


        }
        // The result Intent is checked for null because getData() is called on it next.
        if (requestCode == SELECT_SINGLE_PICTURE && resultCode == Activity.RESULT_OK && null != data) {


            System.out.println("...........   selected................");
            Uri selectedImagePath = data.getData();

            /**
             * Clear any previous photo ID of this field
             */

            resetPhotoIdStatus();
            System.out.println("this is saved in select picture");
            Intent returnSelected = new Intent(this, PictureDisplay.class);
            // If building or starting the intent throws, the error is logged and this activity
            // stays open.
            try {
                returnSelected.putExtra("selected", selectedImagePath.toString());
                returnSelected.putExtra("position", this.data);
                startActivity(returnSelected);
                finish();
                System.out.println("....... end try.............");

            } catch (Exception e) {
                System.out.println("this is fail to stari intent");
                e.printStackTrace();
            }
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_camera_picture, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }


    /**
     * Walks CreatePdf.buttonList and stores the bitmap on the first entry whose field position
     * equals this.data, returning true. It returns false when no entry matches. This method reads
     * buttonList, whereas resetPhotoIdStatus reads buttonListcopy.
     */
    public boolean saveImage(Bitmap bitmap) {

        CameraFunctions cameraFunctions = new CameraFunctions();
        for (ButtonData buttonData : CreatePdf.buttonList) {
            if (buttonData.getFieldPosition().equals(this.data)) {
                buttonData.setPhotoIdimage(bitmap);
                System.out.println("saved photoid : " + buttonData.getPhotoIdimage());
                return true;
            } else {
                System.out.println("this is not equal");
            }
        }


        return false;
    }


    /**
     * Queries every external image sorted by DATE_ADDED ascending and overwrites lastPath on each
     * row. The value returned is therefore the DATA path of the last row, the most recently added
     * image. It returns null when the cursor is null or has no rows.
     */
    public String getphotoPath() {
        String lastPath = null;

        Cursor imageCursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.Media.DATA, MediaStore.Images.Media.DATE_ADDED, MediaStore.Images.ImageColumns.ORIENTATION}, MediaStore.Images.Media.DATE_ADDED, null,
                MediaStore.Images.Media.DATE_ADDED + " ASC");

        if (imageCursor != null && imageCursor.moveToFirst()) {
            do {


                //get image url + path
                String url = imageCursor.getString(imageCursor.getColumnIndex(MediaStore.Images.Media.DATA));
                Uri uri = Uri.parse(url);
                String path = uri.toString();
                lastPath = path;
            } while (imageCursor.moveToNext());
        }
        if (imageCursor != null) {
            imageCursor.close();
        }



        if (lastPath != null) {
            return lastPath;
        } else {
            return null;
        }


    }



    /**
     * Cancel resets SignDocument.started to false, then finishes this activity and starts
     * SignDocument.
     */
    public void cancelListener() {
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SignDocument.started = false;
                Intent backtosignDoc = new Intent(CameraPicture.this, SignDocument.class);
                finish();
                startActivity(backtosignDoc);
            }
        });
    }


    /**
     * Inserts the bitmap into MediaStore and queries the returned Uri for its DATA column, giving
     * the file path of the stored copy. It returns null when insertImage returns null.
     */
    public String getImageRealPath(Context context, Bitmap bitmap) {

        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        String path = MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap, "Title", null);
        if (path == null) {
            return null;
        }
        Cursor cursor = getContentResolver().query(Uri.parse(path), null, null, null, null);
        cursor.moveToFirst();
        String real_path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA));
        cursor.close();

        return real_path;
    }


    /*for normalizing images into potrait*/
    public Bitmap imageRotate(String imagePath) {
        //1. Get the bitmap from your Internal storage as follows,

        Bitmap bmp = null;

        String photoPath = imagePath;
        try {
            File imgFile = new File(photoPath);

            /*get degrees*/
            ExifInterface ei = new ExifInterface(imgFile.getPath());
            // A missing EXIF tag reads as ORIENTATION_NORMAL. Only the 90, 180 and 270 cases set
            // an angle; any other value, such as a flip, leaves rotate at 0.
            int orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            int rotate = 0;
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_270:
                    rotate = 270;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    rotate = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_90:
                    rotate = 90;
                    break;
            }

            System.out.println("photo angle = " + rotate);

            //2. Then you create a Matrix object to manipulate the image over its axes,

            Matrix matrix = new Matrix();
            // Example: ORIENTATION_ROTATE_90 gives rotate = 90, so a 4000x3000 decode comes out of
            // createBitmap as 3000x4000.
            matrix.postRotate(rotate);


            //3. Then you create a Bitmap object over the image using
            BitmapFactory.Options options = new BitmapFactory.Options();
            // inScaled false keeps the decode at the file's pixel size, with no density scaling.
            options.inScaled = false;
            // When the file is missing, bmp stays null and the method returns null without
            // throwing.
            if (imgFile.exists()) {
                FileInputStream fis = new FileInputStream(imgFile);
                try {
                    bmp = BitmapFactory.decodeStream(fis, null, options);
                } finally {
                    // The stream is closed in finally, even if decoding throws.
                    fis.close();
                }
                // decodeStream returns null for data it cannot decode.
                if (bmp == null) {
                    return null;
                }


                System.out.println("bmp width : "+bmp.getWidth() + " bmp height : "+ bmp.getHeight());
                //4. Now you have to create the bitmap your Matrix object as follows,
                bmp = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), matrix, true);

            }


        } catch (IOException e) {
            // An IOException from ExifInterface or the stream, and an OutOfMemoryError while
            // decoding or rotating, both give null, so callers must handle a null bitmap.
            Log.w("TAG", "-- Error in setting image");
            return null;
        } catch (OutOfMemoryError oom) {
            Log.w("TAG", "-- OOM Error in setting image");
            return null;
        }


        return bmp;

    }

    /**
     * Clears the photo and all fill and upload flags on the first buttonListcopy entry for this
     * field that has a photo, then stops. An entry that matches the position but has no photo is
     * left untouched, and the loop moves on.
     */
    public void resetPhotoIdStatus(){

        /**
         * Clear the photo ID and upload state of the current field
         */

        for (ButtonData buttonData : CreatePdf.buttonListcopy) {

            if (buttonData.getFieldPosition().equals(this.data)) {
                if (buttonData.getPhotoIdimage() != null) {
                    buttonData.setPhotoIdimage(null);
                    buttonData.setFillStatus(false);
                    buttonData.setUploadError(false);
                    buttonData.setUploading(false);
                    buttonData.setUploadSuccess(false);
                    break;
                }
            }
        }
    }


    @Override
    public void onBackPressed() {


        // Unlike cancel, back does not reset SignDocument.started before returning to
        // SignDocument.
        Intent returnCamera = new Intent(this, SignDocument.class);
        startActivity(returnCamera);
        finish();

    }
}
