/*
 * Shows one document field as a button and decides what a click does from the global
 * Document.documentState, the field's FieldData type and name, whether the field belongs to the
 * logged-in user, and whether it is already filled. In sign mode own fields open an editor (date
 * picker, text dialog, checkbox dialog, camera or video options, signature screen), while other
 * signers' fields only show their value once filled. Text and checkbox edits write into FieldData,
 * persist every input through FieldInputSaveService, then refresh the host SignDocument's list and
 * remaining-field counter. In view mode only signed fields respond. Several screens are steered
 * through shared static state (ConstantVariables.currentVisiblePage, PictureDisplay.from,
 * VideoDisplay.from and viewOnly), and compareTo sorts fields into reading order.
 */
package com.welrozo.signmodule.app.customViews;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;

import com.welrozo.signmodule.app.R;
import com.welrozo.signmodule.app.activity.CameraVideo;
import com.welrozo.signmodule.app.activity.PictureDisplay;
import com.welrozo.signmodule.app.activity.SignDocument;
import com.welrozo.signmodule.app.activity.UsePreviousVideo;
import com.welrozo.signmodule.app.activity.VideoDisplay;
import com.welrozo.signmodule.app.activity.ViewDocument;
import com.welrozo.signmodule.app.activity.signature.SignatureActivity;
import com.welrozo.signmodule.app.constantVars.ConstantVariables;
import com.welrozo.signmodule.app.dialogs.CustomAlertDialogs;
import com.welrozo.signmodule.app.docProcess.Document;
import com.welrozo.signmodule.app.docProcess.FieldData;
import com.welrozo.signmodule.app.embassy.dialogs.SignatureDialog;
import com.welrozo.signmodule.app.models.CreatePdf;
import com.welrozo.signmodule.app.models.DatePicker;
import com.welrozo.signmodule.app.models.HttpRequestHander;
import com.welrozo.signmodule.app.models.SignDataHandel;
import com.welrozo.signmodule.app.models.util.FieldDataHelper;
import com.welrozo.signmodule.app.models.util.L;
import com.welrozo.signmodule.app.network.MeVideoDownload;
import com.welrozo.signmodule.app.network.OtherVideoDownload;
import com.welrozo.signmodule.app.network.VideoDownloadListener;
import com.welrozo.signmodule.app.services.FieldDataInfoService;
import com.welrozo.signmodule.app.services.FiledInputSave.FieldInputSaveService;
import com.welrozo.signmodule.app.services.LocalStoragManageService;
import com.welrozo.signmodule.app.services.checkbox.CheckboxService;

import java.io.File;
import java.util.List;

public class VField extends AppCompatButton implements View.OnClickListener, Comparable<VField>
{
    /**
     * Tag for the log line written in goToVideoDisplayView.
     */
    private final String TAG = "VField";

    Activity activity;

    /**
     * Compared with FieldData.getType() in signStateClickActions using equals, so a type must
     * match these exactly, including case.
     */
    final String IMAGE_TYPE = "IMAGE";
    final String TEXT_TYPE = "TEXT";
    final String DATE_TYPE = "DATE";
    final String CHECKBOX_TYPE = "CHECKBOX";
    final String VIDEO_TYPE = "VIDEO";

    /**
     * Multiplier for the text size of a filled text field: the size is CreatePdf.zoom times this,
     * so at zoom 3 the text is drawn at size 12.
     */
    final int fontSize = 4;

    /**
     * Model behind this view; every click handler reads it, so it must be set before the first
     * click.
     */
    FieldData fieldData;

    public FieldData getFieldData() {
        return fieldData;
    }

    public void setFieldData(FieldData fieldData) {
        this.fieldData = fieldData;
    }

    /**
     * Handed to videoDownloadFinishAction by both download callbacks.
     */
    public AlertDialog dialog;

    /**
     * Only this constructor stores the host activity, which every click path uses to show dialogs
     * and start screens; the view is its own click listener.
     */
    public VField(Context context, Activity mActivity) {
        super(context);
        activity = mActivity;

        this.setOnClickListener(this);
    }

    /**
     * Layout-inflation constructor: registers the click listener but does not set activity.
     */
    public VField(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.setOnClickListener(this);
    }

    public VField(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.setOnClickListener(this);
    }

    @Override
    public void onClick(View ourViewClicked) {

        // Any mode other than "SIGN" or "VIEW" makes the click do nothing.
        if (Document.documentState.equals("SIGN")) {
            signStateClickActions(ourViewClicked);
        } else if (Document.documentState.equals("VIEW")) {
            viewStateClickActions(ourViewClicked);
        }

    }

    public void updateUI() {
    }

    /**
     * Unsigned fields ignore clicks. Names are matched case-insensitively: an image field opens
     * the picture screen, the video-field name goes to the download-or-play path, a checkbox does
     * nothing, and any other field shows its stored text in a read-only dialog.
     */
    public void viewStateClickActions(View ourViewClicked) {
        VField clickedField = this;

        if (!clickedField.fieldData.isSignedField()) return;

        if (clickedField.fieldData.getName().equalsIgnoreCase("image")) {
            signedImageFieldClick(ourViewClicked);
        } else if (clickedField.fieldData.getName().equalsIgnoreCase("welrozo")) {
            signedWelrozoFieldClick(ourViewClicked);
        } else if (clickedField.fieldData.getName().equalsIgnoreCase("checkbox")) {
        } else {
            longTextDialog(clickedField.fieldData.getUserData(), clickedField.fieldData.getName());
        }

    }

    public void signStateClickActions(View ourViewClicked) {
        // Sign-mode actions read and change SignDocument state, so any other host makes the click
        // a no-op.
        if (!(activity instanceof SignDocument)) return;

        // take Signdocument obj
        SignDocument currentDoc = (SignDocument) activity;

        VField clickedField = this;
        /** if the field belongs to the logged-in user */
        boolean belong = clickedField.fieldData.isBelongs();

        // Each type follows the same split: own fields open an editor, other signers' fields only
        // show their value after they are filled, and an unfilled foreign field ignores the click.
        if (clickedField.fieldData.getType().equals(DATE_TYPE)) {
            if (belong){
                dateFieldClick(ourViewClicked, currentDoc);
            } else {
                if (clickedField.fieldData.isFillStatus()){
                    longTextDialog(clickedField.fieldData.getUserData(), clickedField.fieldData.getName());
                }
            }

        } else if (clickedField.fieldData.getType().equals(TEXT_TYPE)) {
            if (belong){
                textInputFieldClick(ourViewClicked, currentDoc);
            } else {
                if (clickedField.fieldData.isFillStatus()){
                    longTextDialog(clickedField.fieldData.getUserData(), clickedField.fieldData.getName());
                }
            }
        } else if (clickedField.fieldData.getType().equals(IMAGE_TYPE)) {

            if (belong) {
                // A hand-signature field opens the signature screen only while the current
                // signer's state is not SIGNED; after signing the click does nothing.
                if (clickedField.fieldData.getName().equalsIgnoreCase("handsignature")) {

                    if (!Document.document.getMe().getState().equalsIgnoreCase("SIGNED")) {
                        signatureFiledClick(currentDoc);
                    }
                } else {
                    imageFieldClick(ourViewClicked, currentDoc);
                }

            } else {
                if (clickedField.fieldData.isFillStatus()){
                    signedImageFieldClick(ourViewClicked);
                }
            }
        } else if (clickedField.fieldData.getType().equals(VIDEO_TYPE)) {

            // For own video fields: filled with a server video URL downloads and plays it, filled
            // with only local data goes to the video options, unfilled goes straight to the
            // options; filled with neither does nothing.
            if (belong) {
                if (clickedField.fieldData.isFillStatus()){
                    if (clickedField.fieldData.getSignerVideo_url() != null){
                        signedWelrozoFieldClick(ourViewClicked);
                    } else if (clickedField.fieldData.getUserData() != null) {
                        videoFieldClick(ourViewClicked, currentDoc);
                    }
                } else {
                    videoFieldClick(ourViewClicked, currentDoc);
                }
            } else {
                if (clickedField.fieldData.isFillStatus()){
                    signedWelrozoFieldClick(ourViewClicked);
                }
            }
        } else if (clickedField.fieldData.getType().equals(CHECKBOX_TYPE)) {

            // Checkbox fields of other signers ignore clicks.
            if (belong){
                checkboxFieldClick(ourViewClicked, currentDoc);
            }
        }
    }

    /**
     * The DatePicker fragment receives this view and its data and fills the field itself; if the
     * activity is finishing or destroyed, only the remaining-field counter is refreshed.
     */
    public void dateFieldClick(View ourViewClicked, SignDocument signDocument) {

            VField clickedField = this;
            DatePicker datePhoneDialog = new DatePicker();
            datePhoneDialog.setVariables(clickedField, clickedField.fieldData, activity);
            if (!activity.isDestroyed() && !activity.isFinishing()) {
                datePhoneDialog.show(activity.getFragmentManager(), "datepicker");
            } else {
                signDocument.fieldsLeftCounter(signDocument.fieldsLeft);
            }
    }

    /**
     * Text entry dialog: prefilled with the stored value, or for empty initials and fullname
     * fields with the defaults held in CreatePdf; the title comes from SignDataHandel for this
     * field name.
     */
    public void textInputFieldClick(View ourViewClicked, SignDocument signDocument) {

        CustomAlertDialogs alertDialogs = new CustomAlertDialogs(activity);
        AlertDialog dialog = alertDialogs.getTextInputDialog();
        dialog.show();
        Button ok = (Button) dialog.findViewById(R.id.alertOk);
        Button cancel = (Button) dialog.findViewById(R.id.alertCancel);
        TextView title = (TextView) dialog.findViewById(R.id.alertTitle);
        TextView prompt = (TextView) dialog.findViewById(R.id.prompt);
        final EditText textfield = (EditText) dialog.findViewById(R.id.textInputDialog);
        final VField clickedField = this;
        prompt.setVisibility(View.VISIBLE);

        if (clickedField.fieldData.getUserData() != null){
            textfield.setText(clickedField.fieldData.getUserData());
        }

        // The CreatePdf defaults apply only while nothing has been entered, so a stored value
        // always wins; these names are matched ignoring case.
        if (clickedField.fieldData.getUserData() == null && clickedField.fieldData.getName().equalsIgnoreCase("initials")){
            textfield.setText(CreatePdf.initilas);
        } else if (clickedField.fieldData.getUserData() == null && clickedField.fieldData.getName().equalsIgnoreCase("fullname")){
            textfield.setText(CreatePdf.fullName);
        }

        SignDataHandel signDataHandel = new SignDataHandel(activity);
        String alertTitle = signDataHandel.alertTitle(clickedField.fieldData.getName());

        title.setText(alertTitle);

        // Exact, case-sensitive match, unlike the initials and fullname checks above.
        if (clickedField.fieldData.getName().equals("signature")) {
            title.setText("e-Signature ");
            textfield.setHint("");
        }

        // An addaline field gets a prompt looked up by its field position; every other field gets
        // "Enter " followed by the dialog title.
        if (clickedField.fieldData.getName().equals("addaline")) {
            prompt.setVisibility(View.VISIBLE);
            prompt.setText(signDataHandel.getPrompt(clickedField.fieldData.getFieldPosition()));
        } else {
            prompt.setVisibility(View.VISIBLE);
            prompt.setText("Enter " + alertTitle);
        }

        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clickingOk) {

                // Blank or whitespace-only input leaves the dialog open and changes nothing;
                // non-blank input is stored untrimmed.
                if (textfield.getText().toString().trim().length() == 0) return;

                // Value, look and fill status are updated first so the save and the list refresh
                // below see the new state.
                clickedField.fieldData.setUserData(textfield.getText().toString());
                clickedField.setTextSize(CreatePdf.zoom * fontSize);
                clickedField.setText(textfield.getText());
                clickedField.setBackgroundColor(Color.TRANSPARENT);
                clickedField.setTextColor(Color.BLACK);
                clickedField.fieldData.setFillStatus(true);

                // Persist all field inputs, then refresh the side list and the remaining-field
                // counter before closing the dialog.
                FieldInputSaveService inputSaveService = new FieldInputSaveService();
                inputSaveService.saveFieldInputs();
                signDocument.listView.getAdapter().notifyDataSetChanged();
                signDocument.fieldsLeftCounter(signDocument.fieldsLeft);
                dialog.setCancelable(true);
                dialog.cancel();

            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clickingCancel) {
                dialog.setCancelable(true);
                dialog.cancel();
            }
        });
    }

    /**
     * Two facts pick one of four cases: whether more images exist for this field position, and
     * whether a small preview is already stored. Without a preview the camera option dialog opens,
     * told whether earlier images can be reused; with one, PictureDisplay opens view-only, with
     * "hello" 0 when more images exist and 1 otherwise.
     */
    public void imageFieldClick(View ourViewClicked, SignDocument signDocument) {

        final VField clickedField = this;

        FieldDataInfoService fieldDataInfoService = new FieldDataInfoService();
        List<FieldData> images = fieldDataInfoService.getMoreImages(clickedField.fieldData.getFieldPosition());

        boolean hasImages = false;
        if (images != null && images.size() > 0) {
            hasImages = true;
        }

        if (hasImages && clickedField.fieldData.getPhotoIdimageSmall() == null) {
            // Records the field position on the host before the option dialog opens; unlike the
            // other three branches this one does not set isOnCreateDone.
            signDocument.data = clickedField.fieldData.getFieldPosition();

            signDocument.showCamOptionDialog(true, activity, clickedField.fieldData);

        } else if (hasImages && clickedField.fieldData.getPhotoIdimageSmall() != null) {
            signDocument.isOnCreateDone = true;
            Intent intent = new Intent(activity, PictureDisplay.class);
            intent.putExtra("position", clickedField.fieldData.getFieldPosition());
            intent.putExtra("viewOnly", 1);
            intent.putExtra("hello", 0);
            intent.putExtra("havedata", true);

            // PictureDisplay starts in a new task with CLEAR_TOP, and the sign screen is finished
            // first so it is not left on the back stack.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            signDocument.finish();

            signDocument.startActivity(intent);

        } else if (clickedField.fieldData.getPhotoIdimageSmall() == null) {
            signDocument.isOnCreateDone = true;
            signDocument.data = clickedField.fieldData.getFieldPosition();

            signDocument.showCamOptionDialog(false, activity, clickedField.fieldData);

        } else {
            signDocument.isOnCreateDone = true;
            Intent intent = new Intent(activity, PictureDisplay.class);
            intent.putExtra("position", clickedField.fieldData.getFieldPosition());
            intent.putExtra("viewOnly", 1);
            intent.putExtra("hello", 1);
            intent.putExtra("havedata", true);

            // The stored image path is passed only when one is known.
            if (clickedField.fieldData.getPhotoidPath() != null) {
                intent.putExtra("path", clickedField.fieldData.getPhotoidPath());
            }

            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            signDocument.finish();

            signDocument.startActivity(intent);
        }
    }

    /**
     * Opens the signature screen for this field's position and finishes the sign screen.
     */
    public void signatureFiledClick(SignDocument signDocument) {
        VField clickedField = this;
        SignatureActivity.Companion.start(clickedField.fieldData.getFieldPosition(), signDocument, true);
        signDocument.finish();
    }

    private void showSignHereDialog(SignatureDialog alert) {
        alert.getDialog(getContext().getString(R.string.sign_here), getContext().getString(R.string.use), getContext().getString(R.string.cancel)).show();
    }

    /**
     * Three cases: more videos exist and nothing is stored yet opens the options with reuse
     * allowed; a stored preview and path plays the video at getUserData(); anything else opens the
     * options without reuse. The sign screen is not finished here.
     */
    public void videoFieldClick(View ourViewClicked, SignDocument signDocument) {

        final VField clickedField = this;

        FieldDataHelper fieldDataHelper = new FieldDataHelper();

        CustomAlertDialogs alertDialogs = new CustomAlertDialogs(activity);

        if (fieldDataHelper.hasMoreVideos(clickedField.fieldData.getFieldPosition()) && clickedField.fieldData.getUserData() == null && clickedField.fieldData.getPhotoIdimage() == null) {
            signDocument.showVideoOptionDialog(true, signDocument, clickedField.fieldData);

        } else if (clickedField.fieldData.getPhotoIdimage() != null && clickedField.fieldData.getUserData() != null) {
            Intent intent = new Intent(activity, VideoDisplay.class);
            intent.putExtra("position", clickedField.fieldData.getFieldPosition());
            intent.putExtra("path", clickedField.fieldData.getUserData());
            intent.putExtra("havedata", true);

            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            signDocument.startActivity(intent);
        } else {
            signDocument.showVideoOptionDialog(false, signDocument, clickedField.fieldData);
        }
    }

    /**
     * Record always starts CameraVideo for this view's field; the use-previous button is shown and
     * wired only when usePrevious is true, and cancel just closes the dialog.
     */
    public void showVideoOptionDialog(final boolean usePrevious, final SignDocument signDocument) {

        CustomAlertDialogs alertDialogs = new CustomAlertDialogs(activity);
        AlertDialog dialog = alertDialogs.getVideoSelectOptionDialog();

        dialog.show();

        Button rec = (Button) dialog.findViewById(R.id.btnRec);
        Button cancel = (Button) dialog.findViewById(R.id.btnCancel);
        Button usePre = (Button) dialog.findViewById(R.id.btnUsePrevious);


        rec.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clickedRec) {
                dialog.cancel();
                Intent cameraIntent = new Intent(activity, CameraVideo.class);
                cameraIntent.putExtra("position", fieldData.getFieldPosition());

                cameraIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                cameraIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                signDocument.startActivity(cameraIntent);
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clickedCancel) {
                dialog.cancel();
            }
        });

        if (usePrevious) {
            usePre.setVisibility(VISIBLE);
            usePre.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View clickedUsePreViewBtn) {
                    // Opens the reuse screen for this field position while the option dialog stays
                    // open.
                    Intent intent = new Intent(activity, UsePreviousVideo.class);
                    intent.putExtra("position", fieldData.getFieldPosition());

                    signDocument.startActivity(intent);
                }
            });
        }
    }

    /**
     * Checkbox dialog with check, clear and cancel; it is stored on SignDocument.dialog so the
     * button handlers close it through the host. Checking stores "1", clearing stores "0", and
     * both count as filled.
     */
    public void checkboxFieldClick(View ourViewClicked, SignDocument signDocument) {

        if (activity.isDestroyed()) {
            return;
        }

        final VField clickedField = this;
        CheckboxService checkboxService = new CheckboxService();
        // The service answers for the field position whether it is checked and whether, and how
        // many, empty fields it has.
        boolean checked = checkboxService.isChecked(clickedField.fieldData.getFieldPosition());
        boolean empty = checkboxService.hasEmptyFields(clickedField.fieldData.getFieldPosition());
        int emptyFieldsCount = checkboxService.getEmptyFieldCount(clickedField.fieldData.getFieldPosition());
        String group = clickedField.fieldData.getGroup();

        // A grouped box already holding "1", reported checked and with no empty fields, cannot be
        // changed: the click returns before any dialog opens.
        if (group != null && checked && clickedField.fieldData.getUserData() != null && !empty) {
            if (clickedField.fieldData.getUserData().equals("1")) {
                return;
            }
        }

        FieldDataHelper fieldDataHelper = new FieldDataHelper();
        CustomAlertDialogs alertDialogs = new CustomAlertDialogs(activity);
        signDocument.dialog = alertDialogs.getCheckboxOptionDialog();

        signDocument.dialog.show();

        Button check = (Button) signDocument.dialog.findViewById(R.id.btnCheck);
        Button clear = (Button) signDocument.dialog.findViewById(R.id.btnAvoidCheck);
        Button cancel = (Button) signDocument.dialog.findViewById(R.id.btnCancel);
        TextView groupname = (TextView) signDocument.dialog.findViewById(R.id.groupDescription);

        // The group description shows only for grouped checkboxes.
        if (group == null) {
            groupname.setVisibility(GONE);
        } else {
            groupname.setVisibility(View.VISIBLE);
        }

        // With empty members in the group, clearing is hidden when fewer than two are empty; for
        // example one empty box means this click can only check.
        if (group != null && empty && emptyFieldsCount < 2) {
            clear.setVisibility(GONE);
        }

        // A grouped field holding "1" with no empty members cannot be cleared either;
        // getUserData() is dereferenced here, so it must be non-null for such fields.
        if (group != null && !empty && clickedField.fieldData.getUserData().equals("1")) {
            clear.setVisibility(GONE);
        }

        check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clickedCheck) {

                // The field becomes "1" and filled; for a grouped field checkBoxGroupCheck then
                // receives the group name and this field's position.
                clickedField.fieldData.setUserData("1");
                clickedField.fieldData.setFillStatus(true);

                String group = clickedField.fieldData.getGroup();
                String fieldId = clickedField.fieldData.getFieldPosition();

                if (group != null) {
                    FieldDataHelper.checkBoxGroupCheck(group, fieldId);
                }

                // Save first, close the dialog, then refresh the list and the remaining-field
                // counter.
                FieldInputSaveService inputSaveService = new FieldInputSaveService();
                inputSaveService.saveFieldInputs();
                signDocument.dialog.cancel();
                signDocument.listView.getAdapter().notifyDataSetChanged();
                signDocument.fieldsLeftCounter(signDocument.fieldsLeft);
            }
        });

        clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clickedClear) {
                // Clearing still marks the field filled, because "0" is an answer rather than an
                // empty field.
                clickedField.fieldData.setUserData("0");
                clickedField.fieldData.setFillStatus(true);

                FieldInputSaveService inputSaveService = new FieldInputSaveService();
                inputSaveService.saveFieldInputs();
                signDocument.dialog.cancel();
                signDocument.listView.getAdapter().notifyDataSetChanged();
                signDocument.fieldsLeftCounter(signDocument.fieldsLeft);
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clickedCancel) {
                signDocument.dialog.cancel();
            }
        });
    }

    /**
     * Without a full image or the signed flag, a short toast is shown and nothing opens. Otherwise
     * the page goes into ConstantVariables.currentVisiblePage and PictureDisplay opens, with the
     * static PictureDisplay.from set to 0 from ViewDocument and 1 from any other host.
     */
    public void signedImageFieldClick(View ourViewClicked) {
        final VField clickedField = this;

        if (clickedField.fieldData.getPhotoIdimage() == null || !clickedField.fieldData.isSignedField()) {
            Toast.makeText(activity, " not working click", Toast.LENGTH_SHORT).show();
            return;
        }

        ConstantVariables.currentVisiblePage = clickedField.fieldData.getPageNumber();
        Intent intent = new Intent(activity, PictureDisplay.class);
        intent.putExtra("position", clickedField.fieldData.getFieldPosition());
        if (activity instanceof ViewDocument) {
            PictureDisplay.from = 0;
        } else {
            PictureDisplay.from = 1;
        }

        clickedField.activity.startActivity(intent);
    }

    /**
     * When the video path is already known the player opens directly; otherwise the video is
     * downloaded from the signer URL into VIDEOS_PATH behind a progress dialog, and played when
     * the listener reports completion.
     */
    public void signedWelrozoFieldClick(View ourViewClicked) {
        final VField clickedField = this;
        ConstantVariables.currentVisiblePage = clickedField.fieldData.getPageNumber();
        if (getFieldData().getVideoPath() == null) {
            String auth = HttpRequestHander.authToken;
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            LocalStoragManageService localStoragManageService = new LocalStoragManageService();
            // Makes sure the videos directory exists before the download writes into it.
            localStoragManageService.makePath(LocalStoragManageService.VIDEOS_PATH);

            // The file name is the field position with every dot removed, so a position of "2.5"
            // gives VIDEOS_PATH/25.mp4.
            String videoPath = LocalStoragManageService.VIDEOS_PATH + File.separator
                    + clickedField.fieldData.getFieldPosition().replace(".", "") + ".mp4";


            // Own fields use MeVideoDownload and others OtherVideoDownload; both get the signer
            // URL, auth token, target path and mime type, and call back with the FieldData.
            if (clickedField.fieldData.isBelongs()) {

                new MeVideoDownload(clickedField.fieldData, clickedField.fieldData.getSignerVideo_url(), auth, videoPath, "video/mp4", new VideoDownloadListener() {
                    @Override
                    public void showVideo(String path, FieldData fieldData) {
                        videoDownloadFinishAction(dialog, fieldData);
                    }
                }).execute("");
            } else {
                new OtherVideoDownload(clickedField.fieldData, clickedField.fieldData.getSignerVideo_url(), auth, videoPath, "video/mp4", new VideoDownloadListener() {
                    @Override
                    public void showVideo(String path, FieldData fieldData) {
                        videoDownloadFinishAction(dialog, fieldData);
                    }
                }).execute("");
            }

            // The progress dialog is built after the download has started; the completion callback
            // dismisses whichever dialog the host holds at that moment.
            builder.setTitle("Downloading")
                    .setMessage("Downloading Video in progress...");

            builder.setCancelable(false);

            // The host keeps a single dialog reference, so an open one is dismissed and replaced;
            // any host other than ViewDocument is cast to SignDocument.
            if (!activity.isDestroyed()){
                if (activity instanceof ViewDocument){
                    if (((ViewDocument) activity).dialog != null && ((ViewDocument) activity).dialog.isShowing()){
                        ((ViewDocument) activity).dialog.dismiss();
                    }
                    ((ViewDocument) activity).dialog = builder.create();
                    ((ViewDocument) activity).dialog.show();
                    ((ViewDocument) activity).dialog.setCanceledOnTouchOutside(false);
                }   else {
                    if (((SignDocument) activity).dialog != null && ((SignDocument) activity).dialog.isShowing()){
                        ((SignDocument) activity).dialog.dismiss();
                    }
                    ((SignDocument) activity).dialog = builder.create();
                    ((SignDocument) activity).dialog.show();
                    ((SignDocument) activity).dialog.setCanceledOnTouchOutside(false);
                }
            }
        } else {
            goToVideoDisplayView();
        }
    }

    public void videoDownloadFinishAction(AlertDialog alertDialog, FieldData fieldD) {
        // Work is posted to the UI thread so closing the dialog and starting the player happen
        // there whatever thread the callback runs on.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (activity instanceof ViewDocument){
                    if (((ViewDocument) activity).dialog != null && ((ViewDocument) activity).dialog.isShowing()){
                        ((ViewDocument) activity).dialog.dismiss();
                    }
                }   else {
                    if (((SignDocument) activity).dialog != null && ((SignDocument) activity).dialog.isShowing()){
                        ((SignDocument) activity).dialog.dismiss();
                    }
                }
                goToVideoDisplayView();
            }
        });
    }

    /**
     * Opens the video player with the position and stored video path. VideoDisplay.viewOnly is
     * only ever set to true here, for signed fields, so other fields leave the current value;
     * VideoDisplay.from is 0 from ViewDocument and 1 otherwise.
     */
    public void goToVideoDisplayView() {
        Intent intent = new Intent(activity, VideoDisplay.class);
        intent.putExtra("position", fieldData.getFieldPosition());
        intent.putExtra("path", fieldData.getVideoPath());
        if (fieldData.isSignedField()) {
            VideoDisplay.viewOnly = true;
        }

        if (activity instanceof ViewDocument) {
            VideoDisplay.from = 0;
        } else {
            VideoDisplay.from = 1;
        }
        L.e(TAG, "goToVideoDisplayView Calling startActivity");
        // If the player cannot start, the stack trace is printed and the click otherwise has no
        // effect.
        try {
            activity.startActivity(intent);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Read-only dialog showing a value with slashes stripped; the title comes from SignDataHandel,
     * with "eSignature" for signature fields.
     */
    public void longTextDialog(String text, String fieldName) {
        CustomAlertDialogs alertDialogs = new CustomAlertDialogs(activity);
        AlertDialog dialog = alertDialogs.getLongTextDialog();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();

        Button ok = (Button) dialog.findViewById(R.id.alertCancel);
        TextView userText = (TextView) dialog.findViewById(R.id.userTextInput);
        TextView title = (TextView) dialog.findViewById(R.id.alertTitle);

        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clickedOk) {
                dialog.cancel();
            }
        });

        // Text must hold at least one character. If it starts or ends with a slash, every slash is
        // removed, so "/a/b" becomes "ab"; a slash only in the middle stays, so "a/b" is shown as
        // is.
        String firstChar = String.valueOf(text.charAt(0));
        if (firstChar.equals("/")) {
            text = text.replaceAll("/", "");
        }

        String lastChar = String.valueOf(text.charAt(text.length() - 1));
        if (lastChar.equals("/")) {
            text = text.replaceAll("/", "");
        }

        userText.setText(text);

        SignDataHandel signDataHandel = new SignDataHandel(activity);
        String alertTitle = signDataHandel.alertTitle(fieldName);
        if (fieldName.equals("signature")) {
            alertTitle = "eSignature";
        }
        title.setText(alertTitle);
    }

    /**
     * Uses laid-out positions, so sorting is meaningful only after layout; getHeight() / 2 is
     * integer division, so a height of 41 adds 20 to get the center.
     */
    @Override
    public int compareTo(VField other) {
        float selfY = this.getY() + (this.getHeight() / 2); // Getting position from top Left Corner. so we will get in between position.
        float otherY = other.getY() + (other.getHeight() / 2);

        // Same row when the upper center is not below the lower center while the upper bottom
        // reaches past it. For example, this at y=100, h=40 (center 120, bottom 140) and other at
        // y=110, h=40 (center 130): 120 <= 130 and 140 > 130, so x decides.
        boolean sameRow = (selfY <= otherY && this.getY() + this.getHeight() > otherY)
                || (otherY <= selfY && other.getY() + other.getHeight() > selfY);
        if (sameRow) {
            // both fields are on the same row, so order them by horizontal position
            return Float.compare(this.getX(), other.getX()); // left comes first
        }
        // Fields in different rows are ordered by top edge rather than by center.
        return Float.compare(this.getY(), other.getY()); // upper comes first
    }

}
