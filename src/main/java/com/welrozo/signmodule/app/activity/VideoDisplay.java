/*
 * Plays back a video recorded for one document field and lets the user accept it, record it again
 * or reuse a video from another field. onCreate reads the field position, the video path and the
 * havedata flag from the intent, sends the user back to a document screen if either of the first
 * two is missing, then builds the views and starts playback. Accepting either returns straight to
 * SignDocument when havedata is set, or runs saveVideoData, which fills the matching FieldData on
 * a background thread, attaches new video and snapshot uploaders and then posts navigation to the
 * UI thread. The static from and viewOnly values are shared with other screens: viewOnly turns
 * this into a read-only viewer, and from picks which document screen to return to.
 */
package com.welrozo.signmodule.app.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.transition.TransitionManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.appcompat.widget.Toolbar;

import com.welrozo.signmodule.app.R;
import com.welrozo.signmodule.app.constantVars.C;
import com.welrozo.signmodule.app.dialogs.CustomAlertDialogs;
import com.welrozo.signmodule.app.docProcess.Document;
import com.welrozo.signmodule.app.docProcess.FieldData;
import com.welrozo.signmodule.app.documentdata.ButtonData;
import com.welrozo.signmodule.app.documentdata.Fields;
import com.welrozo.signmodule.app.documentdata.Pages;
import com.welrozo.signmodule.app.embassy.util.FileUpload;
import com.welrozo.signmodule.app.models.CameraData;
import com.welrozo.signmodule.app.models.CreatePdf;
import com.welrozo.signmodule.app.models.ErrorHandel;
import com.welrozo.signmodule.app.models.HttpRequestHander;
import com.welrozo.signmodule.app.models.SnapshotUpload;
import com.welrozo.signmodule.app.models.util.Helpers;
import com.welrozo.signmodule.app.models.util.L;
import com.welrozo.signmodule.app.services.FieldDataInfoService;
import com.welrozo.signmodule.app.services.FieldDataUpdateService;
import com.welrozo.signmodule.app.upload.Uploader;

import java.io.File;
import java.util.List;

/**
 * Listens for its own clicks and for the VideoView's prepared and completion callbacks, which
 * together drive the pause and replay toggling.
 */
public class VideoDisplay extends BaseActivity implements View.OnClickListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener {

    private final String TAG = "VideoDisplay";
    /**
     * Static, so it keeps its value between instances; 0 returns to ViewDocument and other values
     * return to SignDocument on done or back, while manageIntentData sends only 1 to SignDocument.
     */
    public static int from = 0;
    /**
     * Static read-only flag: hides the change and re-record controls, relabels done as back, and
     * is reset to false whenever the screen is left through done or back.
     */
    public static boolean viewOnly = false;
    /**
     * Field position key from the intent, used to look up the field, its FieldData, matching
     * buttons and the upload field names.
     */
    String position = null;
    String path = null;
    Button done, change;
    VideoView videoView;
    MediaController media_Controller;
    DisplayMetrics dm;
    ImageButton btnUseIt,videoControlBtn;
    LinearLayout controlBtnLayer;
    TextView mainTitle;
    Toolbar toolbar;
    Button rerecordBtn;
    private Activity activity;
    public Fields field;
    public FieldData fieldData;
    Helpers helpers;
    /**
     * When true, done goes straight to SignDocument without saving or uploading anything.
     */
    boolean havedata = false;
    FileUpload fileUpload;
    FieldDataInfoService dataInfoService;

    /**
     * Set to the playback position on each pause; startVideo always restarts from zero.
     */
    private int videoStopPosition = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_video_display);

        activity = this;
        helpers = new Helpers();
        dataInfoService = new FieldDataInfoService();

        // Must run before getInit, which plays path. When it finishes the screen for a missing
        // extra, the rest of onCreate is skipped.
        manageIntentData();
        if (isFinishing()) return;

        setToolbar();

        done = (Button) findViewById(R.id.btnDone);
        change = (Button) findViewById(R.id.btnChnage);
        videoView = (VideoView) findViewById(R.id.videoView);
        btnUseIt = (ImageButton) findViewById(R.id.btnUseIt);
        videoControlBtn = (ImageButton)findViewById(R.id.videoControlBtn);
        videoControlBtn.setOnClickListener(this);
        controlBtnLayer = (LinearLayout)findViewById(R.id.controlBtnLayer);
        controlBtnLayer.setOnClickListener(this);

        // Releases and clears the static camera left by the recording screen; any exception is
        // only printed, so the screen still opens.
        try {
            if (CameraVideo.cam != null) {
                CameraVideo.cam.release();
                CameraVideo.cam = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Needs done, change and rerecordBtn already assigned, which is why it runs after
        // setToolbar and the findViewById calls.
        hideButtons();
        // Starts loading and playing the video at path; onPrepared later pauses it near the start.
        getInit();
        btnUseIt.setOnClickListener(this);
        done.setOnClickListener(this);
        change.setOnClickListener(this);

        //change image according to the current language
        if (C.CurrentLanguage.equalsIgnoreCase("am")) {
            btnUseIt.setImageResource(R.drawable.useiticon_am);
        } else {
            btnUseIt.setImageResource(R.drawable.useiticon);
        }
    }

    /**
     * Every extra is optional here, but position is read before path because getVideoLength uses
     * position to find the buttons to update. If position or path is still null afterwards, it
     * opens SignDocument when from is 1, otherwise ViewDocument, and finishes.
     */
    public void manageIntentData() {
        if (getIntent().getExtras().containsKey("position")) {
            position = getIntent().getExtras().getString("position");
            //init data
            field = helpers.getField(position);

            Document document = new Document(activity);
            fieldData = document.getFieldDataObject(position);
        }

        if (getIntent().getExtras().containsKey("path")) {
            path = getIntent().getExtras().getString("path");
            // Runs after position has been set, so the duration can be stored on the buttons of
            // this field.
            getVideoLength(path);
        }
        if (getIntent().getExtras().containsKey("havedata")) {
            havedata = getIntent().getExtras().getBoolean("havedata");
        }

        if (position == null || path == null) {
            Intent intent;

            if (from == 1) {
                intent = new Intent(this, SignDocument.class);
            } else {
                intent = new Intent(this, ViewDocument.class);
            }
            startActivity(intent);

            finish();
        }
    }


    /**************************************************************
     * set up for toolbar
     **************************************************************/
    public void setToolbar() {
        //get toolbar instance
        toolbar = findViewById(R.id.toolbarv2);

        //set title text
        mainTitle = (TextView) toolbar.findViewById(R.id.mainTitle);
        mainTitle.setText(R.string.pla_video);
        mainTitle.setTextColor(getResources().getColor(R.color.themewhite));

        //set toolbar up
        setSupportActionBar(toolbar);
        toolbar.setTitleTextColor(getResources().getColor(R.color.themewhite));

        //rerecord button
        rerecordBtn = (Button)toolbar.findViewById(R.id.rerecordBtn);
        rerecordBtn.setOnClickListener(this);
    }


    /**************************************************************
     * handel all click event
     **************************************************************/
    @Override
    public void onClick(View view) {
        // Done and use-it do the same thing, change and re-record do the same thing but only
        // outside view-only mode, and both the control layer and its button toggle playback.
        int id = view.getId();
        if (id == R.id.btnDone) {
            doneListener();
        } else if (id == R.id.btnUseIt) {
            //if use it button is clicked , perform the same action as done
            doneListener();
        } else if (id == R.id.btnChnage) {
            if (!viewOnly) {
                changeListener();
            }
        } else if (id == R.id.rerecordBtn) {
            if (!viewOnly) {
                changeListener();
            }
        } else if (id == R.id.controlBtnLayer) {
            videoControlListener();
        } else if (id == R.id.videoControlBtn) {
            videoControlListener();
        }
    }

    /**
     * Three outcomes: in view-only mode it returns to a document screen, with havedata it returns
     * to SignDocument unchanged, and otherwise it saves the video via saveVideoData.
     */
    public void doneListener() {
        if (viewOnly) {
            Intent intent;
            if (from == 0) {
                intent = new Intent(VideoDisplay.this, ViewDocument.class);
                startActivity(intent);
                finish();

            } else {
                intent = new Intent(VideoDisplay.this, SignDocument.class);
                startActivity(intent);
                finish();
            }
            // Cleared so the next time this screen opens it starts in editable mode.
            viewOnly = false;
            return;
        }

        if (havedata) {
            L.e(TAG, "have data true");

            Intent intent = new Intent(VideoDisplay.this, SignDocument.class);
            startActivity(intent);
            finish();

        } else {
            L.e(TAG, "sving video have data false");
            saveVideoData();
        }
    }

    /**************************************************
     * Change button call
     * touched after done and want to make some changes
     */
    public void changeListener(){
        //check video field is already in other position as useing previous video
        List<FieldData> fieldList = dataInfoService.getMoreWelrozo(position);
        //we need to show the dialog which have choice of use previous data or re record
        if (fieldList != null && fieldList.size() > 0) {
            showVideoOptionDialog(true);
        }
        else{
            goToRecordVideoActivity();
        }
    }


    /**************************************************
     * show video recording rules,re record or cancel
     */
    public void showVideoOptionDialog(boolean showPrevious) {
        //create dialog
        CustomAlertDialogs customAlertDialogs = new CustomAlertDialogs(activity);
        AlertDialog alertDialog = customAlertDialogs.getVideoSelectOptionDialog();
        final AlertDialog dialog = alertDialog;
        dialog.show();

        //get ui element
        Button recordBtn = (Button) dialog.findViewById(R.id.btnRec);
        Button cancelBtn = (Button) dialog.findViewById(R.id.btnCancel);
        Button use_previous_btn = (Button) dialog.findViewById(R.id.btnUsePrevious);

        recordBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is closed before the recording screen starts, so it is gone when the
                // user comes back.
                dialog.cancel();

                goToRecordVideoActivity();
            }
        });

        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        if(showPrevious)
        {
            use_previous_btn.setVisibility(View.VISIBLE);
            use_previous_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    FieldDataUpdateService fieldDataUpdateService = new FieldDataUpdateService();
                    // Use-previous links for this position are reset before the picker opens, the
                    // same step that goes before recording.
                    fieldDataUpdateService.resetUsePreviousFields(position);

                    Intent intent = new Intent(getApplicationContext(), UsePreviousVideo.class);
                    intent.putExtra("position", position);
                    startActivity(intent);
                }
            });
        }
    }

    /**************************************************
     * Hide or show video controller on click
     */
    public void videoControlListener(){

        boolean videoIsPlaying = false;

        if(videoView != null){
            videoIsPlaying = videoView.isPlaying();
        }

        //hide or show pushable button according to logic
        TransitionManager.beginDelayedTransition(controlBtnLayer);
        if (videoIsPlaying){
            videoControlBtn.setVisibility(View.VISIBLE);
            pauseVideo();
        }else{
            videoControlBtn.setVisibility(View.INVISIBLE);
            startVideo();
        }
    }


    /**************************************************
     * go to video record activity
     */
    public void goToRecordVideoActivity() {
        FieldDataUpdateService fieldDataUpdateService = new FieldDataUpdateService();
        fieldDataUpdateService.resetUsePreviousFields(position);

        Intent intent = new Intent(getApplicationContext(), CameraVideo.class);
        intent.putExtra("position", position);
        startActivity(intent);
    }

    /**************************************************
     * hide or show abutton logic
     **************************************************/
    public void hideButtons() {
        //only view purpose
        if (viewOnly) {
            done.setText(R.string.back);
            change.setVisibility(View.GONE);
            rerecordBtn.setVisibility(View.GONE);
        } else {
            Log.d("VIDEO DISPLAY", "THIS IS from : " + from);
        }
    }

    /**************************************************
     * Get video on screen
     **************************************************/
    public void getInit() {
        media_Controller = new MediaController(this);
        dm = new DisplayMetrics();

        getWindowManager().getDefaultDisplay().getMetrics(dm);

        int height = dm.heightPixels;
        int width = dm.widthPixels;

        //set video minimum width and height
        videoView.setMinimumWidth(width);
        videoView.setMinimumHeight(height);

        videoView.setVideoPath(path);
        media_Controller.show(0);
        videoView.start();
        System.out.println("videoView width : " + width + " height : " + height);

        videoView.setOnPreparedListener(this);
        videoView.setOnCompletionListener(this);
    }


    /*************************************************************
     * if video prepared for playing
     *************************************************************/
    @Override
    public void onPrepared(MediaPlayer mp) {

        //when its loaded, seek near the start
        videoView.seekTo(100);
        videoView.pause();

        //show control button
        videoControlBtn.setVisibility(View.VISIBLE);
    }

    /*************************************************************
     * after video play complete
     * restart video from 0s
     *************************************************************/
    @Override
    public void onCompletion(MediaPlayer mp) {
        videoControlListener();
    }

    //start video
    public void startVideo(){
        if(videoView == null){
            return;
        }
        //from the start position of video
        videoView.seekTo(0);
        videoView.start();
    }

    //pause video
    public void pauseVideo() {
        videoStopPosition = videoView.getCurrentPosition();

        videoView.pause();
    }

    /**************************************************
     * actual data saving The file name is [position].mp4
     **************************************************/
    public void saveVideoData() {
        L.e(TAG, "Intent file path :" + path);
        String fileName = position.replace(".", "") + ".mp4";
        String filePath = path;
        L.e(TAG, "file path :" + filePath + " position : " + position + " fileName : " + fileName);

        File recordedFile = new File(filePath);

        //check the file path exist aren't
        if (recordedFile.exists()) { //recorded file still there
            ErrorHandel.errorMessageSpecial(TAG, " recorded file have");

            if (position == null) {
                L.e(TAG, "some data missing");
                return;
            }

            //current field postion and image info to display in sign
            //if there is any fild hat need to be filed with same image should also be set to that way
            for (final FieldData item : Document.fieldDataList) {
                if (position.equals(item.getFieldPosition())) {

                    if (recordedFile.exists()) {
                        // Frame extraction and scaling run off the UI thread, so the final
                        // navigation goes through gotoSignDocument, which posts to the UI thread.
                        Thread thread = new Thread(new Runnable() {
                            @Override
                            public void run() {
                                MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();

                                // Set Data source
                                mediaMetadataRetriever.setDataSource(filePath);

                                String rotation = mediaMetadataRetriever.extractMetadata((MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION));

                                ErrorHandel.errorMessageSpecial(TAG, (rotation));

                                // The time argument is in microseconds, so this takes the frame at
                                // about 1 ms; the same bitmap is later used for the snapshot
                                // upload.
                                Bitmap bitmapImage = mediaMetadataRetriever.getFrameAtTime(1000);

                                Bitmap bitmapImagebig = bitmapImage;

                                // Marks the field as filled by its own video at filePath, not
                                // linked to another field's input, and ready to upload.
                                item.setPhotoIdimage(bitmapImagebig);
                                item.setUserData(filePath);
                                item.setFillStatus(true);
                                item.setUseInputFrom(null);

                                //since we have data it need to upload now
                                item.setUploadable(true);

                                Helpers helpers = new Helpers();
                                // The page comes from the FieldData loaded in manageIntentData and
                                // is used to size the small preview image.
                                Pages page = Document.document.getPages()[fieldData.getPageNumber()];
                                item.setPhotoIdimageSmall(helpers.getSmallImage(item.getPhotoIdimage(), activity, page, field, false));

                                FieldDataUpdateService fieldDataUpdateService = new FieldDataUpdateService();
                                fieldDataUpdateService.resetUsePreviousFields(position);

                                //get pushtable vertion cameraData
                                CameraData uploadCameraData = new CameraData(0);
                                uploadCameraData.setPosition(position);

                                // For position "7" the field name is "f7/avfile" and params
                                // becomes {"f7/avfile":{"value":"transpose=2"}}.
                                String uploadUrl = "f"+position+"/avfile";
                                String params = "{\""+uploadUrl+"\":{\"value\":\"transpose=2\"}}";
                                //upload video
                                Uploader videoUploader = new Uploader(
                                        Document.document.getMe().getSignerInput_url(),
                                        HttpRequestHander.authToken,
                                        "vide.mp4",
                                        recordedFile,
                                        "f"+position+"/avfile",
                                        "video/mp4",
                                        params, uploadCameraData
                                );

                                //check in field data have a video uploder exist, if it exist cansle it upload
                                if (item.getVideoUploader() != null && item.getVideoUploader().getStatus() != AsyncTask.Status.FINISHED){
                                    item.getVideoUploader().cancel(true);
                                }
                                //set the updated uploader
                                item.setVideoUploader(videoUploader);

                                L.e(TAG,"Video file uplod Executed Executed : ");
                                L.e(TAG, "field: "+uploadUrl);
                                L.e(TAG, "Param : "+params);
                                L.e(TAG,"AsynTask Status : "+videoUploader.getStatus());

                                //get image version uploader
                                SnapshotUpload snapshotUpload = new SnapshotUpload(0);
                                snapshotUpload.setPosition(position);

                                //get uploader for snapshot
                                Uploader imageUploader = new Uploader(
                                        Document.document.getMe().getSignerInput_url(),
                                        HttpRequestHander.authToken,
                                        "snapshot.png",
                                        bitmapImage,
                                        "f" + position + "/snapshot",
                                        "image/png",
                                        snapshotUpload
                                );

                                //check in field data have a image uploder exist, if it exist cansle it upload
                                if ((item.getImageUploader() != null)
                                        && item.getImageUploader().getStatus() != AsyncTask.Status.FINISHED){
                                    item.getImageUploader().cancel(true);
                                }
                                //set the updated uploader
                                item.setImageUploader(imageUploader);

                                gotoSignDocument();
                            }
                        });

                        thread.start();
                        // Leaves saveVideoData while the worker thread carries on; the thread is
                        // the one that navigates away.
                        return;

                    } else {
                        //revideo needed
                        AlertDialog.Builder shopalert = new AlertDialog.Builder(activity);
                        final AlertDialog.Builder builder = shopalert;
                        builder.setTitle(R.string.error).setMessage(R.string.video_cannot_found);
                        builder.setPositiveButton("ok", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                builder.setCancelable(true);
                            }
                        });
                        builder.show();
                    }

                    //end if position
                }
            }

        } else {
            ErrorHandel.errorMessageSpecial(TAG, "recorded file lost");
            //goto signdoc
            gotoSignDocument();
        }
    }

    /**
     * Wraps navigation in runOnUiThread because it is also called from the worker thread in
     * saveVideoData; it starts SignDocument and finishes this screen.
     */
    public void gotoSignDocument() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                //as cam is releseada back and go to siggdoc
                Intent intent = new Intent(VideoDisplay.this, SignDocument.class);
                startActivity(intent);
                finish();
            }
        });
    }


    @Override
    public void onBackPressed() {
        if (viewOnly) {
            Intent intent;
            if (from == 0) {
                intent = new Intent(this, ViewDocument.class);
                startActivity(intent);
                finish();
            } else {
                intent = new Intent(this, SignDocument.class);
                startActivity(intent);
                finish();
            }
            viewOnly = false;
        }
    }

    /**
     * Reads the video duration in seconds and stores it on the matching button
     */
    public void getVideoLength(String videoPath) {

        L.e(TAG, "getVideoLength path : " + videoPath);

        try {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            retriever.setDataSource(videoPath);
            String time = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);

            long timeInmillisec = Long.parseLong(time);
            long duration = timeInmillisec / 1000;
            long seconds = Math.round(duration);

            L.e(TAG, "____________THIS IS THE VIDEO TIME DURATION :"  + seconds);


            if (position != null && CreatePdf.buttonListcopy != null) {
                for (ButtonData buttonData1 : CreatePdf.buttonListcopy) {
                    if (buttonData1.getFieldPosition().equals(position)) {
                        buttonData1.setVideoDuration((int) seconds);
                    }
                }
            }
        } catch (Exception e) {
            L.e(TAG, "getVideoLength Exception");
            e.printStackTrace();
        }

    }

    /**
     * Resets the field at position and every field that uses it as input: no data, not filled, no
     * image, upload not yet successful. It returns at once if the field list is null.
     */
    public void clearVideoFieldData(String position) {
        if (Document.fieldDataList == null){
            return;
        }
        //current field postion and image info to display in sign
        //if there is any fild hat need to be filed with same image should also be set to that way
        for (FieldData item : Document.fieldDataList) {
            // A field counts as linked when its use-input-from value equals this position.
            boolean usingThisFieldAsInput = (item.getUseInputFrom() != null && item.getUseInputFrom().equals(position));

            if (item.getFieldPosition().equals(position) || usingThisFieldAsInput) {
                item.setUseInputFrom(null);
                item.setFillStatus(false);
                item.setUploadable(true);
                item.setUserData(null);
                item.setUploadSuccess(false);
                item.setPhotoIdimage(null);

                //check for uploading still going
                if (item.getVideoUploader() != null
                        && item.getVideoUploader().getStatus() != AsyncTask.Status.FINISHED
                        && item.getVideoUploader().getStatus() == AsyncTask.Status.RUNNING) {
                    item.getVideoUploader().stop();
                    item.getVideoUploader().cancel(true);
                }

                if (item.getImageUploader() != null
                        && item.getImageUploader().getStatus() != AsyncTask.Status.FINISHED
                        && item.getImageUploader().getStatus() == AsyncTask.Status.RUNNING) {
                    item.getImageUploader().stop();
                    item.getImageUploader().cancel(true);
                }
            }
        }
    }
}
