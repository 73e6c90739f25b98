/*
 * Shows a document's pages in a vertical RecyclerView inside a horizontal scroll view, and walks
 * the user from one sign field to the next. onCreate sets up the helpers, then waits until the
 * horizontal scroll view has been laid out before calling initDoc, because initDoc uses its width
 * as the page width. The signing loop runs fieldsLeftCounter, then continueSigningProcess, then
 * SignDocumentService.gotoNextField, which calls back either nextFiledInSigningProcess (scroll to
 * that field and click it) or finishSigningFields. State is shared with other classes through the
 * static flags started and signBtnClicked, static CreatePdf.zoom, and the static Document fields.
 * Camera, gallery and video option dialogs start capture activities, and some of those paths
 * finish this activity.
 */
package com.welrozo.signmodule.app.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import com.welrozo.signmodule.app.R;
import com.welrozo.signmodule.app.arrayAdapters.SignRecyclerAdapter;
import com.welrozo.signmodule.app.config.DocumentConfig;
import com.welrozo.signmodule.app.config.NavigationConfig;
import com.welrozo.signmodule.app.customViews.CustomHorizontalScrollView;
import com.welrozo.signmodule.app.customViews.CustomRecyclerView;
import com.welrozo.signmodule.app.customViews.VField;
import com.welrozo.signmodule.app.dialogs.CustomAlertDialogs;
import com.welrozo.signmodule.app.docProcess.Document;
import com.welrozo.signmodule.app.docProcess.FieldData;
import com.welrozo.signmodule.app.docProcess.ImagePathUpdateListener;
import com.welrozo.signmodule.app.docProcess.PageCreate;
import com.welrozo.signmodule.app.documentdata.ButtonData;
import com.welrozo.signmodule.app.documentdata.FieldInput;
import com.welrozo.signmodule.app.models.CameraFunctions;
import com.welrozo.signmodule.app.models.CreatePdf;
import com.welrozo.signmodule.app.models.ErrorHandel;
import com.welrozo.signmodule.app.models.util.Helpers;
import com.welrozo.signmodule.app.models.util.ImagePathHelper;
import com.welrozo.signmodule.app.models.util.L;
import com.welrozo.signmodule.app.services.DocumentDataClearService;
import com.welrozo.signmodule.app.services.FieldDataUpdateService;
import com.welrozo.signmodule.app.services.FieldImageService;
import com.welrozo.signmodule.app.services.RecyclerViewScroll;
import com.welrozo.signmodule.app.services.SignDocument.GotoNextFieldCallback;
import com.welrozo.signmodule.app.services.SignDocument.SignDocumentService;
import com.welrozo.signmodule.app.services.UIUpdateService;
import com.welrozo.signmodule.app.services.VFieldService;
import com.welrozo.signmodule.app.services.fieldcreate.FieldCreateService;
import com.welrozo.signmodule.app.upload.UploadListner;
import com.welrozo.signmodule.app.upload.Uploader;

import java.io.ByteArrayOutputStream;

/**
 * Four interfaces are implemented: the upload callbacks only log, the image-path callbacks rebind
 * the adapter, the click listener serves the finish button, and GotoNextFieldCallback drives the
 * field-by-field signing loop.
 */
public class SignDocument extends BaseActivity implements UploadListner, ImagePathUpdateListener, View.OnClickListener, GotoNextFieldCallback {
    final String TAG = "SignDocument";
    /**
     * Request code for the gallery chooser started in galleryPicture; onActivityResult only acts
     * on results carrying this code.
     */
    private static final int SELECT_SINGLE_PICTURE = 2000;
    /**
     * Holds the current camera or video option dialog. The show methods dismiss a previous one
     * before replacing it, and onPause dismisses it and sets the field to null. photoidDialog
     * keeps its dialog in a local instead.
     */
    public AlertDialog dialog;
    private Context context;
    /**
     * Always this activity; refresh hands it to CreatePdf.act.
     */
    SignDocument instant;
    public CustomRecyclerView listView;
    public UIUpdateService uiUpdateService;
    public SignDocumentService signDocumentService;
    TextView mainTitle;
    public TextView fieldsLeft;
    public PageCreate pageCreate;
    /**
     * Width of the horizontal scroll view in pixels, read in initDoc after layout and passed to
     * FieldCreateService and the adapter.
     */
    double pagewidth;
    private Activity act;
    Button finshSign;
    private CustomHorizontalScrollView horizontalScrollView;
    Toolbar toolbar;

    /**
     * Only read in this class, where it is sent as the "position" extra to CameraPictureCustom and
     * PictureDisplay; it is public so it can be set from outside before those flows start.
     */
    public String data = null;
    private boolean isPagesCreated = false;
    final int FRICTION_FACTOR = 7;


    /**
     * Set to true once no fields are left; from then on the finish button opens SendInputs instead
     * of moving to the next field.
     */
    public boolean isFinishSigning = false;
    public boolean isPartialySigned = false;
    private boolean isScrolled = false;

    /**
     * Page last targeted by the smooth scroller in smoothScrollToField; -1 until one has been
     * started.
     */
    public int scrollToPage = -1;
    /**
     * At most one listener of this kind is attached at a time: smoothScrollToField removes the
     * previous one before adding a new one.
     */
    RecyclerView.OnScrollListener scrollListener;
    /**
     * Cleared before scrolling to a field and set once the field has been clicked, so later idle
     * scroll events stop calling scrollToField again.
     */
    public boolean isScrollLock = false;

    public boolean isOnCreateDone;
    /**
     * Static, so it outlives this instance. It is set when the signing loop starts and reset by
     * the cancel button in the camera dialogs. When true, refresh takes the
     * updateUIMyData(boolean, activity) path and initDoc skips refreshFieldData.
     */
    public static boolean started = false;
    /**
     * Static flag set by the finish button; when true, initDoc starts the signing loop right away
     * instead of only showing the counts.
     */
    public static boolean signBtnClicked = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isOnCreateDone = true;
        setContentView(R.layout.activity_sign_document);
        // Keeps the screen awake for as long as this window is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        VideoDisplay.from = 1;
        PictureDisplay.from = 1;
        finshSign = findViewById(R.id.btnFinish);
        fieldsLeft = findViewById(R.id.fieldLeft);
        instant = this;
        context = this;
        act = this;
        setToolbar();
        // A partially signed document has the current user's saved field states reset before any
        // pages or fields are built.
        isPartialySigned = new Document().isPartialySignedDocument();
        if (isPartialySigned) {
            new FieldDataUpdateService().resetMeSavedFieldStates();
        }
        pageCreate = new PageCreate(act);
        uiUpdateService = new UIUpdateService(act);
        signDocumentService = new SignDocumentService();
        Document.documentState = "SIGN";
        listView = findViewById(R.id.customListView);
        horizontalScrollView = findViewById(R.id.customHorizontaScroll);
        listView.setCustomHorizontalScrollView(horizontalScrollView);
        // Pinch zoom writes the static CreatePdf.zoom and rebinds every page, so the pages are
        // drawn again at the new scale.
        listView.setPinchScaleListner(new CustomRecyclerView.PinchZoomListner() {
            @Override
            public void onPinchZoom(float zoom) {
                CreatePdf.zoom = zoom;
                listView.getAdapter().notifyDataSetChanged();
            }
        });

        finshSign.setOnClickListener(this);
        // Posting to the horizontal scroll view delays initDoc until after layout, so getWidth()
        // returns the real width rather than 0. The inner runOnUiThread is already on the UI
        // thread, so it runs at once.
        horizontalScrollView.post(new Runnable() {
            @Override
            public void run() {
                act.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        initDoc();
                    }
                });
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back handling is left entirely to the NavigationConfig singleton, which receives this
        // activity.
        NavigationConfig.Companion.getInstance().bakPressFromSignView(this);
    }

    public void goBack() {
        // Clears the static document data and the static field image resources before leaving.
        new DocumentDataClearService().clearAllDocumentData();
        new FieldImageService().makeStaticResourceNull();
        runOnUiThread(() -> {
            Handler handler = new Handler();
            handler.post(() -> {
            });
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        CameraFunctions cameraFunctions = new CameraFunctions();
        if (requestCode == SELECT_SINGLE_PICTURE && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                L.e(TAG, "...........   selected................");
                Uri selectedImageUri = data.getData();
                String selectedImagePath = new ImagePathHelper().getRealPathFromURI(selectedImageUri, act);
                L.e(TAG, "this is saved in select picture");
                Intent startIntent = new Intent(SignDocument.this, PictureDisplay.class);
                try {
                    startIntent.putExtra("selected", selectedImagePath);
                    startIntent.putExtra("position", SignDocument.this.data);
                    startActivity(startIntent);
                    finish();
                } catch (Exception ex) {
                    L.e(TAG, "this is fail to stari intent");
                    ex.printStackTrace();
                }
            }

        }
    }

    /**
     * A null cursor falls back to the URI's own path. Otherwise the file path is read from the
     * first row's MediaStore DATA column.
     */
    private String getRealPathFromURI(Uri contentUri) {
        Cursor cursor = getContentResolver().query(contentUri, null, null, null, null);
        if (cursor == null) {
            return contentUri.getPath();
        } else {
            cursor.moveToFirst();
            int idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
            return cursor.getString(idx);
        }
    }

    /**
     * A new camera option dialog is built on each call. It is kept in a local, so onPause does not
     * dismiss it. Camera leads to camPicture, select leads to galleryPicture, and cancel also
     * clears started.
     */
    public void photoidDialog(Activity actvity, final FieldData data) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                CustomAlertDialogs cdd = new CustomAlertDialogs(actvity);
                final AlertDialog dialog = cdd.getCameraOptionDialog();
                if (!dialog.isShowing()) {
                    Log.i("ALERT DIALOG", "DIALOG IS NOT SHOWING************");
                    dialog.show();
                } else {
                    Log.i("ALERT DIALOG", "DIALOG IS SHOWING**********");
                }
                // Filled in and searched only after show(), since the dialog's content view is in
                // place by then for the findViewById calls that follow.
                cdd.setCamOptionDialogData(data, dialog);
                Button btnCamera = dialog.findViewById(R.id.btnCam);
                Button btnSelect = dialog.findViewById(R.id.btnSelect);
                Button btnCancel = dialog.findViewById(R.id.btnCancel);
                btnCamera.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Log.i("PHOTOID CAM", "CAMERA PICTURE");
                        dialog.cancel();
                        camPicture();
                    }
                });
                btnSelect.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Log.i("PHOTOID GALLERY", "SELECT FROM GALARRY");
                        dialog.cancel();
                        galleryPicture();
                    }
                });
                btnCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Log.i("PHOTOID GALLERY", "SELECT FROM CANCELED");
                        started = false;
                        dialog.cancel();
                    }
                });
            }
        });

    }

    /**
     * Any dialog already stored in the field is dismissed first, and the new one replaces it
     * there. The dialog is shown only while the given activity is not destroyed. Each button is
     * null-checked before its listener is set.
     */
    public void showCamOptionDialog(final boolean usePrevious, Activity actvity, final FieldData data) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                CustomAlertDialogs cdd = new CustomAlertDialogs(actvity);
                dialog = cdd.getCameraOptionDialog();
                if (!dialog.isShowing() && !actvity.isDestroyed()) {
                    dialog.show();
                }
                cdd.setCamOptionDialogData(data, dialog);
                Button btnCamera = dialog.findViewById(R.id.btnCam);
                Button btnSelect = dialog.findViewById(R.id.btnSelect);
                Button btnCancel = dialog.findViewById(R.id.btnCancel);
                Button btnPrevious = dialog.findViewById(R.id.btnUsePrevious);
                if (btnCamera != null) {
                    btnCamera.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Log.i("PHOTOID CAM", "CAMERA PICTURE");
                            dialog.cancel();
                            camPicture();
                        }
                    });
                }
                if (btnSelect != null) {
                    btnSelect.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Log.i("PHOTOID GALLERY", "SELECT FROM GALARRY");
                            dialog.cancel();
                            galleryPicture();
                        }
                    });
                }
                if (btnCancel != null) {
                    btnCancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Log.i("PHOTOID GALLERY", "SELECT FROM CANCELED");
                            started = false;
                            dialog.cancel();
                        }
                    });
                }
                // With usePrevious, the extra button is shown and opens UsePreviousPhoto for this
                // field's position, while this activity stays open.
                if (usePrevious) {
                    btnPrevious.setVisibility(View.VISIBLE);
                    btnPrevious.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent i = new Intent(actvity, UsePreviousPhoto.class);
                            i.putExtra("position", data.getFieldPosition());
                            startActivity(i);
                        }
                    });
                }

            }
        });

    }

    /**
     * Opens CameraPictureCustom with data as the position, using NEW_TASK and CLEAR_TOP, and then
     * finishes this activity.
     */
    public void camPicture() {
        Intent i = new Intent(SignDocument.this, CameraPictureCustom.class);
        i.putExtra("position", data);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(i);
        finish();
    }

    public void galleryPicture() {
        // Pick intent over external image content wrapped in a chooser; the result comes back
        // through onActivityResult with SELECT_SINGLE_PICTURE.
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(Intent.createChooser(intent, "Select Picture"), SELECT_SINGLE_PICTURE);
    }

    /**
     * Reloads other signers' field data, then updates the current user's fields. While signing has
     * started it uses the variant that takes true and this activity. Finally it recomputes the
     * finish button text from the fill state.
     */
    public void refresh() {
        CreatePdf createPdf = new CreatePdf();
        createPdf.act = instant;
        createPdf.refreshListOthersData();
        if (started) {
            createPdf.updateUIMyData(true, this);
        } else {
            createPdf.updateUIMyData();
        }
        checkFillStatus();
        ErrorHandel.errorMessage("SignDocument", "REFRESH CALLED");
    }

    /**
     * When checkBoxGroupMoveNext returns a button for this position, the list scrolls to that
     * button instead of updating the UI; otherwise the usual update runs, passing false while
     * signing is started.
     */
    public void refresh(String strfieldposition) {
        CreatePdf createPdf = new CreatePdf();
        createPdf.act = instant;
        createPdf.refreshListOthersData();
        ButtonData button = Helpers.checkBoxGroupMoveNext(this, strfieldposition);
        if (button == null) {
            if (started) {
                createPdf.updateUIMyData(false, this);
            } else {
                createPdf.updateUIMyData();
            }
        } else {
            ErrorHandel.errorMessage("SignDocument", "REFRESH GROUP CALLED POSITION : " + button.getFieldPosition());
            smoothScrollList(button);
        }

        checkFillStatus();
        ErrorHandel.errorMessage("SignDocument", "REFRESH GROUP CALLED");
    }

    /**
     * A field that belongs to the current user counts as unfilled only when its photo ID image and
     * its user data are both null. One such field selects the second label. An empty list leaves
     * hasFilled true.
     */
    public void checkFillStatus() {
        boolean hasFilled = true;
        for (ButtonData bdata : CreatePdf.buttonListcopy) {
            if (bdata.isBelongs()) {
                if ((bdata.getPhotoIdimage() == null && bdata.getUserData() == null)) {
                    hasFilled = false;
                    ErrorHandel.errorMessage("SignDocument", "ITEM IS NULL " + bdata.getFieldPosition());
                }
            }
        }
        if (hasFilled) {
            finshSign.setText("Finish and Send");
        } else {
            finshSign.setText("Start Vidituring");
        }
        ErrorHandel.errorMessage("SignDocument", "checkfill CALLED");
    }

    /**
     * The bitmap is inserted into MediaStore under the title "Title". A null path from
     * insertImage, meaning the insert failed, makes the method return null.
     */
    public Uri getImageUri(Context inContext, Bitmap inImage) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        String path = MediaStore.Images.Media.insertImage(inContext.getContentResolver(), inImage, "Title", null);
        if (path == null) {
            return null;
        }
        Uri uri = Uri.parse(path);
        L.e("SignDocument", "Uri.parse(path) : " + uri);
        return uri;
    }


    @Override
    public void onProgressChangeInUploading(float v, float v1) {
    }

    @Override
    public void onErrorInUploading(String s, Uploader uploader) {
        ErrorHandel.errorMessage("SignDocument", "MAPA : UPLOAD (onError)" + s);
    }

    @Override
    public void onSuccessInUploading() {
        ErrorHandel.errorMessage("SignDocument", "MAPA : UPLOAD (onSuccess) OK");
    }


    /**
     * The page number is the text before the first dot of the field position, so "3.12" gives page
     * 3. A position without a dot makes substring throw.
     */
    public void smoothScrollList(final ButtonData b) {
        int parsedPageNumber = 0;
        String strPos = b.getFieldPosition();
        parsedPageNumber = Integer.parseInt(strPos.substring(0, strPos.indexOf(".")));
        final int pageNumber = parsedPageNumber;
        final float positionHolder = ((LinearLayoutManager) listView.getLayoutManager()).findFirstVisibleItemPosition();
        // After 500 ms the page is scrolled to the top with an offset of minus 0.9 times the
        // button's y. For y = 1000 the offset is -900, leaving the button about 100 px below the
        // top. The horizontal target is (x + width) / 2, so x = 400 and width = 200 give 300. The
        // button is then clicked.
        listView.postDelayed(new Runnable() {
            @Override
            public void run() {
                int screenX = (int) ((b.getX() + b.getWidth()) / 2);
                ((LinearLayoutManager) listView.getLayoutManager()).scrollToPositionWithOffset(pageNumber, -(int) (b.getY() * 0.9));
                horizontalScrollView.smoothScrollTo(screenX, 0);
                isScrolled = true;
                b.performClick();
            }
        }, 500);
        int dialogHeight = listView.getHeight() / 2;
        float finalPosition = (positionHolder - (b.getY() - dialogHeight));
        // Runs at once, before the delayed scroll above, so the counter and the next step of the
        // loop start while the scroll is still pending.
        fieldsLeftCounter(fieldsLeft);
    }

    /**
     * Notifies every visible item from first to last, so first 2 and last 4 rebind 2, 3 and 4.
     * With a single visible item it stops after one.
     */
    public void reloadPages() {
        int firstVisibleItemPosition = ((LinearLayoutManager) listView.getLayoutManager()).findFirstVisibleItemPosition();
        int lastVisibleItemPosition = ((LinearLayoutManager) listView.getLayoutManager()).findLastVisibleItemPosition();
        int positionVisible = lastVisibleItemPosition - firstVisibleItemPosition;
        while (firstVisibleItemPosition <= lastVisibleItemPosition) {
            ErrorHandel.errorMessage("ViewDocument", "positionVisible : " + positionVisible);
            listView.getAdapter().notifyItemChanged(firstVisibleItemPosition++);
            if (positionVisible == 0) {
                break;
            }
        }
    }


    /**
     * Marks signing as started. While fields remain, the zoom is raised to at least 1.5 and the
     * label shows done over total, so 10 total with 3 left reads "Signed : 7/10"; after 750 ms the
     * loop moves to the next field. With none left, it shows the all-filled text, rebinds and
     * scrolls back to the previous page.
     */
    public void fieldsLeftCounter(TextView fieldsLeft) {
        started = true;
        int fields = signDocumentService.findFieldsLeftCount();
        int allFieldCount = signDocumentService.getAllSignFieldCount();
        if (fields > 0) {
            if (CreatePdf.zoom < 1.5) {
                CreatePdf.zoom = 1.5f;
                listView.invalidate();
            }
            fieldsLeft.setText("Signed : " + (allFieldCount - fields) + "/" + allFieldCount);
            Handler handler = new Handler();
            handler.postDelayed(() -> {
                continueSigningProcess();
            }, 750);
        } else {
            fieldsLeft.setText(R.string.all_fields_filled);
            listView.getAdapter().notifyDataSetChanged();
            new RecyclerViewScroll().scrollToPreviousPage(listView, act);
        }

        changeFinishButtonText();
    }

    /**
     * Zero fields left switches the button to the continue label with the blue border and white
     * text; otherwise the sign label is shown.
     */
    public void changeFinishButtonText() {
        if (signDocumentService.findFieldsLeftCount() == 0) {
            finshSign.setText(R.string.continue_text);
            finshSign.setBackgroundResource(R.drawable.em_btn_blue_border_radius);
            finshSign.setTextColor(getResources().getColor(R.color.themewhite));
        } else {
            finshSign.setText(R.string.sign);
        }
    }


    @Override
    public void notifyImagePathUpdate(FieldInput fieldInput) {
        // Both image callbacks go to notifyImageUpdate.
        notifyImageUpdate(fieldInput);
    }

    @Override
    public void notifySmallImageUpdate(FieldInput fieldInput) {
        notifyImageUpdate(fieldInput);
    }

    /**
     * The whole adapter is rebound through runOnUiThread, so the callback can arrive on any
     * thread. It is skipped while the list or its adapter is not yet set.
     */
    public void notifyImageUpdate(FieldInput fieldInput) {
        if (listView != null && listView.getAdapter() != null) {

            try {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        listView.getAdapter().notifyDataSetChanged();
                    }
                });

            } catch (Exception ex) {
                ex.printStackTrace();
            }

        }
    }


    /**
     * Returns at once when no document is loaded. Field data is refreshed from the pages only when
     * signing has not started. For a partially signed document, all field views are created at the
     * measured width and this activity is registered as their image listener.
     */
    public void initDoc() {

        Log.d("SignDocument", "initDoc caled");
        if (Document.document == null) {
            return;
        }
        if (!started) {
            pageCreate.refreshFieldData(act);
        }

        pagewidth = horizontalScrollView.getWidth();

        if (isPartialySigned) {
            new FieldCreateService(act).createAll(Document.document.getPages(), pagewidth);
            new Helpers().setImagePathUpdateListerForAll(this);
        }
        preFillProcess();
        // The layout manager and adapter are created on every call, so calling initDoc again
        // rebuilds the list from the current pages.
        final LinearLayoutManager layoutManager = new LinearLayoutManager(act, LinearLayoutManager.VERTICAL, false);
        listView.setLayoutManager(layoutManager);
        RecyclerView.Adapter adapter = new SignRecyclerAdapter(Document.document.getPages(), act, pagewidth);
        listView.setAdapter(adapter);

        // Posted so the counts run after the adapter has attached. The signing loop starts if the
        // finish button was pressed or auto-start is configured; otherwise only the label is set.
        listView.post(() -> {
            if (signBtnClicked || DocumentConfig.Companion.getInstance().getAutoStartSign()) {
                fieldsLeftCounter(fieldsLeft);
            } else {
                setFieldsLeft();
            }
        });

        isOnCreateDone = false;
        isPagesCreated = true;
    }

    /**
     * Sets the same "Signed : done/total" label as fieldsLeftCounter but does not start the
     * signing loop.
     */
    public void setFieldsLeft() {
        int fields = signDocumentService.findFieldsLeftCount();
        int allFieldCount = signDocumentService.getAllSignFieldCount();
        fieldsLeft.setText("Signed : " + (allFieldCount - fields) + "/" + allFieldCount);
    }

    /**
     * Registers this activity as the image path listener on every field via Helpers.
     */
    public void imagePathUpdateForPrefill() {
        new Helpers().setImagePathUpdateListerForAll(this);
    }

    public void preFillProcess() {
    }

    public void setToolbar() {
        // Must run after setContentView, since it finds the toolbar in the inflated layout;
        // getSupportActionBar is usable once setSupportActionBar has run.
        toolbar = findViewById(R.id.toolbarv2);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(R.string.document_signing);
        toolbar.setTitleTextColor(getResources().getColor(R.color.themewhite));
    }

    @Override
    public void onClick(View v) {
        // Only the finish button is handled. signBtnClicked is set first so a later initDoc starts
        // the loop on its own.
        if (v.getId() == R.id.btnFinish) {
            signBtnClicked = true;
            finishSignBtnClick();
        }
    }


    /**
     * Marks signing as started and raises the zoom to at least 1.5. Counting zero fields left sets
     * isFinishSigning, which then opens SendInputs with NEW_TASK and CLEAR_TOP and finishes this
     * activity. Otherwise the service moves to the next field and answers through the callbacks
     * below.
     */
    public void finishSignBtnClick() {
        started = true;
        if (CreatePdf.zoom < 1.5) {
            CreatePdf.zoom = 1.5f;
            listView.invalidate();
        }
        SignDocumentService fieldService = new SignDocumentService();
        int fields = fieldService.findFieldsLeftCount();
        if (fields == 0) {
            isFinishSigning = true;
        }
        if (isFinishSigning) {
            Intent i = new Intent(SignDocument.this, SendInputs.class);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(i);
            finish();
        } else {
            fieldService.gotoNextField(this);
        }
    }


    public void continueSigningProcess() {
        // A new SignDocumentService is created for each step; it reports back through
        // nextFiledInSigningProcess or finishSigningFields.
        new SignDocumentService().gotoNextField(this);
    }

    /**
     * Intrerface
     **/
    @Override
    public void nextFiledInSigningProcess(int fieldsLeftCount, FieldData field) {
        // Callback with the next field to sign; the field's position is used to find its view and
        // scroll to it.
        L.e("SignDocument", "CALLING nextFiledInSigningProcess pos : " + field.getFieldPosition() + " name : " + field.getName());
        performSigningBtnClick(field.getFieldPosition());
    }

    @Override
    public void finishSigningFields() {
        // Runs the counter again, which with no fields left shows the all-filled text and scrolls
        // back; exceptions are printed, not passed on.
        L.e("SignDocument", "CALLING finishSigningFields");
        try {
            fieldsLeftCounter(fieldsLeft);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Linear search over Document.buttonList with a case-insensitive position match. Only the
     * first match is scrolled to, and the scroll lock is cleared first so the idle listener can
     * act. A null list or position only logs.
     */
    public void performSigningBtnClick(String fieldPosition) {
        if (Document.buttonList == null) {
            L.e("SignDocument", "performSigningBtnClick Document.buttonList null");
            return;
        }
        if (fieldPosition == null) {
            L.e("SignDocument", "performSigningBtnClick position null");
            return;
        }
        for (VField vField : Document.buttonList) {
            if (vField.getFieldData().getFieldPosition().equalsIgnoreCase(fieldPosition)) {
                isScrollLock = false;
                smoothScrollToField(vField);
                break;
            }
        }
    }


    /**
     * If the document has more than one page and the field's page is not the first visible one,
     * the list smooth-scrolls to snap that page to the top. When scrolling goes idle with the lock
     * off, the listener records the first visible page in RecyclerViewScroll.pageToScroll and
     * calls scrollToField. Otherwise scrollToField runs directly.
     */
    public void smoothScrollToField(VField vField) {

        if (listView == null) {
            return;
        }

        if (vField == null) {
            return;
        }

        final int pageNumber = vField.getFieldData().getPageNumber();
        final float scrollY = vField.getY();
        final float screenX = vField.getX() + vField.getWidth();
        final float finalPosition = ((scrollY - (vField.getHeight())));
        // Removing the old listener keeps an earlier field's listener from scrolling to that field
        // when this scroll ends.
        if (scrollListener != null) {
            listView.removeOnScrollListener(scrollListener);
        }
        scrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                int visibleItemPosition = ((LinearLayoutManager) listView.getLayoutManager()).findFirstVisibleItemPosition();
                if (newState == RecyclerView.SCROLL_STATE_IDLE && !isScrollLock) {
                    L.e("SignDocument", "onScrollStateChanged IDEL visibleItemPosition = : " + visibleItemPosition);
                    RecyclerViewScroll.pageToScroll = visibleItemPosition;
                    scrollToField(vField);

                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        };

        listView.addOnScrollListener(scrollListener);

        listView.post(new Runnable() {
            @Override
            public void run() {
                RecyclerView.SmoothScroller smoothScroller = new LinearSmoothScroller(context) {
                    @Override
                    protected int getVerticalSnapPreference() {
                        return LinearSmoothScroller.SNAP_TO_START;
                    }
                };
                int checkPageToScroll = ((LinearLayoutManager) listView.getLayoutManager()).findFirstVisibleItemPosition();
                if (Document.document.getPages().length != 1 && pageNumber != checkPageToScroll) {
                    scrollToPage = pageNumber;
                    smoothScroller.setTargetPosition(pageNumber);
                    ((LinearLayoutManager) listView.getLayoutManager()).startSmoothScroll(smoothScroller);
                } else {
                    scrollToField(vField);
                }
            }
        });
    }

    /**
     * After 600 ms it uses the same minus 0.9 times y page offset and (x + width) / 2 horizontal
     * target as smoothScrollList. It then looks up the VField registered now for that position
     * rather than clicking the one passed in.
     */
    public void scrollToField(VField vField) {
        final int pageNumber = vField.getFieldData().getPageNumber();
        listView.postDelayed(new Runnable() {
            @Override
            public void run() {
                float scrollY = vField.getY();
                ((LinearLayoutManager) listView.getLayoutManager()).scrollToPositionWithOffset(pageNumber, -(int) (scrollY * 0.9));
                int screenX = (int) ((vField.getX() + vField.getWidth()) / 2);
                horizontalScrollView.smoothScrollTo(screenX, 0);
                VField newVField = new VFieldService().getField(vField.getFieldData().getFieldPosition());
                // Only when that field is found is the scroll locked, the listener removed and the
                // field clicked. If it is not found, the listener stays attached with the lock
                // off, so the next idle scroll tries again.
                if (newVField != null) {
                    isScrollLock = true;
                    listView.removeOnScrollListener(scrollListener);
                    newVField.performClick();
                }
            }
        }, 600);

    }


    /**
     * Video Display
     ***/

    public void showVideoOptionDialog(final boolean usePrevious, final SignDocument act, final FieldData data) {
        // Dismisses any stored dialog, creates the video option dialog from this activity, and
        // wires it only while this activity is not destroyed. Record opens CameraVideo for the
        // field's position with NEW_TASK and CLEAR_TOP without finishing this activity;
        // usePrevious adds a button that opens UsePreviousVideo.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = new CustomAlertDialogs(SignDocument.this.act).getVideoSelectOptionDialog();
        if (SignDocument.this.act != null && !SignDocument.this.act.isDestroyed()) {
            dialog.show();
            Button btnRecord = dialog.findViewById(R.id.btnRec);
            Button btnCancel = dialog.findViewById(R.id.btnCancel);
            Button btnPrevious = dialog.findViewById(R.id.btnUsePrevious);

            btnRecord.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.cancel();
                    Intent intent = new Intent(SignDocument.this, CameraVideo.class);
                    intent.putExtra("position", data.getFieldPosition());
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }
            });

            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.cancel();
                }
            });
            if (usePrevious) {
                btnPrevious.setVisibility(View.VISIBLE);
                btnPrevious.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(SignDocument.this, UsePreviousVideo.class);
                        intent.putExtra("position", data.getFieldPosition());
                        startActivity(intent);
                    }
                });
            }
        }
    }

    @Override
    protected void onPause() {
        // Whether it is showing or not, the stored dialog is dropped on pause; a showing one is
        // dismissed first, and it is not shown again on resume.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        } else if (dialog != null) {
            dialog = null;
        }
        super.onPause();
    }
}
