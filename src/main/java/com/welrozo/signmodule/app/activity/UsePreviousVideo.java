/*
 * Lets the user fill the current video field by reusing a video captured for another field.
 * getIntentData reads the "position" extra and loads the target FieldData, getInit sizes the
 * VideoView and gives it a MediaController, and setListData fills a horizontal
 * RecyclerAdapterVideo with the candidates from FieldDataInfoService.getMoreWelrozo. downloadVideo
 * shows a loader and starts SavedVideoDownloadService, which was built with this activity as its
 * VideoDownloadListener. Its showVideo callback plays the returned file path and marks that item
 * as selected. The done action copies the selected item's thumbnail, userData and source position
 * into the target on a worker thread, then reopens SignDocument. getIntentData runs before
 * setListData because the candidate lookup needs position.
 */
package com.welrozo.signmodule.app.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welrozo.signmodule.app.R;
import com.welrozo.signmodule.app.arrayAdapters.RecyclerAdapterVideo;
import com.welrozo.signmodule.app.docProcess.Document;
import com.welrozo.signmodule.app.docProcess.FieldData;
import com.welrozo.signmodule.app.documentdata.ButtonData;
import com.welrozo.signmodule.app.documentdata.Fields;
import com.welrozo.signmodule.app.documentdata.Pages;
import com.welrozo.signmodule.app.inperson.util.FullLoader;
import com.welrozo.signmodule.app.models.util.Helpers;
import com.welrozo.signmodule.app.network.VideoDownloadListener;
import com.welrozo.signmodule.app.services.FieldDataInfoService;
import com.welrozo.signmodule.app.services.FiledInputSave.FieldInputSaveService;
import com.welrozo.signmodule.app.services.SavedVideoDownloadService;

import java.util.List;

public class UsePreviousVideo extends AppCompatActivity implements View.OnClickListener, VideoDownloadListener {

    Activity activity;
    Context context;
    Toolbar toolbar;
    RecyclerView recyclerView;
    VideoView videoDisplay;
    DisplayMetrics dm;
    LinearLayout parentLayout;
    /**
     * Overlay loader drawn over parentLayout while a video downloads.
     */
    FullLoader fullLoader;
    Button okBtn, doneBtn;
    String position;
    MediaController mediaController;
    List<FieldData> fieldDataList;
    List<ButtonData> butttonData;
    FieldDataInfoService dataInfoService;
    /**
     * The target field that receives the selected video's data.
     */
    FieldData usePreviousObj;
    SavedVideoDownloadService videoDownloadService;
    RecyclerAdapterVideo recyclerAdapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_use_previous_video);
        activity=this;
        context=getApplicationContext();
        dataInfoService = new FieldDataInfoService();
        // This activity is passed as the listener, so download results arrive in showVideo.
        videoDownloadService = new SavedVideoDownloadService(this, this.activity);

        parentLayout=(LinearLayout)findViewById(R.id.parentLayout);
        fullLoader=new FullLoader(parentLayout,this.activity);

        okBtn=(Button)findViewById(R.id.okBtn);
        doneBtn = (Button) findViewById(R.id.doneBtn);
        recyclerView=(RecyclerView) findViewById(R.id.rv);
        recyclerView.setHasFixedSize(true);

        videoDisplay=(VideoView)findViewById(R.id.videoView);

        LinearLayoutManager llm=new LinearLayoutManager(context,LinearLayoutManager.HORIZONTAL,false);
        recyclerView.setLayoutManager(llm);

        getIntentData();
        getInit();
        setToolbar();
        setListData();
    }

    private void setListData () {

        fieldDataList=getPreviousVideos();

        // Only the done button gets this activity as its click listener, and only when candidates
        // exist.
        if(fieldDataList!=null){

            recyclerAdapter = new RecyclerAdapterVideo(fieldDataList, videoDisplay, activity);
            recyclerView.setAdapter(recyclerAdapter);

            doneBtn.setOnClickListener(this);
        }
    }

    private void setToolbar(){

        toolbar = (Toolbar) findViewById(R.id.toolbarv2);
        TextView textView = (TextView)toolbar.findViewById(R.id.mainTitle);
        textView.setText("Select Video");
        textView.setTextColor(getResources().getColor(R.color.themeTextBlack));
        setSupportActionBar(toolbar);
        toolbar.setTitleTextColor(getResources().getColor(R.color.themeTextBlack));

    }

    @Override
    public void onClick(View view) {

        int id = view.getId();
        // Both ids lead to the same handler.
        if (id == R.id.okBtn) {
            setOkBtnClickListener();
        } else if (id == R.id.doneBtn) {
            setOkBtnClickListener();
        }

    }

    public List<FieldData> getPreviousVideos(){
        dataInfoService = new FieldDataInfoService();
        List<FieldData> getMoreWelrozoImages = dataInfoService.getMoreWelrozo(position);
        return getMoreWelrozoImages;
    }

    /** getting data of the field **/
    public void getIntentData(){
        Bundle intentData = getIntent().getExtras();

        // When the "position" key is absent the user is sent back to SignDocument. CLEAR_TOP
        // removes any activities above an existing SignDocument in the task.
        if (intentData.containsKey("position"))
        {
            position = intentData.getString("position");
            usePreviousObj = dataInfoService.getFieldDataObject(position);
        }
        else {
            Intent intent=new Intent(context, SignDocument.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            this.activity.finish();
        }

    }

    /**
     * Sets the VideoView's minimum size to the display's pixel size; for example, a 1080 by 1920
     * display gives a minimum of 1080 wide and 1920 tall.
     */
    public void getInit(){
        mediaController = new MediaController(this);
        dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int height = dm.heightPixels;
        int width = dm.widthPixels;
        videoDisplay.setMinimumWidth(width);
        videoDisplay.setMinimumHeight(height);
        videoDisplay.setMediaController(mediaController);
    }

    public void setOkBtnClickListener(){
        // Uses the adapter's last clicked item, which showVideo also sets once a download
        // finishes; with none, only a toast is shown.
        if (recyclerAdapter!=null && recyclerAdapter.getLastClickedItem()!=null){
            final FieldData selectedItem = recyclerAdapter.getLastClickedItem();

            // The field update runs off the UI thread, and navigation is posted back to it
            // afterwards.
            new Thread(new Runnable() {

                @Override
                public void run() {

                    /*finding and setting photo objects*/
                    updatePhotoIdData(position, selectedItem.getPhotoIdimage(),
                            selectedItem.getUserData(), selectedItem.getFieldPosition());

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Intent intent = new Intent(context, SignDocument.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                        }

                    });

                }
            }).start();

        } else {


            Toast.makeText(context, "Please select a Video", Toast.LENGTH_SHORT).show();

        }
    }

    /**
     * Unlike the photo screen, the small image here is scaled from the item's own photoIdimage,
     * which is stored on the target first. It uses the page at the target's page number and its
     * field geometry.
     */
    public void updatePhotoIdData(final String position, final Bitmap photoIdimage, String userData, final String useInputFromPosition) {

        usePreviousObj.setUploadSuccess(true);
        usePreviousObj.setUploadable(false);
        usePreviousObj.setUseInputFrom(useInputFromPosition);

        usePreviousObj.setPhotoIdimage(photoIdimage);

        Helpers helper = new Helpers();

        Pages pages = Document.document.getPages()[usePreviousObj.getPageNumber()];
        Fields field = helper.getField(usePreviousObj.getFieldPosition());
        Bitmap smallImage = helper.getSmallImage(usePreviousObj.getPhotoIdimage(),activity, pages, field, false);

        usePreviousObj.setPhotoIdimageSmall(smallImage);

        // userData is copied unchanged from the selected item.
        usePreviousObj.setUserData(userData);
        usePreviousObj.setFillStatus(true);

        Document doc = new Document(activity);
        // All field inputs are saved only when the object looked up again by position reports
        // upload success.
        FieldData fieldDataObject = doc.getFieldDataObject(position);

        if (fieldDataObject.isUploadSuccess())
        {
            FieldInputSaveService saveService = new FieldInputSaveService();
            saveService.saveFieldInputs();
        }

    }

    /**
     * The loader and toast appear before the download starts. The loader is hidden again in
     * showVideo.
     */
    public void downloadVideo(FieldData fieldData) {
        showLoading();
        Toast.makeText(activity, "Video is downloading. please wait", Toast.LENGTH_SHORT).show();

        videoDownloadService.download(fieldData);
    }

    @Override
    public void showVideo(final String path, final FieldData fieldData) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (path != null) {
                    ((UsePreviousVideo)activity).hideLoading();
                    videoDisplay.setVideoPath(path);
                    videoDisplay.start();
                    recyclerAdapter.setLastClickedItem(fieldData);
                }
                hideLoading();
            }
        });
    }

    /**
     * Null-guarded and posted to the UI thread, so it can be called from worker threads.
     */
    public void showLoading(){
        if (fullLoader!=null)
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    fullLoader.show();
                }
            });
    }
    public void hideLoading(){
        if (fullLoader!=null)
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    fullLoader.hide();
                }
            });
    }

}
