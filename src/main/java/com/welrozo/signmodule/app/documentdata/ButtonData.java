/*
 * Represents one fillable field, drawn over a rendered document page as a button, and turns a tap
 * into the input flow for that field's type. onClick acts only when the button was built with the
 * Activity constructor and that Activity is a SignDocument. In that case it finds this field's
 * entry in the shared static CreatePdf.buttonListcopy by field position. It then opens a date
 * picker, a text dialog, a photo or video capture or display screen, a check/uncheck dialog, or a
 * plain info dialog. Text and checkbox answers are written straight back into that entry, and
 * SignDocument is asked to recheck fill status, refresh, update its list adapter and recount the
 * remaining fields. compareTo sorts fields into reading order by their on-screen position, while
 * the other members hold per-field state that other code sets and reads.
 */
package com.welrozo.signmodule.app.documentdata;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import com.welrozo.signmodule.app.R;
import com.welrozo.signmodule.app.activity.CameraVideo;
import com.welrozo.signmodule.app.activity.PictureDisplay;
import com.welrozo.signmodule.app.activity.SignDocument;
import com.welrozo.signmodule.app.activity.UsePreviousPhoto;
import com.welrozo.signmodule.app.activity.UsePreviousVideo;
import com.welrozo.signmodule.app.activity.VideoDisplay;
import com.welrozo.signmodule.app.activity.ViewDocument;
import com.welrozo.signmodule.app.docProcess.FieldData;
import com.welrozo.signmodule.app.models.CameraFunctions;
import com.welrozo.signmodule.app.models.CreatePdf;
import com.welrozo.signmodule.app.models.CustomButton;
import com.welrozo.signmodule.app.models.DatePicker;
import com.welrozo.signmodule.app.models.ErrorHandel;
import com.welrozo.signmodule.app.models.SignDataHandel;
import com.welrozo.signmodule.app.models.util.Helpers;
import com.welrozo.signmodule.app.upload.Uploader;

public class ButtonData extends AppCompatButton implements View.OnClickListener, Comparable<ButtonData> {

    /**
     * Kept in this class rather than as the View's own id: getId and setId below read and write
     * only this field.
     */
    private int id;
    /**
     * Becomes true once the field has an accepted answer; the text and checkbox dialogs set it
     * before asking SignDocument to recheck fill status.
     */
    private boolean fillStatus = false;
    private TextView displayName;
    /**
     * The field's answer: typed text, "1" or "0" for a checkbox, "Yes" or "No" from the answer
     * listeners, or for a VIDEO field the path handed to VideoDisplay. Null means nothing is saved
     * yet, which also controls the prefill and video checks in onClick.
     */
    private String userData = null;
    /**
     * Only fields with this flag react to a tap, because every branch in onClick requires it.
     */
    private boolean belongs = false;
    private double pageHeight;
    private double pageWidth;
    private String funlName;
    private CustomButton button;
    private String name;
    /**
     * Key that identifies the field: onClick matches list entries on it, and it is passed to the
     * capture and display screens as the "position" extra.
     */
    private String fieldPosition;
    private String state;
    /**
     * Selects the onClick branch. It is compared with the DATE, TEXT, IMAGE, VIDEO and CHECKBOX
     * strings, and any other value falls to the generic info dialog.
     */
    private String type;
    /**
     * Package-private so the answer listener classes can reach the SignDocument. onClick
     * overwrites it with the current activity on every tap made in a SignDocument.
     */
    SignDocument instant;
    /**
     * Set only by the Activity constructor; onClick uses it as the source context for the Intents
     * it builds.
     */
    private Context context;
    /**
     * For IMAGE fields this is the captured photo. VIDEO fields also test photoIdimage, together
     * with userData, to decide whether a recording already exists.
     */
    private Bitmap photoIdimage = null, videoThum = null;
    private int pageNumber, videoDuration;
    //Upload status variables
    private boolean uploadState = false,
            uploadable = false,
            uploadSuccess = false,
            uploadError = false,
            uploading = false;
    private TextView sequenceNameLabel;
    /**
     * Type names matched against type in onClick; the VIDEO type is matched with a literal
     * instead.
     */
    final String imageType = "IMAGE";
    final String textType = "TEXT";
    final String dateType = "DATE";
    final String checkboxType = "CHECKBOX";
    private boolean isVideoUploaded = false;
    private boolean isThumbnailUploaded = false;
    private boolean isViewed = false;
    private Uploader imageUploader;
    private Uploader videoUploader;
    private Bitmap checkedImage;
    private Bitmap unCheckedImage;
    private String useInputFrom = null;
    private String group;
    private boolean isDrawDownArrow = false;
    private boolean isDrawUpArrow = false;
    private FieldData fieldData;
    /**
     * Decides how onClick behaves. It is null when the button is inflated from XML, and then taps
     * do nothing.
     */
    private Activity activity;

    /**
     * This and the next inflation constructor register the click listener but leave context and
     * activity null, so both activity checks in onClick fail and taps are ignored.
     */
    public ButtonData(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOnClickListener(this);
    }

    public ButtonData(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(this);
    }

    /**
     * The constructor that makes taps work: onClick branches on activity, and the Intents it
     * builds use context.
     */
    public ButtonData(Context context, Activity activity) {
        super(context);
        this.context = context;
        this.activity = activity;
        setOnClickListener(this);
    }

    //-------------------setters and getters----------------------//
    public int getPageNumber() {
        return pageNumber;
    }

    public void setPageNumber(int pageNumber) {
        this.pageNumber = pageNumber;
    }

    @Override
    public int getId() {
        return id;
    }

    /**
     * Overrides View's setter without calling super, so the View's own id stays as it was and only
     * this class's field changes.
     */
    @Override
    public void setId(int id) {
        this.id = id;
    }

    public String getFieldPosition() {
        return fieldPosition;
    }

    public void setFieldPosition(String fieldPosition) {
        this.fieldPosition = fieldPosition;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public CustomButton getButton() {
        return button;
    }

    public void setButton(CustomButton button) {
        this.button = button;
    }

    public boolean isFillStatus() {
        return fillStatus;
    }

    public void setFillStatus(boolean fillStatus) {
        this.fillStatus = fillStatus;
    }

    public String getUserData() {
        return userData;
    }

    public void setUserData(String userData) {
        this.userData = userData;
    }

    public boolean isBelongs() {
        return belongs;
    }

    public void setBelongs(boolean belongs) {
        this.belongs = belongs;
    }

    public double getPageHeight() {
        return pageHeight;
    }

    public void setPageHeight(double pageHeight) {
        this.pageHeight = pageHeight;
    }

    public double getPageWidth() {
        return pageWidth;
    }

    public void setPageWidth(double pageWidth) {
        this.pageWidth = pageWidth;
    }

    public Bitmap getPhotoIdimage() {
        return photoIdimage;
    }

    public void setPhotoIdimage(Bitmap photoIdimage) {
        this.photoIdimage = photoIdimage;
    }

    public Bitmap getVideoThum() {
        return videoThum;
    }

    public void setVideoThum(Bitmap videoThum) {
        this.videoThum = videoThum;
    }

    public boolean isUploadState() {
        return uploadState;
    }

    public void setUploadState(boolean uploadState) {
        this.uploadState = uploadState;
    }

    public boolean isUploadable() {
        return uploadable;
    }

    public void setUploadable(boolean uploadable) {
        this.uploadable = uploadable;
    }

    public boolean isUploadSuccess() {
        return uploadSuccess;
    }

    public void setUploadSuccess(boolean uploadSuccess) {
        this.uploadSuccess = uploadSuccess;
    }

    public boolean isUploading() {
        return uploading;
    }

    public void setUploading(boolean uploading) {
        this.uploading = uploading;
    }

    public boolean isUploadError() {
        return uploadError;
    }

    public void setUploadError(boolean uploadError) {
        this.uploadError = uploadError;
    }

    public int getVideoDuration() {
        return videoDuration;
    }

    public void setVideoDuration(int videoDuration) {
        this.videoDuration = videoDuration;
    }

    public TextView getDisplayName() {
        return displayName;
    }

    public void setDisplayName(TextView displayName) {
        this.displayName = displayName;
    }

    public String getFunlName() {
        return funlName;
    }

    public void setFunlName(String funlName) {
        this.funlName = funlName;
    }

    public TextView getSequenceNameLabel() {
        return sequenceNameLabel;
    }

    public void setSequenceNameLabel(TextView sequenceNameLabel) {
        this.sequenceNameLabel = sequenceNameLabel;
    }

    public SignDocument getInstant() {
        return instant;
    }

    public void setInstant(SignDocument instant) {
        this.instant = instant;
    }

    public boolean isThumbnailUploaded() {
        return isThumbnailUploaded;
    }

    public void setIsThumbnailUploaded(boolean isThumbnailUploaded) {
        this.isThumbnailUploaded = isThumbnailUploaded;
    }

    public boolean isVideoUploaded() {
        return isVideoUploaded;
    }

    public void setIsVideoUploaded(boolean isVideoUploaded) {
        this.isVideoUploaded = isVideoUploaded;
    }

    public Uploader getImageUploader() {
        return imageUploader;
    }

    public void setImageUploader(Uploader imageUploader) {
        this.imageUploader = imageUploader;
    }

    public Uploader getVideoUploader() {
        return videoUploader;
    }

    public void setVideoUploader(Uploader videoUploader) {
        this.videoUploader = videoUploader;
    }

    public boolean isViewed() {
        return isViewed;
    }

    public void setIsViewed(boolean viewed) {
        isViewed = viewed;
    }

    public Bitmap getUnCheckedImage() {
        return unCheckedImage;
    }

    public void setUnCheckedImage(Bitmap unCheckedImage) {
        this.unCheckedImage = unCheckedImage;
    }

    public Bitmap getCheckedImage() {
        return checkedImage;
    }

    public void setCheckedImage(Bitmap checkedImage) {
        this.checkedImage = checkedImage;
    }

    public String getUseInputFrom() {
        return useInputFrom;
    }

    public void setUseInputFrom(String useInputFrom) {
        this.useInputFrom = useInputFrom;
    }

    public String getGroup() {
        return group;
    }

    public void setGroup(String group) {
        this.group = group;
    }

    public boolean isDrawUpArrow() {
        return isDrawUpArrow;
    }

    public void setIsDrawUpArrow(boolean drawUpArrow) {
        isDrawUpArrow = drawUpArrow;
    }

    public boolean isDrawDownArrow() {
        return isDrawDownArrow;
    }

    public void setIsDrawDownArrow(boolean drawDownArrow) {
        isDrawDownArrow = drawDownArrow;
    }

    public FieldData getFieldData() {
        return fieldData;
    }

    public void setFieldData(FieldData fieldData) {
        this.fieldData = fieldData;
    }


    //==============================================================================================

    public void setphotoIdToBacground(final int requestCode, final int resultCode, final Activity activity){
    }

    //----------------------------------------------------Handle the Button Events-----------------------------------------------//
    @Override
    public void onClick(View v) {
        //the click is handled according to the activity the button is shown in

        //-----------------------------------------------------------------ON CLICK IN SIGNDOCUMENT ACTIVITY
        if (activity instanceof SignDocument) {
            //SignDocument activity
            instant = (SignDocument) activity;

            // There is nothing to match against until the shared field list has entries.
            if( CreatePdf.buttonListcopy.size() <= 0)
                return;
            ErrorHandel.errorMessageSpecial("ButtonData", "Clicked Button ***********" );
            // Defaults to 0, so if no entry shares this field position the first entry is used. If
            // positions repeat, the last match wins because the loop does not stop early.
            int a = 0;
            // signDataHandel supplies dialog titles and line prompts; camFunc looks up photos and
            // videos already taken for other fields.
            SignDataHandel signDataHandel = new SignDataHandel(activity);
            CameraFunctions camFunc = new CameraFunctions();
            //find the position of the button in the arrayList
            for (int i = 0; i < CreatePdf.buttonListcopy.size(); i++) {
                if (getFieldPosition().equals(CreatePdf.buttonListcopy.get(i).getFieldPosition())) {
                    a = i;
                }
            }
            // Copied to a final local so the dialog listeners below, which run later, index the
            // same entry.
            final int finalA = a;
            // Fields that don't belong to the current signer fall through every branch below, so
            // the tap does nothing.
            final boolean b = CreatePdf.buttonListcopy.get(a).isBelongs();

            //-------------------------------------------------SHOW the DATA PICKER FOR DATE TYPE INPUTS------------------------------------//
            if (CreatePdf.buttonListcopy.get(a).getType().equals(dateType) && b) {

                // The picker gets the list entry and the activity, so saving the date is left to
                // DatePicker. The counter call right after runs while the picker is still open,
                // before any date is chosen.
                DatePicker newFragment = new DatePicker();
                newFragment.setVariables(CreatePdf.buttonListcopy.get(a), instant);
                newFragment.show(instant.getFragmentManager(), "DatePicker");
                instant.fieldsLeftCounter(instant.fieldsLeft);

                //----------------------------------------------------SHOW the ALERT DIALOG FOR TEXT TYPE INPUTS-------------------------//
            }
            else if (CreatePdf.buttonListcopy.get(a).getType().equals(textType) && b) {
                // Builds the text entry dialog from a custom layout. Its OK and Cancel buttons,
                // title, prompt and input box are then looked up from the shown dialog.
                AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
                LayoutInflater inflater = (LayoutInflater) activity.getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View dailog = inflater.inflate(R.layout.text_text_input_dialog, null);

                dialog.setView(dailog);
                final AlertDialog dialogBox = dialog.create();
                //wrap the dialog around its content on a transparent background
                dialogBox.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
                dialogBox.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialogBox.show();
                //ok button and cancel button in the AlertDailog BOX
                final Button ok = (Button) dialogBox.findViewById(R.id.alertOk);
                Button cancel = (Button) dialogBox.findViewById(R.id.alertCancel);
                TextView title = (TextView) dialogBox.findViewById(R.id.alertTitle);
                final TextView prompt = (TextView) dialogBox.findViewById(R.id.prompt);
                final EditText textfield = (EditText) dialogBox.findViewById(R.id.textInputDialog);
                ErrorHandel.errorMessage("SignDocument", "this is textfield : " + textfield);

                //check the button has any saved input
                if (CreatePdf.buttonListcopy.get(a).getUserData() != null) {
                    // A saved answer takes priority. The initials and full-name prefills below
                    // apply only while userData is still null.
                    textfield.setText(CreatePdf.buttonListcopy.get(a).getUserData());
                    ErrorHandel.errorMessage("SignDocument", "Saved Inputs =" + CreatePdf.buttonListcopy.get(a).getUserData());
                }
                //check if its signature or initials
                String nameCheck = CreatePdf.buttonListcopy.get(a).getName().toString();
                String currentFieldPosition = CreatePdf.buttonListcopy.get(a).getFieldPosition();
                //prefill initials or full name
                if (CreatePdf.buttonListcopy.get(a).getUserData() == null && nameCheck.equals("initials")) {
                    textfield.setText(CreatePdf.initilas);
                } else if (CreatePdf.buttonListcopy.get(a).getUserData() == null && nameCheck.equals("fullname")) {
                    textfield.setText(CreatePdf.fullName.toString());
                }
                // Default title built from the field name; the signature case below replaces it.
                title.setText("Enter " + signDataHandel.alertTitle(nameCheck));
                //change the text hint for eSignature
                if (nameCheck.equals("signature")) {
                    title.setText("Type Full Name for eSignature ");
                    textfield.setHint("Type Full Name for eSignature");
                    ErrorHandel.errorMessage("inputFieldClick", " Add Click Event : " + CreatePdf.buttonListcopy.get(a).getFieldPosition());
                }
                //add a line
                if (nameCheck.equals("addaline")) {
                    // Only add-a-line fields show a prompt, fetched by field position; both dialog
                    // buttons hide it again.
                    prompt.setVisibility(View.VISIBLE);
                    ErrorHandel.errorMessageSpecial("prompt*", "getPrompt called : " + CreatePdf.buttonListcopy.get(a).getFieldPosition());
                    prompt.setText(signDataHandel.getPrompt(currentFieldPosition));
                }

                //ok button is CLicked
                ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        prompt.setVisibility(View.GONE);
                        // Blank or whitespace-only input is ignored and the dialog stays open.
                        // Otherwise the untrimmed text is saved as userData.
                        if (textfield.getText().toString().trim().length() > 0) {
                            //archive data
                            CreatePdf.buttonListcopy.get(finalA).setUserData(textfield.getText().toString());
                            // view data
                            CreatePdf.buttonListcopy.get(finalA).setTextSize(4 * CreatePdf.zoom);
                            // Shows the answer on the field itself as black text on a transparent
                            // background at 4 times the current zoom; for example, zoom 2 gives
                            // text size 8.
                            CreatePdf.buttonListcopy.get(finalA).setText(textfield.getText());
                            CreatePdf.buttonListcopy.get(finalA).setTextSize(4 * CreatePdf.zoom);
                            CreatePdf.buttonListcopy.get(finalA).setBackgroundColor(Color.TRANSPARENT);
                            CreatePdf.buttonListcopy.get(finalA).setTextColor(Color.BLACK);
                            // Marked filled before checkFillStatus so the recount sees this field
                            // as done. SignDocument is then redrawn, its list updated and its
                            // remaining count refreshed.
                            CreatePdf.buttonListcopy.get(finalA).setFillStatus(true);
                            instant.checkFillStatus();
                            instant.refresh();
                            instant.listView.getAdapter().notifyDataSetChanged();
                            instant.fieldsLeftCounter(instant.fieldsLeft);
                            // The dialog closes only here, after a successful save.
                            dialogBox.setCancelable(true);
                            dialogBox.cancel();
                        }
                    }
                });

                // cancel button is Clicked
                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Closes without touching userData or fillStatus, so any earlier answer is
                        // kept.
                        prompt.setVisibility(View.GONE);
                        instant.fieldsLeftCounter(instant.fieldsLeft);
                        dialogBox.setCancelable(true);
                        dialogBox.cancel();
                    }
                });
            }
            //----------------------------------------------------------SHOW THE CAMERA FOR IMAGE TYPE INPUT-------------------------//
            else if (CreatePdf.buttonListcopy.get(a).getType().equals(imageType) && b) {
                //check has previous image if yes, ask whether to use the previous picture
                Bitmap imageHolder = camFunc.hasMorePhotoIDs(CreatePdf.buttonListcopy.get(a).getFieldPosition());
                // Four cases follow. An earlier photo exists for another field and this field has
                // none, so the user is asked; both exist; only this field's photo exists; or
                // neither exists, which opens capture directly.
                if (imageHolder != null && CreatePdf.buttonListcopy.get(a).getPhotoIdimage() == null) {
                    //ask whether to use the previous photo or take a new one
                    AlertDialog.Builder useInfantDailog = new AlertDialog.Builder(activity);
                    useInfantDailog.setTitle("GOV Photo id");
                    useInfantDailog.setMessage("Do you want to use previous photo or take new photo ?");
                    useInfantDailog.setNegativeButton("Use Previous", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {//previous
                            // UsePreviousPhoto gets this field's position so it knows which field
                            // to fill.
                            Intent usePast = new Intent(context, UsePreviousPhoto.class);
                            usePast.putExtra("position", getFieldPosition());
                            instant.startActivity(usePast);
                        }
                    });
                    useInfantDailog.setPositiveButton("New Photo", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {//new
                            // For a new photo, SignDocument.data records which field is being
                            // captured before photoidDialog starts the capture.
                            instant.isOnCreateDone = true;
                            instant.data = (CreatePdf.buttonListcopy.get(finalA).getFieldPosition()).toString();
                            instant.photoidDialog(activity, new FieldData());
                        }
                    });
                    useInfantDailog.show();
                    System.out.println("pass field position 2: " + CreatePdf.buttonListcopy.get(a).getFieldPosition());
                }
                //has image / has previous photo ids
                else if (imageHolder != null && CreatePdf.buttonListcopy.get(a).getPhotoIdimage() != null && CreatePdf.buttonListcopy.get(a).isBelongs()) {
                   // An existing photo is saved into the MediaStore image collection to get a Uri
                   // for PictureDisplay, which opens with viewOnly 1. The hello extra is 0 here,
                   // where an earlier photo also exists, and 1 in the next branch.
                   instant.isOnCreateDone = true;
                    Intent display = new Intent(context, PictureDisplay.class);
                    System.out.println("has a image... pass field position : " + CreatePdf.buttonListcopy.get(a).getFieldPosition());
                    Uri path = null;
                    display.putExtra("position", (CreatePdf.buttonListcopy.get(a).getFieldPosition()).toString());
                    Bitmap photoImage = CreatePdf.buttonListcopy.get(a).getPhotoIdimage();
                    String fileName = MediaStore.Images.Media.insertImage(instant.getContentResolver(), photoImage, "", "");
                    path = Uri.parse(fileName);
                    instant.getImageUri(instant.getApplicationContext(), photoImage);
                    display.putExtra("selected", path);
                    display.putExtra("viewOnly", 1);
                    display.putExtra("hello", 0);
                    display.putExtra("position",(CreatePdf.buttonListcopy.get(a).getFieldPosition()).toString());
                    // The display opens with NEW_TASK and CLEAR_TOP flags while SignDocument is
                    // finished, so the signing screen does not stay underneath.
                    display.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    display.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    instant.finish();
                    instant.startActivity(display);
                }
                //has image / no previous photo ids
                else if (CreatePdf.buttonListcopy.get(a).getPhotoIdimage() != null && CreatePdf.buttonListcopy.get(a).isBelongs()) {
                   instant.isOnCreateDone = true;
                    Intent display = new Intent(context, PictureDisplay.class);
                    System.out.println("has a image... pass field position : " + CreatePdf.buttonListcopy.get(a).getFieldPosition());
                    Uri path = null;
                    display.putExtra("position",(CreatePdf.buttonListcopy.get(a).getFieldPosition()).toString());
                    Bitmap photoImage = CreatePdf.buttonListcopy.get(a).getPhotoIdimage();
                    String fileName = MediaStore.Images.Media.insertImage(instant.getContentResolver(), photoImage, "", "");
                    path = Uri.parse(fileName);
                    instant.getImageUri(activity.getApplicationContext(), photoImage);
                    display.putExtra("selected", path);
                    display.putExtra("viewOnly", 1);
                    display.putExtra("hello", 1);
                    display.putExtra("position",(CreatePdf.buttonListcopy.get(a).getFieldPosition()).toString());
                    display.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    display.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    instant.finish();
                    instant.startActivity(display);
                } //no photoId image yet
                else {
                   // No photo yet: the field position is recorded in SignDocument.data and capture
                   // opens straight away.
                   instant.isOnCreateDone = true;
                   instant.data = (CreatePdf.buttonListcopy.get(finalA).getFieldPosition()).toString();
                    instant.photoidDialog(activity, new FieldData());
                }
                // Runs after every image case, including the ones that finish the screen.
                instant.fieldsLeftCounter(instant.fieldsLeft);
            }

            //------------------------------------------------------SHOW THE ALERT DAILOG WITH VIDEO RECORD OPTION FOR VIDEO TYPE------------------//
            else if (CreatePdf.buttonListcopy.get(a).getType().equals("VIDEO") && b) {
                // Video lookups and every video screen are keyed on the field position as a
                // string.
                String positionBtn = (CreatePdf.buttonListcopy.get(a).getFieldPosition()).toString();
                //check has previous video is yes, ask whether to use the previous video'
                if (camFunc.hasMoreVideos(positionBtn) != null  && CreatePdf.buttonListcopy.get(a).getUserData()== null && CreatePdf.buttonListcopy.get(a).getPhotoIdimage() == null) {
                    // The user is asked only when an earlier video exists and this field has
                    // neither a saved path nor a thumbnail. For example, a field with a path but
                    // no thumbnail skips this step and reaches the record dialog below.
                    AlertDialog.Builder useInfantDailog = new AlertDialog.Builder(activity);
                    useInfantDailog.setMessage("Do you want to use previous video or take new video ?");
                    useInfantDailog.setNegativeButton("Use previous", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {//previous
                            Intent usePast = new Intent(context, UsePreviousVideo.class);
                            usePast.putExtra("position",(CreatePdf.buttonListcopy.get(finalA).getFieldPosition()).toString());
                            instant.startActivity(usePast);
                        }
                    });
                    useInfantDailog.setPositiveButton("New Video", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {//new
                            // Here CameraVideo opens on top of SignDocument, unlike the record
                            // button below, which finishes SignDocument first.
                            Intent newVid = new Intent(context, CameraVideo.class);
                            newVid.putExtra("position",(CreatePdf.buttonListcopy.get(finalA).getFieldPosition()).toString());
                            ErrorHandel.errorMessageSpecial("ButtonData", "New Video position : " + (CreatePdf.buttonListcopy.get(finalA).getFieldPosition()).toString());
                            instant.startActivity(newVid);
                        }
                    });
                    useInfantDailog.show();
                }
                //view the recorded video or record a new one
                else{
                    ErrorHandel.errorMessageSpecial("ButtonData", "video ....... " );
                    //has video
                    if (CreatePdf.buttonListcopy.get(a).getUserData()!=null && CreatePdf.buttonListcopy.get(a).getPhotoIdimage() != null){
                        // A recording counts only when both the path in userData and the thumbnail
                        // in photoIdimage are set. VideoDisplay receives that path with havedata
                        // true and replaces SignDocument.
                        String video = CreatePdf.buttonListcopy.get(a).getUserData();
                        Intent display = new Intent(context, VideoDisplay.class);
                        display.putExtra("position",positionBtn);
                        display.putExtra("path",video);
                        display.putExtra("havedata",true);
                        display.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        display.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        instant.finish();
                        instant.startActivity(display);
                    }
                    //no video
                    else {
                        //offer to record a new video
                        final AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
                        LayoutInflater inflater = (LayoutInflater) activity.getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                        // Custom dialog offering to record or cancel; cancelling leaves the field
                        // unchanged.
                        View dailog = inflater.inflate(R.layout.video_dialog_custom, null);
                        dialog.setView(dailog);
                        final AlertDialog dialogBox = dialog.create();
                        //wrap the dialog around its content on a transparent background
                        dialogBox.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
                        dialogBox.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        dialogBox.show();
                        Button recVid = (Button) dialogBox.findViewById(R.id.btnRec);
                        Button cancelVid = (Button) dialogBox.findViewById(R.id.btnCancel);
                        //record new video
                        recVid.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Closes the dialog, then replaces SignDocument with the camera
                                // screen for this field position.
                                dialogBox.cancel();
                                Intent cameraVideo = new Intent(context, CameraVideo.class);
                                cameraVideo.putExtra("position",(CreatePdf.buttonListcopy.get(finalA).getFieldPosition()).toString());
                                cameraVideo.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                cameraVideo.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                instant.finish();
                                instant.startActivity(cameraVideo);
                            }
                        });
                        //cancel
                        cancelVid.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialogBox.cancel();
                            }
                        });
                    }
                }
            }

            //---------------------------------------SHOW THE ALERT DAILOG WITH CHECKBOX WITH THE TYPE Checkbox-----------------------------------------//
            else if (CreatePdf.buttonListcopy.get(a).getType().equals(checkboxType) && CreatePdf.buttonListcopy.get(a).getName().equals("checkbox") && b) {
                // Reached only when type is CHECKBOX and the name is exactly "checkbox"; other
                // CHECKBOX fields fall to the generic dialog below.
                final AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
                LayoutInflater inflater = (LayoutInflater) activity.getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View dailog = inflater.inflate(R.layout.check_box_dialog_custom, null);
                dialog.setView(dailog);
                final AlertDialog dialogBox = dialog.create();
                //wrap the dialog around its content on a transparent background
                dialogBox.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
                dialogBox.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialogBox.show();
                ErrorHandel.errorMessageSpecial("Buttondata", "GROUP : " + CreatePdf.buttonListcopy.get(a).getGroup() + " getGroup : " + getGroup());
                final Button check = (Button) dialogBox.findViewById(R.id.btnCheck);
                Button avoid = (Button) dialogBox.findViewById(R.id.btnAvoidCheck);
                Button cancel = (Button) dialogBox.findViewById(R.id.btnCancel);
                check.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Check stores "1" and marks the field filled. When the field has a group,
                        // Helpers.checkBoxGroupCheck is given that group and this field position.
                        CreatePdf.buttonListcopy.get(finalA).setUserData("1");
                        CreatePdf.buttonListcopy.get(finalA).setFillStatus(true);
                        String g = CreatePdf.buttonListcopy.get(finalA).getGroup();
                        String fP = CreatePdf.buttonListcopy.get(finalA).getFieldPosition();
                        if (g != null) {
                            Helpers.checkBoxGroupCheck(g, fP);
                            ErrorHandel.errorMessageSpecial("Buttondata", "has GROUP :");
                        } else
                            ErrorHandel.errorMessageSpecial("Buttondata", "NO GROUP");
                        // Refresh order: recount fill status, close the dialog, redraw, update the
                        // list, then update the remaining-fields count.
                        instant.checkFillStatus();
                        dialogBox.cancel();
                        instant.refresh();
                        instant.listView.getAdapter().notifyDataSetChanged();
                        instant.fieldsLeftCounter(instant.fieldsLeft);
                    }
                });

                avoid.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Uncheck stores "0" and still counts the field as filled. refresh
                        // receives this button's own group rather than the list entry's.
                        CreatePdf.buttonListcopy.get(finalA).setUserData("0");
                        CreatePdf.buttonListcopy.get(finalA).setFillStatus(true);
                        instant.checkFillStatus();
                        dialogBox.cancel();
                        instant.refresh(getGroup());
                        instant.listView.getAdapter().notifyDataSetChanged();
                        instant.fieldsLeftCounter(instant.fieldsLeft);
                    }
                });

                // cancels the dialog box
                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Closes without changing the answer.
                        dialogBox.cancel();
                    }
                });
            }
            //--------------------------------------SHOW THE ALERT DIALOG FOR OTHER INPUT TYPES-------------------------------------------//

            else if( b ) {
                 // Fallback for any other belonging field type: it shows the field position and
                 // type. Both buttons only set cancelable on the builder and rely on an
                 // AlertDialog button closing the dialog by default.
                 final AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
                dialog.setMessage("Field " + CreatePdf.buttonListcopy.get(a).getFieldPosition());
                dialog.setTitle("Input" + CreatePdf.buttonListcopy.get(a).getType());
                dialog.setPositiveButton("ok", new AlertDialog.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        dialog.setCancelable(true);
                    }
                });
                dialog.setNegativeButton("Edit", new AlertDialog.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        dialog.setCancelable(true);
                    }
                });
                dialog.show();
            }
        }

        //-----------------------------------------------------ON CLICK IN VIEW DOCUMENT------------------------------------//
        else if (activity instanceof ViewDocument) {
            //no action in ViewDocument
        }
    }

    //----------------------------------------------------------------------------------------------------------------------------------//
    @Override
    public int compareTo(ButtonData another) {
        // Orders fields in reading order. If one field's vertical centre lies above the other's
        // centre but its bottom reaches below it, the two share a line and x decides; otherwise y
        // decides, then x. Returns 0 for equal positions. Example: y 100, height 40 (centre 120, bottom 140) against y
        // 110, height 40 (centre 130) counts as the same line. Heights are halved with int
        // division, so a height of 41 adds 20.
        float contraintY1 = this.getY() + this.getHeight()/2;
        float contraintY2 = another.getY() + another.getHeight()/2;

        if((contraintY1 < contraintY2 && this.getY() + this.getHeight() > contraintY2)
                || (contraintY2 < contraintY1 && another.getY() + another.getHeight() > contraintY1)){
            return Float.compare(this.getX(), another.getX());
        }
        // getX and getY are the views' current positions including translation, so the order
        // reflects the layout at the moment of sorting.
        int byY = Float.compare(this.getY(), another.getY());
        return byY != 0 ? byY : Float.compare(this.getX(), another.getX());
    }
    //----------------------------------------------------------------------------------------------------------------------------------//
}
