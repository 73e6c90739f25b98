/*
 * Shows the pages of the document held in the static Document.document as a read-only vertical
 * list, and leads the user either into SignDocument or back out. onCreate exits early when no
 * document is loaded, sends partially signed documents straight to signing, restores the saved
 * page index, wires pinch zoom and the two buttons, then posts initDoc so it runs once the
 * horizontal scroll view has a measured width. initDoc builds the field views for every page at
 * that width, attaches a ViewRecyclerAdapter, registers this activity for image updates and
 * scrolls back to the last visible page. Much of the state is static and shared with other
 * screens: Document, ConstantVariables.currentVisiblePage and listviewActivity, and
 * CreatePdf.zoom.
 */
package com.welrozo.signmodule.app.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welrozo.signmodule.app.R;
import com.welrozo.signmodule.app.arrayAdapters.ViewRecyclerAdapter;
import com.welrozo.signmodule.app.config.NavigationConfig;
import com.welrozo.signmodule.app.constantVars.ConstantVariables;
import com.welrozo.signmodule.app.customViews.CustomHorizontalScrollView;
import com.welrozo.signmodule.app.customViews.CustomRecyclerView;
import com.welrozo.signmodule.app.docProcess.Document;
import com.welrozo.signmodule.app.docProcess.ImagePathUpdateListener;
import com.welrozo.signmodule.app.docProcess.PageCreate;
import com.welrozo.signmodule.app.documentdata.FieldInput;
import com.welrozo.signmodule.app.documentdata.Pages;
import com.welrozo.signmodule.app.models.CreatePdf;
import com.welrozo.signmodule.app.models.ErrorHandel;
import com.welrozo.signmodule.app.models.util.Helpers;
import com.welrozo.signmodule.app.models.util.L;
import com.welrozo.signmodule.app.services.DocumentDataClearService;
import com.welrozo.signmodule.app.services.FieldDataUpdateService;
import com.welrozo.signmodule.app.services.FieldImageService;
import com.welrozo.signmodule.app.services.fieldcreate.FieldCreateService;

public class ViewDocument extends BaseActivity implements ImagePathUpdateListener {


    /**
     * Refers to this activity, the same object as act.
     */
    ViewDocument context;

    private final String TAG = "ViewDocument";
    Button btnStart, btnCancel;
    Toolbar toolbar;
    LinearLayout mylayout;
    public CustomRecyclerView listView;
    boolean isChecked = false;
    Bitmap check, uncheck;
    double pagewidth;
    /**
     * Signing state of the current user; it stays null when the document has no "me" entry, which
     * previousDoc and the start button both treat as neither signed nor rejected.
     */
    private String meState = null;
    /**
     * Not created in this class, but dismissed in onDestroy if it is still showing.
     */
    public AlertDialog dialog;
    TextView mainTitle;
    CustomHorizontalScrollView horizontalScrollView;
    boolean isFocusChangedCalled = false;
    /**
     * Used to refresh field data in initDoc and in both image update callbacks.
     */
    public PageCreate pageCreate;
    Activity act;
    CreatePdf cre;
    final int FRICTION_FACTOR = 7;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_document);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        //If document var is null means no document to show
        if (Document.document == null) {
            // The layout stays blank, and none of the views, listeners or the deferred initDoc
            // below are set up.
            return;
        }

        // Partially signed documents go straight to signing
        Document doc = new Document();
        // The redirect finishes this activity, so it does not stay on the back stack behind
        // SignDocument.
        if (doc.isPartialySignedDocument()) {
            startActivity(new Intent(ViewDocument.this, SignDocument.class));
            finish();
            return;
        }

        // set custom toolbar
        toolbar = findViewById(R.id.toolbarv2);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(R.string.view_document);
        toolbar.setTitleTextColor(getResources().getColor(R.color.themewhite));
        // set document state
        Document.documentState = "VIEW";

        // Restore the page number saved with the instance state
        if (savedInstanceState != null) {
            // -1 is the default for "nothing saved", so the shared page index is only overwritten
            // when a real value exists; a saved 3 makes initDoc later scroll the list to page 3.
            int page = savedInstanceState.getInt("page", -1);

            if (page != -1) {
                ConstantVariables.currentVisiblePage = page;
            }
            L.e(TAG, "savedInstanceState NOT NULL : " + page);
        } else {
            L.e(TAG, "savedInstanceState NULL*****");
        }
        // get context
        act = this;
        context = this;

        pageCreate = new PageCreate(act);

        btnStart = findViewById(R.id.btnAccept);
        // Without this check a document with no "me" entry would fail here; meState then keeps its
        // null value.
        if (Document.document.getMe() != null) {
            meState = Document.document.getMe().getState();
        }
        btnCancel = findViewById(R.id.btnCancel);
        // initDoc restores the scroll position only while this marker still reads "ViewDocument".
        ConstantVariables.listviewActivity = "ViewDocument";

        // Reset media display view
        PictureDisplay.from = 0;
        VideoDisplay.from = 0;
        // get recycler list
        listView = (CustomRecyclerView) findViewById(R.id.customListView);
        horizontalScrollView = (CustomHorizontalScrollView) findViewById(R.id.customHorizontaScroll);
        // provide horizontal scroll to this custom recylerview
        listView.setCustomHorizontalScrollView(horizontalScrollView);

        // Set custom listner for pinch zoom
        listView.setPinchScaleListner(new CustomRecyclerView.PinchZoomListner() {
            @Override
            public void onPinchZoom(float zoom) {
                // The zoom is a static shared with page rendering, so every pinch event rebinds
                // the whole adapter, not only the visible pages.
                CreatePdf.zoom = zoom;
                listView.getAdapter().notifyDataSetChanged();
                L.e("PinchScaleListner", "invalidateViews CALLED");
            }
        });

        // button listiners
        startListener();
        cancelListener();
        previousDoc();

        // Posting to the scroll view defers initDoc until after its first layout pass, so getWidth
        // in initDoc returns the measured width instead of 0.
        horizontalScrollView.post(new Runnable() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        initDoc();
                    }
                });
            }
        });

    }

    public void initDoc() {
        // Field data is refreshed before the field views are built from it.
        pageCreate.refreshFieldData(act);
        pagewidth = horizontalScrollView.getWidth();
        FieldCreateService fieldCreateService = new FieldCreateService(act);
        // Builds the field views of every page up front, sized against the page width taken from
        // the scroll view.
        fieldCreateService.createAll(Document.document.getPages(), pagewidth);
        L.e(TAG, "button list size = " + Document.buttonList.size());

        LinearLayoutManager customLayoutManager = new LinearLayoutManager(act, RecyclerView.VERTICAL, false);

        // provide layout manager to listview
        listView.setLayoutManager(customLayoutManager);

        // create recyclerview adapter
        ViewRecyclerAdapter viewRecyclerAdapter = new ViewRecyclerAdapter(Document.document.getPages(), act, cre, pagewidth);

        // provide adapter to listview
        listView.setAdapter(viewRecyclerAdapter);

        //set listner to image field data;
        Helpers helpers = new Helpers();
        // Registers this activity as the ImagePathUpdateListener for image fields, so updates
        // arrive in notifyImagePathUpdate and notifySmallImageUpdate.
        helpers.setImagePathUpdateListerForAll(ViewDocument.this);

        if (ConstantVariables.listviewActivity != null) {
            // The 500 ms delay gives the new adapter time to lay out its rows before the jump to
            // the saved page; a page of -1 is logged as an error and no scroll happens.
            if (ConstantVariables.listviewActivity.equals("ViewDocument")) {
                //To bring this activity to the position where you are left
                listView.postDelayed(new Runnable() {
                    public void run() {
                        if (ConstantVariables.currentVisiblePage != -1) {
                            listView.scrollToPosition(ConstantVariables.currentVisiblePage);
                        } else {
                            ErrorHandel.errorMessageSpecial(TAG, "currentVisiblePage -1 " + ConstantVariables.currentVisiblePage);
                        }
                    }
                }, 500);
            }
        }
        // Rebinds the rows now on screen so they draw with the field views just created.
        reloadPages();
        L.e("ViewDocument", "Checking IMAGES buttonList size " + Document.buttonList.size());
        isFocusChangedCalled = true;
    }

    /**
     * Rebinds each row from the first to the last visible position. With first 2 and last 4,
     * positionVisible is 2 and rows 2, 3 and 4 are rebound; when only one row is visible the
     * difference is 0 and the loop stops after that row.
     */
    public void reloadPages() {
        int poStart = ((LinearLayoutManager) listView.getLayoutManager()).findFirstVisibleItemPosition();
        int poEnd = ((LinearLayoutManager) listView.getLayoutManager()).findLastVisibleItemPosition();
        int positionVisible = poEnd - poStart;
        for (int i = poStart; i <= poEnd; i++) {
            L.d(TAG, "positionVisible : " + positionVisible);
            listView.getAdapter().notifyItemChanged(i);
            if (positionVisible == 0)
                break;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stored under "page", the key onCreate reads back.
        outState.putInt("page", ConstantVariables.currentVisiblePage);
        L.d("onSaveInstanceState", "page : " + ConstantVariables.currentVisiblePage);

    }

    // start listener
    public void startListener() {
        // The intent is built once and reused for every click.
        final Intent intent = new Intent(ViewDocument.this, SignDocument.class);

        //Set listeners for opening start signing activity
        btnStart.setOnClickListener((View v) -> {
            L.d(TAG, "START BTN CLICK ****");
            // The zoom is reset before signing. When previousDoc has relabelled this button
            // "Back", it navigates back instead.
            if ("SIGNED".equals(meState) || "REJECTED".equals(meState)) {
                // For a signed or rejected document the click goes through the same handling as
                // the system back key.
                onBackPressed();
                return;
            }
            CreatePdf.zoom = 1.5f;
            // A one-element array opens SignDocument; unlike the partial-signing redirect, this
            // activity is not finished and stays on the back stack.
            startActivities(new Intent[]{intent});
        });
    }

    private boolean hasFields() {
        boolean hasFields = false;
        if (Document.document.getPages() == null) {
            return false;
        }
        for (Pages p : Document.document.getPages()) {
            if (p.getFields() != null && p.getFields().length > 0) {
                hasFields = true;
                break;
            } else {
                L.e(TAG, "NO Fileds ");
            }
        }
        return hasFields;
    }

    // cancel listener
    public void cancelListener() {
        btnCancel.setOnClickListener((View v) -> {
            L.e(TAG, "CALCEL BTN CLICK ****");
            // Opens MainActivity with gotoLinkPaste set to false; this activity itself is not
            // finished here.
            Intent intent = new Intent(ViewDocument.this, MainActivity.class);
            intent.putExtra("gotoLinkPaste", false);
            startActivity(intent);
        });
    }

    //If document is already signed or rejected then hide the cancel button and show the accept button as "Back"
    public void previousDoc() {
        // Uses the same state check as the start button, so the "Back" label matches what a click
        // does.
        if ("SIGNED".equals(meState) || "REJECTED".equals(meState)) {
            btnCancel.setVisibility(View.GONE);
            // This is the same view as btnStart, looked up again by id.
            Button btnAccept = (Button) findViewById(R.id.btnAccept);
            btnAccept.setText("Back");
        }
    }

    /**
     * Override onbackpress event
     */
    @Override
    public void onBackPressed() {
        NavigationConfig config = NavigationConfig.Companion.getInstance();
        // NavigationConfig may consume the back press; otherwise goBack clears the document
        // data and finishes this activity.
        if (config.bakPressFromSignView(this)) return;
        goBack();
    }

    public void goBack() {
        // Clear current document data
        DocumentDataClearService documentDataClearService = new DocumentDataClearService();
        // Document data and static image resources are cleared before finishing, so the next
        // screen does not start from this document's data.
        documentDataClearService.clearAllDocumentData();
        // Clear static data
        FieldImageService fieldImageService = new FieldImageService();
        fieldImageService.makeStaticResourceNull();
        runOnUiThread(() -> {
            // finish is posted through a Handler on the main thread, so it runs after the current
            // message completes rather than inside it.
            new Handler().post(() -> finish());
        });
    }

    @Override
    protected void onPause() {
        ConstantVariables.listviewActivity = "ViewDocument";
        super.onPause();
        // make all added global variable null
        if (cre != null) {
            if (cre.d != null)
                if (cre.d.isShowing())
                    cre.d.dismiss();
        }
        if (cre != null)
            cre.d = null;
    }

    @Override
    public void notifyImagePathUpdate(FieldInput fieldInput) {
        // The callback can arrive before initDoc has attached an adapter; the update is then
        // dropped, not queued.
        if (listView == null || listView.getAdapter() == null) {
            L.e(TAG, " calling notifySmallImageUpdate in View Document ADAPTER NOT AVAILABLE");
            return;
        }
        // The list work is run on the UI thread because it rebinds the adapter's views.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Field data is refreshed only when the shared field list exists; the image
                // resource of this field is then updated and every row rebound.
                if (Document.fieldDataList != null)
                    pageCreate.refreshFieldData(act);

                // Update object data
                FieldDataUpdateService fieldDataUpdateService = new FieldDataUpdateService();
                fieldDataUpdateService.updateFieldDataObjectImageResource(fieldInput);
                listView.getAdapter().notifyDataSetChanged();
            }
        });
    }

    @Override
    public void notifySmallImageUpdate(FieldInput fieldInput) {
        // Follows the same path as notifyImagePathUpdate, except that a missing field list is
        // logged.
        if (listView == null || listView.getAdapter() == null) {
            L.e(TAG, " calling notifySmallImageUpdate in View Document ADAPTER NOT AVAILABLE");
            return;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (Document.fieldDataList != null) {
                    pageCreate.refreshFieldData(act);
                } else
                    L.e(TAG, " fieldDataList not available .....");

                // Update object data
                FieldDataUpdateService fieldDataUpdateService = new FieldDataUpdateService();
                fieldDataUpdateService.updateFieldDataObjectImageResource(fieldInput);
                listView.getAdapter().notifyDataSetChanged();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // The dialog is dismissed before its window goes away with the activity.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        super.onDestroy();
    }

}
