/*
 * Lets the user fill the current photo field by picking an image already captured for another
 * field. getIntentData reads the "position" extra and loads the target FieldData, or sends the
 * user back to SignDocument when the extra is absent. The candidates come from
 * FieldDataInfoService.getMoreImages for that position and are shown in a horizontal
 * RecyclerAdapter that previews into displaview. Both buttons call okBtnClickListener, which on a
 * worker thread copies the chosen item into the target, builds a small image and saves inputs,
 * then opens SignDocument. getIntentData must run before getPreviousPhotoIds, because position
 * stays null until it does.
 */
package com.welrozo.signmodule.app.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welrozo.signmodule.app.R;
import com.welrozo.signmodule.app.arrayAdapters.RecyclerAdapter;
import com.welrozo.signmodule.app.docProcess.Document;
import com.welrozo.signmodule.app.docProcess.FieldData;
import com.welrozo.signmodule.app.documentdata.Fields;
import com.welrozo.signmodule.app.documentdata.Pages;
import com.welrozo.signmodule.app.models.util.Helpers;
import com.welrozo.signmodule.app.services.FieldDataInfoService;
import com.welrozo.signmodule.app.services.FiledInputSave.FieldInputSaveService;

import java.util.List;

public class UsePreviousPhoto extends AppCompatActivity implements View.OnClickListener {
    Toolbar toolbar;
    private RecyclerView recyclerView;
    List<FieldData> fieldDataList;
    RecyclerAdapter recyclerAdapter;
    ImageView displaview;
    private Button okBtn;
    Button doneBtn;
    /**
     * Public and read from the worker thread; a null value makes the OK action stop with a "Failed
     * to load image" toast.
     */
    public Bitmap selectedImageLarge;
    /**
     * Key of the field being filled, taken from the "position" extra.
     */
    String position = null;
    FieldDataInfoService dataInfoService;
    /**
     * The target field that receives the selected photo's data.
     */
    FieldData usePreviousObj;
    private Activity activity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_use_previous_photo);

        activity = this;
        dataInfoService=new FieldDataInfoService();
        recyclerView=(RecyclerView) findViewById(R.id.rv);
        recyclerView.setHasFixedSize(true);
        displaview=(ImageView)findViewById(R.id.display);
        okBtn=(Button)findViewById(R.id.okBtn);
        doneBtn=(Button)findViewById(R.id.doneBtn);

        setToolbar();
        LinearLayoutManager llm=new LinearLayoutManager(getApplicationContext(),LinearLayoutManager.HORIZONTAL,false);

        recyclerView.setLayoutManager(llm);

        getIntentData();

        fieldDataList=getPreviousPhotoIds();
        // With a null list no adapter or click listeners are set, so both buttons stay inactive.
        if(fieldDataList!=null){
            recyclerAdapter=new RecyclerAdapter(fieldDataList,displaview,activity);
            recyclerView.setAdapter(recyclerAdapter);

            okBtn.setOnClickListener(this);
            doneBtn.setOnClickListener(this);
        }
    }

    private void setToolbar(){
        toolbar = (Toolbar) findViewById(R.id.toolbarv2);
        TextView textView = (TextView) toolbar.findViewById(R.id.mainTitle);
        textView.setText("Select Photo");
        textView.setTextColor(getResources().getColor(R.color.themeTextBlack));
        setSupportActionBar(toolbar);
        toolbar.setTitleTextColor(getResources().getColor(R.color.themeTextBlack));

    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Both button ids lead to the same handler.
        if (id == R.id.okBtn) {
            okBtnClickListener();
        } else if (id == R.id.doneBtn) {
            okBtnClickListener();
        }
    }

    public void okBtnClickListener(){
        // The adapter remembers the last tapped item; without one, only a toast is shown.
        if (recyclerAdapter!=null && recyclerAdapter.getLastClickedItem()!=null){
            final FieldData selectedItem = recyclerAdapter.getLastClickedItem();

            // Runs off the UI thread because it builds a bitmap and may save inputs. Toasts and
            // the next activity are therefore posted back with runOnUiThread.
            new Thread(new Runnable() {
                @Override
                public void run() {

                    if(selectedImageLarge==null){
                        showErrorMessage("Failed to load image");
                        return;
                    }

                /*finding and setting photo objects*/
                    updatePhotoIdData(position,selectedItem.getPhotoIdimage(),
                            selectedItem.getFieldPosition(), selectedItem.getPhotoidPath());

                    // SignDocument is opened only after updatePhotoIdData has returned, so it sees
                    // the updated field.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Intent intent = new Intent(getApplicationContext(), SignDocument.class);
                            startActivity(intent);
                        }
                    });

                }
            }).start();

        }else{
            Toast.makeText(activity, "Please select a photo", Toast.LENGTH_SHORT).show();
        }
    }

    public void showErrorMessage(final String msg){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }


    public List<FieldData> getPreviousPhotoIds(){
        List<FieldData> moreImages = dataInfoService.getMoreImages(position);
        return moreImages;
    }

    /**
     * Marks the target as already uploaded and not uploadable, and records the source field
     * position in useInputFrom along with the source image and path.
     */
    public void updatePhotoIdData(final String position, final Bitmap photoIdimage, final String useInputFrom, final String photoidPath) {
        usePreviousObj.setUploadSuccess(true);
        usePreviousObj.setUploadable(false);
        usePreviousObj.setUseInputFrom(useInputFrom);
        usePreviousObj.setPhotoIdimage(photoIdimage);
        usePreviousObj.setPhotoidPath(photoidPath);
        Helpers helpers = new Helpers();

        /** Sets small image  **/
        Pages pages = Document.document.getPages()[usePreviousObj.getPageNumber()];
        Fields field = helpers.getField(usePreviousObj.getFieldPosition());

        // The small image is scaled from selectedImageLarge, not from the photoIdimage argument,
        // using the target field's page and field geometry.
        Bitmap smallImage = helpers.getSmallImage(selectedImageLarge,activity, pages, field, false);

        usePreviousObj.setPhotoIdimageSmall(smallImage);

        /** fill status flag is set to true  **/
        usePreviousObj.setFillStatus(true);

        Document doc = new Document(activity);
        // A new Document looks the field up again by position. All field inputs are saved only
        // when that object reports upload success.
        FieldData fieldDataObject = doc.getFieldDataObject(position);

        if (fieldDataObject.isUploadSuccess())
        {
            FieldInputSaveService saveService = new FieldInputSaveService();
            saveService.saveFieldInputs();
        }


    }

    public void getIntentData(){
        Bundle bundle=getIntent().getExtras();
        // A missing bundle or a missing "position" key both send the user back to SignDocument and
        // finish this screen.
        if (bundle!=null && bundle.containsKey("position"))
        {
            position = bundle.getString("position");
            usePreviousObj = dataInfoService.getFieldDataObject(position);
        }
        else {
            Intent intent=new Intent(getApplicationContext(), SignDocument.class);
            startActivity(intent);
            activity.finish();
        }
    }

}
