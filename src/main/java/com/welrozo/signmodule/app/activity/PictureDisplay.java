/*
 * Shows the photo attached to one document field and lets the signer replace it from the camera or
 * gallery, rotate it, and upload it. onCreate binds the views and calls manageIntentData, which
 * resolves the field from the intent's position. It then picks an image path from the intent
 * extras, the field data or the field input, and decodes and scales it on worker threads before
 * posting the bitmap to the UI thread. Signed fields open view-only, and if their path is not
 * known yet, this activity registers as the field input's callback so notifyImagePathUpdate can
 * load the image later through Picasso. Done either navigates back or starts an Uploader and
 * saveImage, which returns to SignDocument once the local save succeeds. The shared state is the
 * image bitmap, path and imagepath, and the static rotation angle.
 */
package com.welrozo.signmodule.app.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import com.welrozo.signmodule.app.R;
import com.welrozo.signmodule.app.dialogs.CustomAlertDialogs;
import com.welrozo.signmodule.app.docProcess.Document;
import com.welrozo.signmodule.app.docProcess.FieldData;
import com.welrozo.signmodule.app.docProcess.ImagePathUpdateListener;
import com.welrozo.signmodule.app.documentdata.ButtonData;
import com.welrozo.signmodule.app.documentdata.FieldInput;
import com.welrozo.signmodule.app.documentdata.Fields;
import com.welrozo.signmodule.app.documentdata.Pages;
import com.welrozo.signmodule.app.models.CameraData;
import com.welrozo.signmodule.app.models.CameraFunctions;
import com.welrozo.signmodule.app.models.CreatePdf;
import com.welrozo.signmodule.app.models.HttpRequestHander;
import com.welrozo.signmodule.app.models.util.Helpers;
import com.welrozo.signmodule.app.models.util.ImagePathHelper;
import com.welrozo.signmodule.app.models.util.L;
import com.welrozo.signmodule.app.services.FieldDataInfoService;
import com.welrozo.signmodule.app.services.FieldDataUpdateService;
import com.welrozo.signmodule.app.services.FileService;
import com.welrozo.signmodule.app.services.UserImageSaveCallback;
import com.welrozo.signmodule.app.services.imageProcessing.ImageScaleDownService;
import com.welrozo.signmodule.app.upload.Uploader;

import java.io.File;
import java.util.List;

/**
 * Implements ImagePathUpdateListener so a field input can push a late-arriving photo path here,
 * and View.OnClickListener so onClick can route the Done, change and rotate buttons.
 */
public class PictureDisplay extends Activity implements ImagePathUpdateListener, View.OnClickListener {

    final String TAG = "PictureDisplay";
    int vo;
    Uri selectedImageUri = null;
    String url, token = null;
    Button done, change;
    /**
     * True for signed fields unless the field belongs to the current signer and that signer is not
     * yet SIGNED. It hides the edit controls and makes Done and back navigate instead of
     * uploading.
     */
    boolean viewonly = false;
    ImageView imageView;
    boolean savedImage = false;
    /**
     * Source file of the displayed image. The intent extras seq, path and selected are read in
     * that order, so a later one overrides an earlier one.
     */
    String path = null;
    String goBack = null;
    Activity activity;
    FieldData fieldData;
    Helpers helpers;
    public Fields field;
    /**
     * When true, Done skips the upload because the image is treated as already uploaded. Picking a
     * new gallery image sets it back to false.
     */
    public  boolean haveData=false;
    ImageButton changeBtn;
    ImageButton rotateMinus, rotatePlus;

    /**
     * Read by back and Done in view-only mode: 0 returns to ViewDocument and any other value
     * returns to SignDocument.
     */
    public static int from;
    /**
     * Bitmap currently on screen, after scaling and any rotation. This is the bitmap Done uploads
     * and saveImage stores.
     */
    public Bitmap image = null;
    /**
     * Request code for the gallery chooser, matched in onActivityResult.
     */
    private static final int SELECT_SINGLE_PICTURE = 2000;
    /**
     * Cumulative requested rotation in degrees. It is static, so it persists across instances, and
     * it is never wrapped, so it can reach values such as 450 or -180.
     */
    private static int imageRotateAngle;
    /**
     * Angle already baked into image. It is initialised from the static angle, so a rotation
     * carried over from an earlier instance counts as applied, and only later presses rotate this
     * image.
     */
    private int appliedRotateAngle = imageRotateAngle;
    private String position = null;
    /**
     * Path of the file last handed to displayImage. It goes to the Uploader alongside the
     * in-memory bitmap, which is scaled and possibly rotated, so the two can differ.
     */
    private String imagepath = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_picture_display);
        activity = this;
        imageView = (ImageView) findViewById(R.id.imageDisplay);
        done = (Button) findViewById(R.id.btnDone);
        change = (Button) findViewById(R.id.btnChange);
        changeBtn = (ImageButton) findViewById(R.id.changeBtn);
        rotatePlus = (ImageButton) findViewById(R.id.r1);
        rotateMinus = (ImageButton) findViewById(R.id.r2);
        // Upload destination for this signer, used by doneListener.
        url = Document.document.getMe().getSignerInput_url();
        // Read again in doneListener just before uploading, so the value current at that moment is
        // the one sent.
        token = HttpRequestHander.authToken;
        helpers = new Helpers();
        // Must run after the views above are found, because it sets their visibility, image and
        // listeners.
        manageIntentData();
        // Frees the camera held in CameraPictureCustom's static field so it is not kept open while
        // this screen is showing.
        releaseCam();
    }

    /*
    * Intent extra values:
    * position - position of field
    * path -  full path of image
    */

    public void manageIntentData() {
        Document doc = new Document();
        Intent intent = getIntent();

        // The intent must carry extras, since getExtras() is dereferenced directly here and below.
        if (intent.getExtras().containsKey("position")) {
            position = intent.getStringExtra("position");
        }

        // Returning here also skips attaching the Done listener, so without a position no button
        // on the screen reacts.
        if(position==null)
        {
            // nothing to show without a field position
            return;
        }


        if (intent.getExtras().containsKey("seq")) {
            path = intent.getStringExtra("seq");
        }


        if (intent.getExtras().containsKey("path"))
            path = intent.getStringExtra("path");
        // The final selected check below runs after this, so selected wins over seq and path when
        // several are present.
        savedImage = intent.getBooleanExtra("savedImage", false);

        if (intent.getExtras().containsKey("selected")) {
            path = intent.getStringExtra("selected");
        }


        // fieldData is field data object from documentData

        fieldData = doc.getFieldDataObject(position);

        // Looks up the layout field for the same position. It is used for the image callback, the
        // small image and the save.
        field = helpers.getField(fieldData.getFieldPosition());


        // Signed branch: the path comes only from fieldData, and any intent extra is ignored.
        if (fieldData.isSignedField()) {
            L.e("PictureDisplay", "Signed field : ");
            // With no path yet, a placeholder is shown and this activity becomes the field input's
            // callback, so notifyImagePathUpdate loads the real image when the path arrives.
            if (fieldData.getPhotoidPath() == null) {
                imageView.setImageResource(R.drawable.placehold);
                field.getFieldInput().setCallback(this); // workaround for image path null in FieldData object.

                L.e("PictureDisplay", "Signed field  no photoid path and set callback ");


            } else {
                L.e("PictureDisplay", "Signed field have photoid path");
            }
            // Overwrites any path taken from the intent, even when the value here is null.
            path = fieldData.getPhotoidPath();

            viewonly = true;

            // The owner of the field may still edit it while their own state is not SIGNED; the
            // comparison ignores case.
            if (fieldData.isBelongs() && !Document.document.getMe().getState().equalsIgnoreCase("SIGNED")) {
                viewonly = false;
            }
        } else {

            L.e("PictureDisplay", "Not a signed field");
            L.e("PictureDisplay", "path : " + path);
            L.e("PictureDisplay", "path in field input : " + field.getFieldInput().getPhotoidPath());
            L.e("PictureDisplay", "path in fieldData: " + fieldData.getPhotoidPath());


            // The havedata extra is honoured only for unsigned fields; signed fields keep haveData
            // false.
            if (intent.getExtras().containsKey("havedata")) {
                haveData = intent.getBooleanExtra("havedata", false);
                L.e("PictureDisplay", "havedata in intent extra");
            } else {
                L.e("PictureDisplay", "NO havedata param in intent extra");
            }

            // If path is null, check whether fieldData object has a path or not
            if (path == null) {
                path = fieldData.getPhotoidPath();
            }


            // Third fallback: the field input's own path, used when neither the intent nor
            // fieldData supplied one.
            if (path == null && field.getFieldInput().getPhotoidPath() != null) {
                path = field.getFieldInput().getPhotoidPath();
            }


        }

        // Decoding starts in the background here; the bitmap appears once scaleDownAndSetImage
        // posts it to the UI thread.
        if (path != null) {
            displayImage(path);
        } else if (selectedImageUri != null) {
            L.e("PictureDisplay", "selectedImageUri getEncodedPat : " + selectedImageUri.getEncodedPath());
            L.e("PictureDisplay", "selectedImageUri getPath : " + selectedImageUri.getPath());
            displayImageFromUri(selectedImageUri);
        }

        // Done is always wired once a position exists. Change and rotate are wired only when the
        // field is editable.
        done.setOnClickListener(this);


        // View-only mode hides every edit control and relabels Done as Back, since doneListener
        // then only navigates.
        if (viewonly) {
            change.setVisibility(View.GONE);
            changeBtn.setVisibility(View.INVISIBLE);
            rotateMinus.setVisibility(View.INVISIBLE);
            rotatePlus.setVisibility(View.INVISIBLE);
            done.setText("Back");
        } else {
            change.setOnClickListener(this);
            changeBtn.setOnClickListener(this);
            rotateMinus.setOnClickListener(this);
            rotatePlus.setOnClickListener(this);
        }

    }

    /*
    * Display Image from path
     */

    public void displayImage(final String path) {
        L.e("PictureDisplay", " path pass to displayImage : " + path);
        // Decoding runs off the UI thread with a limit of 1000 passed to the decoder.
        // scaleDownAndSetImage then starts its own thread, so imagepath is set before the scaled
        // bitmap reaches image.
        new Thread(new Runnable() {

            @Override
            public void run() {
                Bitmap decoded = new ImageScaleDownService().decodeBitmap(path, 1000);
                scaleDownAndSetImage(decoded);
                imagepath = path;
            }
        }).start();
    }


    /*
    * Log whether the file behind the uri exists
    */
    public void displayImageFromUri(final Uri uri){
        new Thread(new Runnable() {
            @Override
            public void run() {

                // Only the URI's path component is turned into a File, so the scheme and authority
                // are dropped before the existence check.
                File file = new File(Uri.parse(uri.getPath()).getPath());
                L.e("PictureDisplay", "path from file : " + file.getAbsolutePath());

                if (file.exists()){
                    L.e("PictureDisplay", "have file");
                }else {
                    L.e("PictureDisplay", "No file");
                }

            }
        }).start();
    }


    /**
     * Safe to call from any thread. The scaling runs on a new worker thread, and only the
     * assignment to image and the ImageView update run on the UI thread.
     */
    public void scaleDownAndSetImage(final Bitmap bitmap) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                DisplayMetrics metrics = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(metrics);
                int width = metrics.widthPixels;
                L.e("PictureDisplay", "display width = " + width);
                // if screen width grater than 1000px then scale down image width into 1000
                if (width > 1000) {
                    width = 1000;
                }
                final Bitmap scaled = Helpers.scaleDownBitmap(bitmap, width);
                L.e("PictureDisplay", "image width = " + scaled.getWidth());
                L.e("PictureDisplay", "image height = " + scaled.getHeight());
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // image is replaced only on the UI thread, so rotation and doneListener,
                        // which also run there, see either the old bitmap or the finished scaled
                        // one.
                        image = scaled;
                        imageView.setImageBitmap(image);
                    }
                });

            }
        }).start();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result makes the screen editable, whatever the request code or result code.
        viewonly = false;
        vo = 0;
        /*
        * result from Gallery
         */
        if (requestCode == SELECT_SINGLE_PICTURE && resultCode == RESULT_OK) {

            selectedImageUri = data.getData();
            // Resolves the gallery URI to a filesystem path. If it resolves to null, path becomes
            // null and the current image stays on screen.
            String PhotoPath = new ImagePathHelper().getRealPathFromURI(selectedImageUri, activity);
            path = PhotoPath;
            if (path != null) {
                // Clearing haveData makes the next Done upload the newly picked image.
                haveData = false;
                displayImage(path);

            }

        }

    }

    @Override
    public void onBackPressed() {
        // Back is always consumed because super.onBackPressed is never called. In editable mode
        // nothing happens; in view-only mode the screen chosen by from is started.
        if (viewonly) {
            if (from == 0) {
                Intent intent = new Intent(
                        this, com.welrozo.signmodule.app.activity.ViewDocument.class);
                // NEW_TASK with CLEAR_TOP removes the activities above an existing instance of the
                // target, rather than stacking a new copy on top.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();

            } else {

                Intent intent = new Intent(this,
                        com.welrozo.signmodule.app.activity.SignDocument.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btnDone) {
            doneListener(this);
        } else if (id == R.id.btnChange) {
            // The change buttons re-check viewonly so they never open the picker while the field
            // is read-only.
            if (!viewonly) {
                changeListener(this);
            }
        } else if (id == R.id.changeBtn) {
            if (!viewonly) {
                changeListener(this);
            }
        } else if (id == R.id.r1) {
            // r1 rotates clockwise and r2 counter-clockwise, each by 90 degrees.
            rotateCw();
        } else if (id == R.id.r2) {
            rotateCcw();
        }

    }

    /*
     * performed while pressing 'Done' button
     *
     */
    public void doneListener(Activity activity) {
        new CameraFunctions();

        // go to view document activity if this signed field
        if (viewonly) {

            // View-only Done behaves like back: it navigates by from and then unregisters the
            // callback so the field input no longer points at this finishing activity.
            if (from == 0) {
                Intent intent = new Intent(
                        this, com.welrozo.signmodule.app.activity.ViewDocument.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                finish();
                startActivity(intent);
            } else {

                Intent intent = new Intent(this,
                        com.welrozo.signmodule.app.activity.SignDocument.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }

            if(field!=null)
                field.getFieldInput().setCallback(null);

            return;
        }

        // Unregisters only when this activity is the registered callback, leaving another screen's
        // registration intact.
        if(field!=null && field.getFieldInput().getCallback() == this)
            field.getFieldInput().setCallback(null);


        /*Dont inititae image uploading task if
        * already image uploaded
        * */

        if (image != null && position != null && !viewonly && !haveData) {

            // Uploads only when a bitmap is loaded, the position is known, the field is editable
            // and haveData is false. CameraData carries the position and the original file path
            // for the uploader.
            CameraData data = new CameraData(0);
            data.setPosition(position);
            data.setPath(imagepath);

            L.e("PictureDisplay", " image field uploading position : " + position + " ");
            L.e("PictureDisplay", " image field uploading path : " + imagepath);

            // Image Uploading task
            token = HttpRequestHander.authToken;
            // The upload name is built from the position, for example "f3/image" for position "3".
            // THREAD_POOL_EXECUTOR lets this upload run in parallel with other AsyncTasks instead
            // of queueing behind them.
            Uploader uploader = new Uploader(url, token, "welrozo.png", image, "f" + position + "/image", "image/png", imagepath,data);
            // start async task
            uploader.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

            //set uploader object to fieldData
            if (fieldData != null) {
                // Storing the uploader lets clearPhotoIdFieldData stop it if the photo is replaced
                // while it is still running.
                fieldData.setImageUploader(uploader);
            }


            // save small image and image.
            if (field != null) {
                // The activity finishes only from saveImage's success callback. If field is null,
                // the upload still runs but the screen stays open with a toast.
                saveImage();
            } else {
                Toast.makeText(this, "Something went wrong", Toast.LENGTH_SHORT).show();
            }

        } else {
            // Nothing to upload, so the code returns straight to SignDocument without clearing the
            // back stack.
            Intent intent = new Intent(PictureDisplay.this, SignDocument.class);
            startActivity(intent);
            finish();
        }

    }


    public void saveImage() {
        new Thread(new Runnable() {
            @Override
            public void run() {

                // The small image is rendered for the page at fieldData's page number, and is then
                // copied to fieldData so both objects hold the same thumbnail.
                Pages newPageData = Document.document.getPages()[fieldData.getPageNumber()];
                field.getFieldInput().setPhotoidSmall(helpers.getSmallImage(image, activity, newPageData, field, false));
                fieldData.setPhotoIdimageSmall(field.getFieldInput().getPhotoidSmall());

                FileService f = new FileService();
                // The save callbacks may arrive off the UI thread, so both of them post their UI
                // work through runOnUiThread.
                f.saveUserImage(field, fieldData, image, new UserImageSaveCallback() {
                    @Override
                    public void userImageSaveSuccess(Fields f) {
                        // Clears the saved field input's photoid once the file is written.
                        f.getFieldInput().setPhotoid(null);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                FieldDataUpdateService fdus = new FieldDataUpdateService();
                                // reset the fields that use this field's data
                                fdus.resetUsePreviousFields(fieldData.getFieldPosition());

                                // Save completed go back to Sign Document activity.
                                Intent intent = new Intent(
                                        PictureDisplay.this,
                                        SignDocument.class);

                                // Returning to SignDocument happens only after dependent fields
                                // have been reset.
                                startActivity(intent);

                                try {
                                    // Any exception here is swallowed so that finish still runs.
                                    imageView.destroyDrawingCache();
                                } catch (Exception e) {
                                    e.fillInStackTrace();
                                }

                                finish();
                            }
                        });
                    }

                    @Override
                    public void userImageSaveError(Fields f) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // On failure the screen stays open, so pressing Done again starts
                                // another upload and save.
                                Toast.makeText(activity, "Something went wrong in saving image", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                });

            }
        }).start();
    }

    /*
     * change button listener
     */

    public void changeListener(Activity activity) {
        FieldDataInfoService fdis = new FieldDataInfoService();
        boolean have = false;
        // The use-previous option is offered only when getMoreImages returns a non-empty list for
        // this position; both null and empty lists fall back to the plain dialog.
        List<FieldData> data = fdis.getMoreImages(position);
        if (data != null) {
            if (data.size() > 0) {
                have = true;
            }
        }

        if (have) {
            showCamOptionDialog(true, activity);
        } else {
            photoidDialog(activity);
        }
    }

    /**
     * Variant without the use-previous button.
     */
    public void photoidDialog(Activity activity) {
        showCamOptionDialog(false, activity);
    }

    /*
    *
    * when the change image button is pressed
     */
    public void showCamOptionDialog(final boolean havePrevData, final Activity activity) {
        CustomAlertDialogs cad = new CustomAlertDialogs(activity);
        final AlertDialog dialog = cad.getCameraOptionDialog();
        // Shown first so the dialog's content is inflated before its buttons are looked up below.
        if (!dialog.isShowing()) {
            dialog.show();
        }
        cad.setCamOptionDialogData(fieldData, dialog);
        Button camButton = (Button) dialog.findViewById(R.id.btnCam);
        Button selectButton = (Button) dialog.findViewById(R.id.btnSelect);
        Button cancelButton = (Button) dialog.findViewById(R.id.btnCancel);
        Button usePrevBtn = (Button) dialog.findViewById(R.id.btnUsePrevious);

        camButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Log.i("PHOTOID CAM", "CAMERA PICTURE");
                // clear all depending fields.
                clearPhotoIdFieldData(position);
                dialog.cancel();
                // The camera path clears dependent fields and then leaves this activity, because
                // camPicture finishes it.
                camPicture();
            }
        });

        selectButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Log.i("PHOTOID GALLERY", "SELECT FROM GALARRY");
                // clear all depending fields.
                clearPhotoIdFieldData(position);
                dialog.cancel();
                // The gallery path keeps this activity open; the picked image returns through
                // onActivityResult.
                galleryPicture();

            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Log.i("PHOTOID GALLERY", "SELECT FROM CANCELED");
                dialog.cancel();

            }
        });

        // The use-previous button is made visible and wired only when earlier images exist.
        // UsePreviousPhoto receives the position while this activity stays underneath.
        if (havePrevData) {
            usePrevBtn.setVisibility(View.VISIBLE);
            usePrevBtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(activity.getApplicationContext(), UsePreviousPhoto.class);
                    intent.putExtra("position",position);
                    startActivity(intent);
                }
            });
        }

    }

    public void camPicture() {
        FieldDataUpdateService fdus = new FieldDataUpdateService();
        // deattach fields which use previous filedData and set to use previous data as null

        fdus.resetUsePreviousFields(position);

        // go to camera activity
        Intent intent = new Intent(PictureDisplay.this, CameraPictureCustom.class);
        intent.putExtra("position", position);
        startActivity(intent);
        if(field!=null && field.getFieldInput().getCallback() == this)
            field.getFieldInput().setCallback(null);
        finish();
    }

    public void galleryPicture() {
        // Opens the external image store in a chooser; the result comes back to onActivityResult
        // under SELECT_SINGLE_PICTURE.
        Intent intent = new Intent(Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(Intent.createChooser(intent, "Select Picture"),
                SELECT_SINGLE_PICTURE);
    }

    /*
    * rotate image clockwise
     */
    public void rotateCw() {
        L.e("PictureDisplay", "*************PLUS_________________________________");
        // Only the requested angle changes here; rotation() works out how much still needs
        // applying.
        imageRotateAngle += 90;
        rotation();
    }

    /*
    * rotate image counter clockwise
     */
    public void rotateCcw() {
        L.e("PictureDisplay", "*************MINUS_________________________________");
        imageRotateAngle -= 90;
        rotation();
    }

    public void resetPhotoIdStatus() {

        // Finds the first copied button entry for this position that still holds an image and
        // clears its image and status flags. Matching entries without an image are skipped and the
        // search continues.
        for (ButtonData buttonData : CreatePdf.buttonListcopy) {
            if (buttonData.getFieldPosition().equals(position)) {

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

    public void rotation() {
        L.e("PictureDisplay", "******* * * img orientation : " + imageRotateAngle);

        // Rotates by the difference since the last application. For example, with 90 already
        // applied, one counter-clockwise press moves the angle to 0, giving a step of -90.
        int step = imageRotateAngle - appliedRotateAngle;
        appliedRotateAngle = imageRotateAngle;
        // Nothing to rotate until the image has loaded.
        if (image == null) {
            return;
        }
        L.e("PictureDisplay", "camera imaage w : " + image.getWidth() + " h : " + image.getHeight());

        Matrix matrix = new Matrix();
        // Using the step rather than the total matters because image already contains earlier
        // rotations. Rotating by the total of 180 after a prior 90 would leave the image at 270.
        matrix.postRotate(step);
        int w = image.getWidth();
        int h = image.getHeight();
        // new Bitmap
        Bitmap bitmapOrg =
                Bitmap.createBitmap(image, 0, 0, w, h, matrix, true);

        // The rotated bitmap replaces image, so Done uploads and saves the rotated version.
        image = bitmapOrg;


        imageView.setImageBitmap(bitmapOrg);

    }


    /*
     * clear all depending fields which are using previous fields photoId data
     * and set to use previous as null.
     */
    public void clearPhotoIdFieldData(String position) {
        // The field data list is static and shared; null means no document data has been loaded,
        // so there is nothing to clear.
        if (Document.fieldDataList == null) {
            return;
        }
        for (FieldData fd : Document.fieldDataList) {

            boolean dependant = false;
            if (fd.getUseInputFrom() != null) {
                if (fd.getUseInputFrom().equals(position)) {
                    dependant = true;
                }
            }


            // Clears the field itself and every field whose input comes from this position. Each
            // is reset to unfilled and uploadable, with its data, photos and path removed.
            if (fd.getFieldPosition().equals(position) || dependant) {

                fd.setUseInputFrom(null);
                fd.setFillStatus(false);
                fd.setUploadable(true);
                fd.setUserData(null);
                fd.setUploadSuccess(false);
                fd.setPhotoIdimage(null);
                fd.setPhotoIdimageSmall(null);
                fd.setPhotoidPath(null);

                // stop video uploader if running update data
                if (fd.getVideoUploader() != null && fd.getVideoUploader().getStatus() != AsyncTask.Status.FINISHED) {
                    if (fd.getVideoUploader().getStatus() == AsyncTask.Status.RUNNING) {
                        fd.getVideoUploader().stop();
                        fd.getVideoUploader().cancel(true);
                    }
                }
                if (fd.getImageUploader() != null && fd.getImageUploader().getStatus() != AsyncTask.Status.FINISHED) {
                    if (fd.getImageUploader().getStatus() == AsyncTask.Status.RUNNING) {
                        fd.getImageUploader().stop();
                        fd.getImageUploader().cancel(true);
                    }
                }
            }

        }

    }

    /**
     * If release throws, the exception is printed and mCamera keeps its old reference, because the
     * null assignment is skipped.
     */
    private void releaseCam() {
        if (CameraPictureCustom.mCamera != null) {
            try {
                CameraPictureCustom.mCamera.release();
                CameraPictureCustom.mCamera = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * A null path is ignored and the callback stays registered, so a later notification with a
     * real path can still load the image.
     */
    @Override
    public void notifyImagePathUpdate(final FieldInput fieldInput) {
        L.e("PictureDisplay","CAlling notifyImagePathUpdate callback");
        if(fieldInput.getPhotoidPath()!=null) {
            setImageAfterNotifyPath(fieldInput);
        }else {
            L.e("PictureDisplay","CAlling notifyImagePathUpdate callback path NULL");
        }
    }

    @Override
    public void notifySmallImageUpdate(final FieldInput fieldInput) {
    }

    /**
     * Kept in a field because Picasso holds targets weakly; a local target could be collected
     * before the load finishes.
     */
    public Target target;

    public void setImageAfterNotifyPath(final FieldInput fieldInput) {
        L.e("PictureDisplay","CAlling setImageAfterNotifyPath ");
        // Set callback null so it is not called again
        fieldInput.setCallback(null);
        L.e("PictureDisplay", "path : " + fieldInput.getPhotoidPath());

        // Update field data and set image to Image view
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Updates both fieldData and path so a later Done or change works with the newly
                // known file.
                fieldData.setPhotoidPath(fieldInput.getPhotoidPath());
                path = fieldInput.getPhotoidPath();
                File file = new File(path);
                target = new Target() {
                    @Override
                    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                        image = bitmap;
                        scaleDownAndSetImage(image);
                        L.e("PictureDisplay", "picasso called ");
                    }

                    @Override
                    public void onBitmapFailed(Drawable errorDrawable) {
                        L.e("PictureDisplay", " picasso error for image");
                    }

                    @Override
                    public void onPrepareLoad(Drawable placeHolderDrawable) {
                    }
                };
                // Picasso decodes the file. onBitmapLoaded first stores the raw bitmap and then
                // scaleDownAndSetImage replaces it with the scaled copy on the UI thread.
                Picasso.with(PictureDisplay.this.activity).load(file).into(target);
            }
        });

    }
}
