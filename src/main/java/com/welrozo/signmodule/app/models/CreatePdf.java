/*
 * Lays out one tappable ButtonData view for each document field on top of the rendered page
 * images. Each field's coordinates are scaled from the document's page size to the on-screen page
 * width and zoom, and the views are then filled with the current signer's or other signers' data.
 * The field views live in two static lists shared by every instance and keyed by field position.
 * createAllButtons builds buttonList for the whole document and reorders buttonListcopy;
 * viewPDFNew redraws a single page and swaps its new views into buttonList; refreshList copies
 * upload and photo state from buttonListcopy onto buttonList; updateUIMyData restyles the views
 * that hold data. Document.document must be loaded first, and viewPDFNew must run before
 * createAllButtons so the page width and height statics are set. Video downloads started from
 * click handlers show a blocking dialog, which showVideo dismisses before playback.
 */
package com.welrozo.signmodule.app.models;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welrozo.signmodule.WelrozoApp;
import com.welrozo.signmodule.app.R;
import com.welrozo.signmodule.app.activity.LinkPaste;
import com.welrozo.signmodule.app.activity.PictureDisplay;
import com.welrozo.signmodule.app.activity.SignDocument;
import com.welrozo.signmodule.app.activity.VideoDisplay;
import com.welrozo.signmodule.app.activity.ViewDocument;
import com.welrozo.signmodule.app.arrayAdapters.MyViewHolders;
import com.welrozo.signmodule.app.config.NetConfig;
import com.welrozo.signmodule.app.constantVars.ConstantVariables;
import com.welrozo.signmodule.app.docProcess.Document;
import com.welrozo.signmodule.app.documentdata.ButtonData;
import com.welrozo.signmodule.app.documentdata.FieldInput;
import com.welrozo.signmodule.app.documentdata.Fields;
import com.welrozo.signmodule.app.documentdata.Others;
import com.welrozo.signmodule.app.documentdata.Pages;
import com.welrozo.signmodule.app.models.util.Helpers;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Per-instance fields hold the activity and the dialogs. The static fields are shared by every
 * instance, so a page drawn by one instance changes the scale and lists that another instance
 * sees.
 */
public class CreatePdf {
    /**
     * Builder for the "Downloading" dialog that the video click handlers open; a new builder
     * replaces it on each click.
     */
    public AlertDialog.Builder dialog;
    /**
     * The dialog currently shown by a video download click. showVideo dismisses it if it is still
     * showing.
     */
    public AlertDialog d;
    /**
     * Width passed into viewPDFNew before zoom is applied; pagelayoutW holds the zoomed value.
     */
    private double actualPagelayoutWidth;
    /**
     * One ButtonData per document field. createAllButtons replaces the whole list, and viewPDFNew
     * replaces entries that share a field position with its freshly built views.
     */
    public static List<ButtonData> buttonList = new ArrayList<ButtonData>();
    /**
     * Second field list keyed by field position. refreshList copies user data, photo, thumbnail
     * and upload flags from these entries onto the matching buttonList entries. sortButtonLists
     * rebuilds it in page then field order, which updateUIMyData(boolean, SignDocument) relies on
     * to find the first empty field.
     */
    public static List<ButtonData> buttonListcopy = new ArrayList<ButtonData>();
    /**
     * Static list of page layouts that viewPDFNew empties each time it draws a page.
     */
    public static List<RelativeLayout> pages = new ArrayList<RelativeLayout>();
    MyViewHolders holder;
    /**
     * On-screen height of the page last drawn by viewPDFNew. createAllButtons and updateUIMyData
     * use it as the vertical scale for every page, so pages with a different aspect ratio are
     * scaled by this same height.
     */
    public static double devicePageHeight;
    /**
     * Zoomed on-screen page width, rounded. For example, a width of 1000 with zoom 1.5 gives 1500.
     * All horizontal positions and sizes are scaled against it.
     */
    public static double pagelayoutW;
    public Activity act;
    /**
     * Scale factor that is multiplied into the page width, text sizes, padding and border widths.
     * updateUIMyData(boolean, SignDocument) raises it to at least 1.5 before scrolling to an empty
     * field.
     */
    public static float zoom=1;
    public static boolean zoomstate=false;
    int pagePos;
    /**
     * This instance, kept so that the OtherVideo and MeVideo downloads started from anonymous
     * click listeners receive it.
     */
    private CreatePdf ins;
    /**
     * When non-null, this name replaces the current signer's own input data as the label text of
     * their video fields.
     */
    public static String fullName = null;
    public static String initilas=null;
    public static boolean signView=false;

    public CreatePdf() {

    }
    /**
     * Rebuilds the views for a single page inside pagelayout. It sizes the layout from the zoomed
     * width and the page aspect ratio, sets the page image, then creates one ButtonData per field
     * at scaled coordinates, with an optional name tag and video label. Each new button replaces
     * the buttonList entry with the same field position. Afterwards it applies the signer's data,
     * and on SignDocument it merges state from buttonListcopy and restyles. The statics
     * pagelayoutW and devicePageHeight are overwritten here and are later used by
     * createAllButtons.
     */
    public void viewPDFNew(Context context,Activity act, double pagelayoutWidth, CustomRelativeLayout pagelayout, int pagePosition,MyViewHolders holder) {
        this.act = act;

        ins=this;
        this.holder=holder;

        pagePos=pagePosition;

        // Clears the views from the previous draw so that redrawing the same layout does not stack
        // duplicate buttons and labels.
        pagelayout.removeAllViews();


        actualPagelayoutWidth = pagelayoutWidth;


        // Example: a pagelayoutWidth of 720 with zoom 1.5 gives 1080.0. Math.round returns a long,
        // which is stored back as a double.
        pagelayoutW = Math.round(pagelayoutWidth*zoom);
        Helpers helpers=new Helpers();



        // The shared page list is reset on every page draw.
        if (pages.size() > 0)
            pages.clear();




        // Without a loaded document there is nothing to lay out, so the link entry screen is
        // opened and the method returns before the layout is touched.
        if (Document.document == null) {
            Intent intent = new Intent(this.act, LinkPaste.class);
            this.act.startActivity(intent);
            return;
        }
        if (Document.document.getPages() == null) {
            Intent intent = new Intent(this.act, LinkPaste.class);
            this.act.startActivity(intent);
            return;
        }

        // Height keeps the document page's aspect ratio. Example: a page of 612 by 792 units at a
        // width of 1080 gives round(1080 * 792 / 612) = 1398.
        devicePageHeight = Math.round(makeheight(pagelayoutW, pagePosition));

        RelativeLayout.LayoutParams LP1 = new RelativeLayout.LayoutParams((int) (pagelayoutW), (int) (devicePageHeight));


        // The existing layout params are changed in place. requestLayout then makes the next
        // layout pass use the new width and height.
        pagelayout.getLayoutParams().width = (int) (pagelayoutW);

        pagelayout.getLayoutParams().height = (int) (devicePageHeight);
        pagelayout.requestLayout();


        pagelayout.setPadding(0, 0, 0, 0);

        // pagePosition indexes getPages() directly, so it must lie between 0 and the page count
        // minus 1.
        String imagePath = Document.document.getPages()[pagePosition].getImagePath();
        ErrorHandel.errorMessageSpecial("CreatePDdf","ViewPDFNew CALL PAGE : "+Document.document.getPages()[pagePosition].getPageNumber());
        // The page number, not the array index, is what setImage receives.
        pagelayout.setImage(imagePath, act, pagelayout, Document.document.getPages()[pagePosition].getPageNumber());

        // View ids restart at 0 for every page drawn, so buttons on different pages can share an
        // id.
        int id = 0;


        // Each field is converted from document units to screen pixels using the zoomed width and
        // the page height computed above.
        for (int x = 0; x < Document.document.getPages()[pagePosition].getFields().length; x++) {

            float left = makeLeft(pagePosition, x, pagelayoutW);
           float top = makeTop(pagePosition, x, devicePageHeight);

            double imageWidth = makeImageWidth(pagePosition, x, pagelayoutW);
            double imageHeight = makeImageHeight(pagePosition, x, devicePageHeight);
            // field top before the image height is subtracted, used for the video label
            double topD=top;

           ButtonData btn = new ButtonData(act, act);
            btn.setPadding(0,0,0,0);
            btn.setBottom(0);

            btn.setX((int) left);
            // The scaled top value is used as the field's bottom edge, so the view is raised by
            // its own height. For example, a top of 500 with a height of 40 places the view at y
            // 460.
            top = (float) (top - imageHeight);
            btn.setY((int) top);

            // Background choice: in ViewDocument an unsigned field shows its grayscale image,
            // elsewhere an unsigned field shows its colour image. A signed field gets no image
            // here; updateUIMyData styles it later from its data.
            if(act instanceof ViewDocument && !helpers.isSignedField(Document.document.getPages()[pagePosition].getFields()[x])){
                ErrorHandel.errorMessageSpecial("CreatePDdf"," ViewDocument SIGNED FIELD*****");
                // setBackground exists from API 16, the first level above ICE_CREAM_SANDWICH_MR1.
                // Older devices use the deprecated setBackgroundDrawable.
                if(Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                    btn.setBackground(new BitmapDrawable(act.getResources(), Document.document.getPages()[pagePosition].getFields()[x].getKind().getFileImageGrayScale()).mutate());
                }else{
                    btn.setBackgroundDrawable(new BitmapDrawable(Document.document.getPages()[pagePosition].getFields()[x].getKind().getFileImageGrayScale()).mutate());
                }
            }
            else if (!helpers.isSignedField(Document.document.getPages()[pagePosition].getFields()[x])) {
                ErrorHandel.errorMessageSpecial("CreatePDdf","SignDocument SINGED FIELD*****" );
                // Frees the grayscale bitmap's pixels because this branch draws the colour image
                // instead. A recycled bitmap cannot be drawn again afterwards.
                if(Document.document.getPages()[pagePosition].getFields()[x].getKind().getFileImageGrayScale()!=null)
                Document.document.getPages()[pagePosition].getFields()[x].getKind().getFileImageGrayScale().recycle();

                if(Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                    btn.setBackground(new BitmapDrawable(act.getResources(), Document.document.getPages()[pagePosition].getFields()[x].getKind().getFileImage()).mutate());
                }else{
                    btn.setBackgroundDrawable(new BitmapDrawable(Document.document.getPages()[pagePosition].getFields()[x].getKind().getFileImage()).mutate());
                }
            }

            // Size is the scaled field width and height, truncated to whole pixels.
            android.widget.LinearLayout.LayoutParams LP2 = new android.widget.LinearLayout.LayoutParams(
                    (int) imageWidth, (int) imageHeight);
            btn.setLayoutParams(LP2);
            btn.setId(id);


            btn.setTextColor(0xff3c53c7);
            // Clearing the transformation method turns off the button's default all-caps
            // transformation, so user text is shown as typed.
            btn.setTransformationMethod(null);

           ErrorHandel.errorMessage("CreatePDdf","viewPDFNew field width = "+btn.getWidth()+" height = "+btn.getHeight());
           ErrorHandel.errorMessage("CreatePDdf","viewPDFNew imageWidth = "+imageWidth+" imageHeight = "+imageHeight);



           if (Document.document.getPages()[pagePosition].getFields()[x].getKind().getFileImageGrayScale() != null) {
                ErrorHandel.errorMessage("CreatePDdf","HAVE IMAGE FOR "+ Document.document.getPages()[pagePosition].getFields()[x].getFieldPosition());
            } else {
               ErrorHandel.errorMessage("CreatePDdf","NO IMAGE FOR "+ Document.document.getPages()[pagePosition].getFields()[x].getFieldPosition());
            }

            TextView textView1 = null;
            // In sequence documents, fields owned by the current signer get a name tag placed to
            // the right of the field. Its height is 69% of the field's height and its top matches
            // the button's top.
            if (Document.document.isHasSequence()) {
                if (Document.document.getMe() != null) {

                    if (Document.document.getMe().getSignerRef().equals(Document.document.getPages()[pagePosition].getFields()[x].getSignerRef())) {
                        textView1 = new TextView(context);

                        textView1.setLayoutParams(new ViewGroup.LayoutParams(
                                ViewGroup.LayoutParams.WRAP_CONTENT,
                                (int) (imageHeight * 0.69)));

                        String fullname = Document.document.getMe().getFullName();
                        // Names longer than 10 characters are cut. For example, "abcdefghijklmn"
                        // becomes "abcdefghij....".
                        if (fullname.length() > 10) {
                            fullname = fullname.substring(0, 10) + "....";
                        }
                        textView1.setText(fullname);
                        textView1.setX((int) left + (float) imageWidth);
                        textView1.setY((int) top);
                        textView1.setTextSize(5*zoom);
                        textView1.setTextColor(Color.BLACK);
                        // Padding grows with zoom. At zoom 1.5, 7 becomes round(10.5) = 11 and 2
                        // becomes 3.
                        int pL=Math.round(7*zoom);
                        int pT=Math.round(2*zoom);
                        textView1.setPadding(pL, pT, pL, pT);
                        textView1.setGravity(Gravity.CENTER);

                        textView1.setTextColor(0xff3c53c7);
                        // A stroke-only rectangle gives the tag a green outline without filling
                        // it.
                        ShapeDrawable border = new ShapeDrawable(new RectShape());
                        border.getPaint().setColor(0xff47c73c);
                        border.getPaint().setStyle(Paint.Style.STROKE);
                        border.getPaint().setStrokeWidth(3*zoom);

                        if(Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                             textView1.setBackground(border);
                        } else {
                            // Older API levels receive the border wrapped in a single-layer
                            // LayerDrawable and applied through setBackgroundDrawable.
                            Drawable[] layers = { border };
                            LayerDrawable layerDrawable = new LayerDrawable(layers);

                            textView1.setBackgroundDrawable(layerDrawable);
                        }
                        pagelayout.addView(textView1);


                    }
                }
            }

            // The field position string is the key that every lookup below uses to match buttons
            // and inputs to this field.
            String rawTag=Document.document.getPages()[pagePosition].getFields()[x].getFieldPosition();

            // A video label is shown only if some entry in either list, at the same position,
            // already holds a photo image and is of type VIDEO.
            boolean haveVideoThum=false;
            //to check user has video thumnail

            if(buttonList!=null){
                for (ButtonData btnData : buttonList) {
                    if(  rawTag.equals( btnData.getFieldPosition())){
                        if(btnData.getPhotoIdimage()!=null){
                            if(btnData.getType().equals("VIDEO")){
                                haveVideoThum=true;
                                break;

                            }

                        }

                    }

                }
            }



            if(buttonListcopy!=null){
                for (ButtonData btnData : buttonListcopy) {
                    if( rawTag.equals( btnData.getFieldPosition())){
                        if(btnData.getPhotoIdimage()!=null){
                            if(btnData.getType().equals("VIDEO")){
                                haveVideoThum=true;
                                break;

                            }

                        }

                    }

                }
            }

            // Label name resolution: the current signer's own input at this position comes first,
            // taking fullName when it is set and the input's data otherwise. If no own input
            // matches, the full name of the first other signer with an input here is used.
            String userName_ = null;

            if(Document.document.getMe()!=null){
                for (FieldInput input :Document.document.getMe().getFieldInputs()) {
                    if( rawTag.equals( input.getFieldPosition())) {
                        if(fullName!=null){
                            userName_=fullName;
                        }else {
                            userName_ = input.getData();
                        }
                        break;
                    }

                }

            }

            // br stops the search at the first other signer that has an input at this position.
            // The inner loop still runs over that signer's remaining inputs but skips the
            // comparison.
            if(userName_==null){
                if(Document.document.getOthers()!=null){
                    for (Others other :Document.document.getOthers()) {
                        boolean br=false;

                        for(FieldInput inputs :other.getFieldInputs()) {

                            if(!br) {

                                if (rawTag.equals(inputs.getFieldPosition())) {

                                    userName_=other.getFullName();
                                    br = true;

                                }
                            }
                        }

                        if(br){
                            break;
                        }

                    }

                }
            }

            TextView videoThumLabel=null;

            // Video fields get a label just below the field's bottom edge; topD plus 1 is used
            // because top has already been raised. It stays invisible until a thumbnail exists,
            // and updateUIMyData makes it visible once a photo image is set.
            if (Document.document.getPages()[pagePosition].getFields()[x].getKind().getType().equals("VIDEO")) {
                videoThumLabel = new TextView(context);
                videoThumLabel.setText(userName_);
                videoThumLabel.setX((int) left);
                videoThumLabel.setY((float) topD + 1);
                videoThumLabel.setTextSize(8*zoom);
                videoThumLabel.setTextColor(Color.BLACK);
                videoThumLabel.setGravity(Gravity.CENTER);
                videoThumLabel.setPadding(2, 1, 2, 1);
                videoThumLabel.setTextColor(0xff3c53c7);
                videoThumLabel.setLayoutParams(new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));

                videoThumLabel.setBackgroundColor(0xffd5c9c9);

                // INVISIBLE keeps the label in the layout, so it can be revealed later without
                // being added again.
                if(!haveVideoThum) {
                    videoThumLabel.setVisibility(View.INVISIBLE);
                }



                pagelayout.addView(videoThumLabel);
            }
            btn.setId(id);
            btn.setFieldPosition(String.valueOf(Document.document.getPages()[pagePosition].getFields()[x].getFieldPosition()));
            btn.setButton(null);
            btn.setName(Document.document.getPages()[pagePosition].getFields()[x].getKind().getName());
            btn.setType(Document.document.getPages()[pagePosition].getFields()[x].getKind().getType());
            btn.setPageNumber(Document.document.getPages()[pagePosition].getPageNumber());
            btn.setId(id);

            // Only video buttons keep the name and label reference, because getDisplayName is used
            // later to toggle the label's visibility.
            if(Document.document.getPages()[pagePosition].getFields()[x].getKind().getType().equals("VIDEO")) {
                btn.setFunlName(userName_);
                btn.setDisplayName(videoThumLabel);
            }

            // Without a signing sequence, every VIDEO or IMAGE field can take an upload.
            if (!Document.document.isHasSequence() && ("VIDEO".equals(Document.document.getPages()[pagePosition].getFields()[x].getKind().getType())  || "IMAGE".equals(Document.document.getPages()[pagePosition].getFields()[x].getKind().getType())  ))
                btn.setUploadable(true);

            if(Document.document.getPages()[pagePosition].getFields()[x].getGroup()!=null) {

                btn.setGroup(Document.document.getPages()[pagePosition].getFields()[x].getGroup());

            }

            // In sequence documents only fields whose signerRef matches the current signer take
            // the input's state, are marked as belonging, keep the name tag and get checkbox
            // images. Every other field gets a null state and keeps the default belongs value.
            // Without a sequence, every field belongs to the signer.
            if (Document.document.isHasSequence()) {
                if (Document.document.getMe() != null) {

                    if (Document.document.getMe().getSignerRef().equals(Document.document.getPages()[pagePosition].getFields()[x].getSignerRef())) {

                        btn.setState(Document.document.getPages()[pagePosition].getFields()[x].getFieldInput().getState());
                        btn.setBelongs(true);
                        btn.setSequenceNameLabel(textView1);

                        // Checked and unchecked images are attached only for kind name "checkbox".
                        // Either image is skipped when it is null.
                        if (Document.document.getPages()[pagePosition].getFields()[x].getKind().getType().equals("CHECKBOX")) {
                            if (Document.document.getPages()[pagePosition].getFields()[x].getKind().getName().equals("checkbox")) {

                                if (Document.document.getPages()[pagePosition].getFields()[x].getKind().getFileImage2() != null) {
                                    btn.setCheckedImage(Document.document.getPages()[pagePosition].getFields()[x].getKind().getFileImage2());
                                }
                                if (Document.document.getPages()[pagePosition].getFields()[x].getKind().getFileImage3() != null) {
                                    btn.setUnCheckedImage(Document.document.getPages()[pagePosition].getFields()[x].getKind().getFileImage3());
                                }
                            }
                        }

                        if ("VIDEO".equals(Document.document.getPages()[pagePosition].getFields()[x].getKind().getType()) || "IMAGE".equals(Document.document.getPages()[pagePosition].getFields()[x].getKind().getType())) {
                            btn.setUploadable(true);
                        }
                    } else {
                        btn.setState(null);
                    }
                } else {
                    btn.setState(null);
                }

            }else{
                btn.setState(null);
                btn.setBelongs(true);
            }

            // EndGetState

            id++;

            // addView throws if the child already has a parent, so the button is detached first.
            // The cast assumes that parent is a CustomRelativeLayout.
            if (btn.getParent() != null) {
                ((CustomRelativeLayout) btn.getParent()).removeView(btn);
            }




            // ViewDocument applies one shared visibility setting to every field button.
            if(act instanceof ViewDocument) {
                btn.setVisibility(ConstantVariables.buttonVisibility);


            }

            // Replaces the stale entry with this on-screen view so that later restyling in
            // updateUIMyData reaches the views actually displayed.
            addNewButton(btn);


           pagelayout.addView(btn);
        }

        // Runs after every button exists, so TEXT and CHECKBOX buttons receive the signer's stored
        // data.
        addAvailableData();


        // On the signing screen, state from buttonListcopy is merged into the new views before
        // they are restyled, so uploaded photos and thumbnails survive a redraw.
        if (act instanceof SignDocument) {
            refreshList();
            updateUIMyData();
        }
        // When the copy is null it becomes the same list object as buttonList, so later additions
        // to one are visible in the other.
        if (buttonListcopy == null)
            if (buttonList != null) {
                buttonListcopy = buttonList;
            }

    }

    /**
     * Appends to buttonListcopy every buttonList entry whose field position is not already there.
     * Entries already in the copy are kept as they are, so any state they hold is preserved. The
     * cost is proportional to the product of the two list sizes.
     */
    public void moveBtns(){
        for (ButtonData btnData2 : buttonList) {
            boolean found=false;
            for (ButtonData btnData : buttonListcopy) {

                if(btnData.getFieldPosition().equals(btnData2.getFieldPosition())){
                    found=true;
                    break;
                }
            }
            if(!found){
                buttonListcopy.add(btnData2);
            }

        }
    }

    /**
     * Replaces the first buttonList entry with the same field position by removing it and
     * appending the new one at the end, so order changes. For example, [1.0, 1.1, 2.0] with a new
     * 1.1 becomes [1.0, 2.0, 1.1]. A button with no matching entry, or a null list, leaves the
     * list unchanged.
     */
    private void addNewButton(ButtonData buttonData) {
        if(buttonList==null){return;}
        for(int x=0;x<buttonList.size();x++) {
            String pos = buttonList.get(x).getFieldPosition();

            if (pos.equals(buttonData.getFieldPosition())) {
                buttonList.remove(x);
                buttonList.add(buttonData);
                break;
            }
        }
    }

    /**
     * Rebuilds buttonListcopy in document page then field order. Entries whose position matches no
     * field are dropped, and for duplicate positions only the first is kept. If the copy was the
     * same object as buttonList, the two become separate lists that share the same ButtonData
     * objects.
     */
    private void sortButtonLists(){

        List<ButtonData> listCopy=buttonListcopy;

        buttonListcopy=null;

        buttonListcopy=new ArrayList<>();


        Pages[] pagesArray=Document.document.getPages();

        //Rebuild the copy in page and field order
        for (Pages page: pagesArray) {
            Fields fieldsArray[]=page.getFields();

            for (Fields field: fieldsArray) {
                for (ButtonData btnData: listCopy) {
                    if (field.getFieldPosition().equals(btnData.getFieldPosition())) {
                        buttonListcopy.add(btnData);
                        break;
                    }
                }
            }
        }

    }


    /**
     * Builds a fresh buttonList with one detached ButtonData for every field of every page.
     * Positions are computed from pagelayoutW and devicePageHeight, so viewPDFNew must have run
     * first; while both are 0, every position and size is 0. The method then loads signer data,
     * starts the signer's media download, merges and restyles on SignDocument, and reorders
     * buttonListcopy.
     */
    public void createAllButtons(Activity activity) {
        this.act = activity;

        // The list is replaced before the null checks, so a missing document leaves buttonList
        // empty rather than stale.
        buttonList=new ArrayList<ButtonData>();
        Helpers helpers=new Helpers();

        // Unlike viewPDFNew, ids here run across the whole document, from 0 to the total field
        // count minus 1.
        int id = 0;

        if (Document.document == null) {
            return;
        }
        if (Document.document.getPages() == null) {
            return;
        }

        for (int p = 0; p < Document.document.getPages().length; p++) {

            for (int f = 0; f < Document.document.getPages()[p].getFields().length; f++) {
                float left = makeLeft(p, f, pagelayoutW);
                float top = makeTop(p, f, devicePageHeight);
                double imageWidth = makeImageWidth(p, f, pagelayoutW);
                double imageHeight = makeImageHeight(p, f, devicePageHeight);

                ButtonData btn = new ButtonData(activity.getApplicationContext(), activity);
                btn.setPadding(0,0,0,0);
                btn.setBottom(0);

                btn.setX((int) left);
                // Same bottom-edge conversion as viewPDFNew: the view's y is the scaled top minus
                // the scaled height.
                btn.setY((int) (top - imageHeight));

                if(act instanceof ViewDocument && !helpers.isSignedField(Document.document.getPages()[p].getFields()[f])){
                    ErrorHandel.errorMessageSpecial("CreatePDdf","createAllButtons ViewDocument *****" );
                    if(Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                        btn.setBackground(new BitmapDrawable(this.act.getResources(), Document.document.getPages()[p].getFields()[f].getKind().getFileImageGrayScale()).mutate());
                    }else{
                        btn.setBackgroundDrawable(new BitmapDrawable(Document.document.getPages()[p].getFields()[f].getKind().getFileImageGrayScale()).mutate());
                    }
                }
                else if (!helpers.isSignedField(Document.document.getPages()[p].getFields()[f])) {
                    ErrorHandel.errorMessageSpecial("CreatePDdf","createAllButtons SignDocument *****" );
                    if(Document.document.getPages()[p].getFields()[f].getKind().getFileImageGrayScale()!=null)
                        Document.document.getPages()[p].getFields()[f].getKind().getFileImageGrayScale().recycle();

                    if(Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                        btn.setBackground(new BitmapDrawable(this.act.getResources(), Document.document.getPages()[p].getFields()[f].getKind().getFileImage()).mutate());
                    }else{
                        btn.setBackgroundDrawable(new BitmapDrawable(Document.document.getPages()[p].getFields()[f].getKind().getFileImage()).mutate());
                    }
                }

                android.widget.LinearLayout.LayoutParams LP2 = new android.widget.LinearLayout.LayoutParams(
                        (int) imageWidth, (int) imageHeight);
                btn.setLayoutParams(LP2);
                btn.setId(id);

                btn.setTextColor(0xff3c53c7);
                btn.setTransformationMethod(null);
                ErrorHandel.errorMessage("CreatePDdf","createAllButtons field width = "+btn.getWidth()+" height = "+btn.getHeight());
                ErrorHandel.errorMessage("CreatePDdf","createAllButtons imageWidth = "+imageWidth+" imageHeight = "+imageHeight);

                if (Document.document.getPages()[p].getFields()[f].getKind().getFileImageGrayScale() != null) {
                    ErrorHandel.errorMessage("CreatePDdf","HAVE IMAGE FOR "+ Document.document.getPages()[p].getFields()[f].getFieldPosition());
                } else {
                    ErrorHandel.errorMessage("CreatePDdf","NO IMAGE FOR "+ Document.document.getPages()[p].getFields()[f].getFieldPosition());
                }
                String rawTag=Document.document.getPages()[p].getFields()[f].getFieldPosition();

                // buttonList was just replaced, so this scan only sees buttons added earlier in
                // this same pass. Any thumbnail state must come from buttonListcopy.
                boolean haveVideoThum=false;
                //to check user has video thumnail

                if(buttonList!=null){
                    for (ButtonData btnData : buttonList) {
                        if(  rawTag.equals( btnData.getFieldPosition())){
                            if(btnData.getPhotoIdimage()!=null){
                                if(btnData.getType().equals("VIDEO")){
                                    haveVideoThum=true;
                                    break;

                                }

                            }

                        }

                    }
                }



                if(buttonListcopy!=null){
                    for (ButtonData btnData : buttonListcopy) {
                        if( rawTag.equals( btnData.getFieldPosition())){
                            if(btnData.getPhotoIdimage()!=null){
                                if(btnData.getType().equals("VIDEO")){
                                    haveVideoThum=true;
                                    break;

                                }

                            }

                        }

                    }
                }

                String userName_ = null;

                if(Document.document.getMe()!=null){
                    for (FieldInput input :Document.document.getMe().getFieldInputs()) {
                        if( rawTag.equals( input.getFieldPosition())) {
                            if(fullName!=null){
                                userName_=fullName;
                            }else {
                                userName_ = input.getData();
                            }
                            break;
                        }

                    }

                }

                if(userName_==null){
                    if(Document.document.getOthers()!=null){
                        for (Others other :Document.document.getOthers()) {
                            boolean br=false;

                            for(FieldInput inputs :other.getFieldInputs()) {

                                if(!br) {

                                    if (rawTag.equals(inputs.getFieldPosition())) {

                                        userName_=other.getFullName();
                                        br = true;

                                    }
                                }
                            }

                            if(br){
                                break;
                            }

                        }

                    }
                }

                TextView videoThumLabel=null;

                if (Document.document.getPages()[p].getFields()[f].getKind().getType().equals("VIDEO")) {
                    // The label uses the application context and is not added to any layout here;
                    // it is only stored on the button.
                    videoThumLabel = new TextView(act.getApplicationContext());
                    videoThumLabel.setText(userName_);
                    videoThumLabel.setX((int) left);
                    // top was not reduced by the height here, so this is the field's bottom edge
                    // plus 1, as with topD in viewPDFNew.
                    videoThumLabel.setY((int) top + 1);
                    videoThumLabel.setTextSize(8*zoom);
                    videoThumLabel.setTextColor(Color.BLACK);
                    videoThumLabel.setGravity(Gravity.CENTER);
                    videoThumLabel.setPadding(2, 1, 2, 1);
                    videoThumLabel.setTextColor(0xff3c53c7);
                    videoThumLabel.setLayoutParams(new ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT));

                    videoThumLabel.setBackgroundColor(0xffd5c9c9);

                    if(!haveVideoThum) {
                        videoThumLabel.setVisibility(View.INVISIBLE);
                    }


                }
                btn.setId(id);
                btn.setFieldPosition(String.valueOf(Document.document.getPages()[p].getFields()[f].getFieldPosition()));
                btn.setName(Document.document.getPages()[p].getFields()[f].getKind().getName());
                btn.setType(Document.document.getPages()[p].getFields()[f].getKind().getType());
                btn.setPageNumber(Document.document.getPages()[p].getPageNumber());
                btn.setId(id);
                if(Document.document.getPages()[p].getFields()[f].getKind().getType().equals("VIDEO")) {
                    btn.setFunlName(userName_);
                    btn.setDisplayName(videoThumLabel);
                }
                if(Document.document.getPages()[p].getFields()[f].getGroup()!=null) {

                    btn.setGroup(Document.document.getPages()[p].getFields()[f].getGroup());

                }
                // Checkbox images are attached to every "checkbox" field here, whoever owns it,
                // while viewPDFNew attaches them only to the current signer's fields.
                if (Document.document.getPages()[p].getFields()[f].getKind().getType().equals("CHECKBOX")) {
                    if (Document.document.getPages()[p].getFields()[f].getKind().getName().equals("checkbox")) {

                        if (Document.document.getPages()[p].getFields()[f].getKind().getFileImage2() != null) {
                            btn.setCheckedImage(Document.document.getPages()[p].getFields()[f].getKind().getFileImage2());
                        }
                        if (Document.document.getPages()[p].getFields()[f].getKind().getFileImage3() != null) {
                            btn.setUnCheckedImage(Document.document.getPages()[p].getFields()[f].getKind().getFileImage3());
                        }
                    }
                }
                if (!Document.document.isHasSequence() && ("VIDEO".equals(Document.document.getPages()[p].getFields()[f].getKind().getType())  || "IMAGE".equals(Document.document.getPages()[p].getFields()[f].getKind().getType())  ))
                    btn.setUploadable(true);

                if (Document.document.isHasSequence()) {
                    if (Document.document.getMe() != null) {

                        if (Document.document.getMe().getSignerRef().equals(Document.document.getPages()[p].getFields()[f].getSignerRef())) {
                            btn.setState(Document.document.getPages()[p].getFields()[f].getFieldInput().getState());
                            btn.setBelongs(true);

                            if ("VIDEO".equals(Document.document.getPages()[p].getFields()[f].getKind().getType()) || "IMAGE".equals(Document.document.getPages()[p].getFields()[f].getKind().getType())) {
                                btn.setUploadable(true);
                            }
                        } else {
                            btn.setState(null);
                        }
                    } else {
                        btn.setState(null);
                    }

                }else{
                    btn.setState(null);
                    btn.setBelongs(true);
                }

                // EndGetState

                id++;
                if(act instanceof ViewDocument) {
                    btn.setVisibility(ConstantVariables.buttonVisibility);

                }

                // Buttons are appended in page then field order, matching the order that
                // sortButtonLists gives buttonListcopy.
                buttonList.add(btn);

                ErrorHandel.errorMessageSpecial("CreatePDF", "this is fieldposition : " + btn.getFieldPosition());
            }

        }


        addAvailableData();
        // Downloads the signed signer's media only from this full rebuild, not from single-page
        // redraws.
        MeImageDownload();
        if (act instanceof SignDocument) {

            refreshList();
            updateUIMyData();

        }
        if (buttonListcopy == null)
            if (buttonList != null) {
                buttonListcopy = buttonList;
            }
        // Reorders the copy in every case, including when it was just aliased to buttonList, which
        // separates the two list objects.
        sortButtonLists();

    }


    /**
     * Scales a width to a height using the page's aspect ratio. For example, page 612 by 792 at
     * width 1080 gives 1398. A page width of 0 yields an infinite ratio, which the int cast turns
     * into Integer.MAX_VALUE.
     */
    public int makeheight(double newWidthP,int page){
        double pW = Document.document.getPages()[page].getPagePosition().getWidth();
        double pH = Document.document.getPages()[page].getPagePosition().getHeight();
        double height = Math.round(newWidthP * (pH / pW));
        return (int) height;
    }
    /**
     * Maps a field's left offset from document units to screen pixels. For example, left 306 on a
     * 612-wide page at width 1080 gives 540.
     */
    public float makeLeft(int page,int field,double newWidthP){
        double pW = Document.document.getPages()[page].getPagePosition().getWidth();
        double left = Math.round(newWidthP * (Document.document.getPages()[page].getFields()[field].getScreenPos().getLeft() / pW));

        return (float) left;
    }
    /**
     * Vertical counterpart of makeLeft, scaled against the page height. The callers treat the
     * result as the field's bottom edge.
     */
    public float makeTop(int page,int field,double newHeightP){
        double pH = Document.document.getPages()[page].getPagePosition().getHeight();
        double top = Math.round(newHeightP * (Document.document.getPages()[page].getFields()[field].getScreenPos().getTop() / pH));

        return (float) top;
    }


    /**
     * Field width scaled by the same factor as makeLeft, rounded to a whole pixel.
     */
    public double makeImageWidth(int page,int field,double newWidthP){
        double pW = Document.document.getPages()[page].getPagePosition().getWidth();
        double width = Math.round(newWidthP * (Document.document.getPages()[page].getFields()[field].getScreenPos().getWidth() / pW));

        return width;
    }
    /**
     * Fields of kind "addaline" get 10 extra document units of height before scaling. For example,
     * a height of 20 on a 792-high page at 1398 px gives round(30 * 1398 / 792) = 53.
     */
    public double makeImageHeight(int page,int field,double newHeightP){
        double pH = Document.document.getPages()[page].getPagePosition().getHeight();
        double height=Document.document.getPages()[page].getFields()[field].getScreenPos().getHeight();
        String kind=Document.document.getPages()[page].getFields()[field].getKind().getName();

        if(kind.equals("addaline")){
            height=height + 10;
        }
        height = Math.round(newHeightP * (height / pH));

        return height;
    }

    /**
     * Photo ids use a fixed height of 60 document units. For example, with page height 792 and
     * screen height 1398 this gives round(105.9) = 106 px.
     */
    public double makePhotoIdHeight(int page,double newHeightP){
        double height=60;
        double pH = Document.document.getPages()[page].getPagePosition().getHeight();
        height = Math.round(newHeightP * (height / pH));

        return height;
    }
    /**
     * Keeps the bitmap's aspect ratio at the new height. For example, a 400 by 300 bitmap at
     * height 106 gives round(141.3) = 141 px wide.
     */
    public double makePhotoIdWidth(int page,double w,double h,double newH){

        double pW = Document.document.getPages()[page].getPagePosition().getWidth();
        double width = Math.round((w / h) * newH);

        return width;
    }


    /**
     * For every pair of entries with equal field positions, the buttonList entry takes the copy's
     * user data, photo, video thumbnail, group and upload and fill flags. When both lists are the
     * same object, each entry copies its own values onto itself.
     */
    public void refreshList() {
        if(buttonListcopy==null){
            return;
        }


        if(buttonList!=null) {
            for (ButtonData btnData : buttonListcopy) {

                for (ButtonData btnData2 : buttonList) {

                    if (btnData.getFieldPosition().equals(btnData2.getFieldPosition())) {
                        btnData2.setUserData(btnData.getUserData());
                        btnData2.setPhotoIdimage(btnData.getPhotoIdimage());
                        btnData2.setVideoThum(btnData.getVideoThum());
                        btnData2.setUploadable(btnData.isUploadable());
                        btnData2.setUploadError(btnData.isUploadError());
                        btnData2.setUploadSuccess(btnData.isUploadSuccess());
                        btnData2.setUploading(btnData.isUploading());

                        btnData2.setFillStatus(btnData.isFillStatus());
                        btnData2.setGroup(btnData.getGroup());
                        String data=btnData2.getUserData();

                    }
                }

            }
        }
    }

    /**
     * Loads the current signer's stored input data into TEXT and CHECKBOX buttons only, matched by
     * field position. Inputs with null data are skipped. Photo and video fields are handled by
     * refreshMeData instead.
     */
    public void addAvailableData(){

        if(buttonList!=null&&Document.document!=null) {

            if(Document.document.getMe()==null){
                return;
            }

            for (FieldInput input :Document.document.getMe().getFieldInputs()) {
                for (ButtonData btnData : buttonList) {
                    if( input.getData()!=null) {
                        if ( input.getFieldPosition().equals(btnData.getFieldPosition())) {
                            if(btnData.getType().equals("TEXT")|| btnData.getType().equals("CHECKBOX"))
                            btnData.setUserData(input.getData());
                        }
                    }
                }
            }

        }

    }

    /**
     * Starts the signer's media download only when the signer has SIGNED, has field inputs, and
     * Helpers reports that the download is not yet complete.
     */
    public void MeImageDownload(){
        if(Document.document.getMe()==null){
            return;
        }
        if(Document.document.getMe().getState().equals("SIGNED")&&Document.document.getMe().getFieldInputs()!=null) {
            if (!Helpers.isCompletedMeDataDownload()) {
                new MeDataDownload(act).downloadMeImages();
                ErrorHandel.errorMessageSpecial("addAvailableData", " this is count MeDataDownload");
            }
        }

    }

    /**
     * Restyles buttons from their data in two passes. The first pass turns text and signature
     * buttons into plain left-aligned text sized and positioned at their field. The second pass
     * sets photo id images as backgrounds at a fixed scaled size, reveals video labels, and swaps
     * checkbox images by value. Both passes use pagelayoutW and devicePageHeight from the last
     * page drawn.
     */
    public void updateUIMyData(){
        if(buttonList==null || Document.document==null){
            return;
        }
        //this is for My Data
        if(Document.document!=null) {

            for (ButtonData btnData : buttonList) {

                if (btnData.getUserData() != null && !btnData.getType().equals("VIDEO") && !btnData.getType().equals("CHECKBOX")) {

                    // Signature text is wrapped in slashes and must be non-empty, since charAt(0)
                    // is read first. For example, "abc" becomes "/abc/". If the wrapped text is
                    // longer than 22 characters, only the first 20 inner characters are kept,
                    // followed by "..../".
                    if (btnData.getName().equals("signature")) {
                        String data = btnData.getUserData();

                        char fc = String.valueOf(data.charAt(0)).charAt(0);
                        if (!String.valueOf(fc).equals("/")) {
                            data = "/" + data;
                        }
                        char lc = String.valueOf(data.charAt(data.length() - 1)).charAt(0);

                        if (!String.valueOf(lc).equals("/")) {
                            data = data + "/";
                        }

                        if (data.length() > 22) {
                            data = "/" + data.substring(1, data.length() - 1).substring(0, 20)  + "..../";
                        }
                        btnData.setText(data);

                    } else {

                        String data = btnData.getUserData();

                        // Other text longer than 20 characters is cut to 20 plus ".....". The
                        // click listeners set in refreshListOthersData and refreshMeData open the
                        // full text for inputs longer than 20 characters.
                        if (data.length() > 20) {
                            data = data.substring(0, 20)  + ".....";
                        }
                        btnData.setText(data);
                    }


                    btnData.setBackgroundColor(Color.TRANSPARENT);
                    btnData.setGravity(Gravity.LEFT);
                    btnData.setTextColor(0xff3c53c7);
                    btnData.setTextSize(9*zoom);
                    // Width stays WRAP_CONTENT, while the height set here is replaced below by the
                    // scaled field height once the matching field is found.
                    btnData.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    btnData.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
                    // Caps the text width at the room left on the page minus 50 px. For example, a
                    // page width of 1080 with x 900 allows 130 px.
                    btnData.setMaxWidth((int) (pagelayoutW - btnData.getX() - 50));

                    // Searches every page for the field with this position and moves the view so
                    // its bottom edge sits on the field's scaled bottom edge.
                    for (int p = 0; p < Document.document.getPages().length; p++) {
                        if (Document.document.getPages()[p].getFields() != null) {
                            if (Document.document.getPages()[p].getFields().length > 0) {

                                for (int f = 0; f < Document.document.getPages()[p].getFields().length; f++) {
                                    if (btnData.getFieldPosition().equals(Document.document.getPages()[p].getFields()[f].getFieldPosition())) {
                                        float left = makeLeft(p, f, pagelayoutW);
                                        float top = makeTop(p, f, devicePageHeight);
                                        double imageWidth = makeImageWidth(p, f, pagelayoutW);
                                        double imageHeight = makeImageHeight(p, f, devicePageHeight);


                                        btnData.getLayoutParams().height = (int) imageHeight;
                                        btnData.setX(left);
                                        top = (float) (top - imageHeight);
                                        btnData.setY(top);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        //This for My Photo Id

        for (ButtonData btnData : buttonList) {

            // Any button holding a photo image shows it as its background. The size is a fixed
            // 60-unit height scaled against page 0, with a width that keeps the bitmap's aspect
            // ratio.
            if(btnData.getPhotoIdimage()!=null) {


                int imageHeight = btnData.getPhotoIdimage().getHeight();
                int imageWidth = btnData.getPhotoIdimage().getWidth();

                Bitmap bitmap=btnData.getPhotoIdimage();
                double newHeightPhotoId = makePhotoIdHeight(0, devicePageHeight);
                double newWidthPhotoId = makePhotoIdWidth(0, imageWidth, imageHeight, newHeightPhotoId);
                if(Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1){
                    btnData.setBackground(new BitmapDrawable(act.getResources(),bitmap).mutate());

                }else{
                    btnData.setBackgroundDrawable(new BitmapDrawable(bitmap).mutate());

                }


                RelativeLayout.LayoutParams LP3 = new RelativeLayout.LayoutParams(
                        (int) newWidthPhotoId, (int) newHeightPhotoId);
                btnData.setLayoutParams(LP3);

                // Defaults to page 0, field 0 when no field matches. When several fields match,
                // the last match wins.
                int page = 0;
                int field = 0;

                for (int p = 0; p < Document.document.getPages().length; p++) {
                    for (int f = 0; f < Document.document.getPages()[p].getFields().length; f++) {
                        if (btnData.getFieldPosition().equals(Document.document.getPages()[p].getFields()[f].getFieldPosition())) {
                            page = p;
                            field = f;
                        }
                    }
                }
                float left = makeLeft(page, field, pagelayoutW);
                float top = makeTop(page, field, devicePageHeight);

                btnData.setX(left);
                // The photo's bottom edge is aligned with the field's bottom edge, so a tall photo
                // extends upward.
                top = (float) (top - newHeightPhotoId);
                btnData.setY(top);

                // Video buttons reveal their name label once a thumbnail is shown. getDisplayName
                // was set only for VIDEO buttons.
                if(btnData.getType().equals("VIDEO")){
                    btnData.getDisplayName().setVisibility(View.VISIBLE);
                }


            }
            //this is for Checkbox

            if (btnData.getUserData() != null) {

                if (btnData.getType().equals("CHECKBOX")) {

                    // Checkbox data "1" shows the field's checked image and "0" shows the
                    // unchecked image when one exists. Any other value only logs.
                    if (btnData.getUserData().equals("1")) {
                        Bitmap image=getCheckedFieldImage(btnData.getFieldPosition());
                        ErrorHandel.errorMessageSpecial("CreatePdf","updateUIMyData checkedImage "+btnData.getFieldPosition());
                        if(Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1){
                            btnData.setBackground(new BitmapDrawable(act.getResources(), image).mutate());
                        }else{
                            btnData.setBackgroundDrawable(new BitmapDrawable(image).mutate());
                        }
                    } else if (btnData.getUserData().equals("0")) {
                        Bitmap image=getUncheckedFieldImage(btnData.getFieldPosition());

                        if(image==null){
                            ErrorHandel.errorMessageSpecial("CreatePdf","updateUIMyData uncheckedImage image NULL "+btnData.getFieldPosition());
                        }else{
                            ErrorHandel.errorMessageSpecial("CreatePdf","updateUIMyData uncheckedImage image HAVE "+btnData.getFieldPosition());
                        }

                        if(Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1 && image!=null){
                            btnData.setBackground(new BitmapDrawable(act.getResources(), image).mutate());
                        }else{
                            if(image!=null) {
                                btnData.setBackgroundDrawable(new BitmapDrawable(image).mutate());
                            }
                        }

                    } else if (!btnData.getUserData().equals("1")) {
                        ErrorHandel.errorMessage("updateUIMyData", "CHECKBOX DATA NOT 1 : "+btnData.getUserData());
                        if(btnData.getCheckedImage()==null) ErrorHandel.errorMessage("updateUIMyData", "CHECKBOX DATA CHECKED IMAGE NULL");

                    }
                }
            }else{

                if (btnData.getType().equals("CHECKBOX")) {
                }
            }

        }

    }

    /**
     * For sequence documents, applies each other signer's inputs to the matching buttons, but only
     * once that signer's state is SIGNED. Photo ids get their image or a placeholder plus a click
     * that opens the picture. Video fields get a thumbnail and a click that plays or downloads the
     * video. Any other field gets its text, with a full-text dialog when it is longer than 20
     * characters.
     */
    public void refreshListOthersData(){
        if(Document.document==null){return;}

        if(Document.document.getOthers()!=null){

            if(Document.document.isHasSequence()){
                // Ensures the video download receives this instance even when viewPDFNew has not
                // run on it.
                ins=this;


                // The placeholder is decoded once and shared by every field filled in this call.
                final Bitmap defaultBitmap = BitmapFactory.decodeResource(act.getResources(),
                        R.drawable.placehold);

                for (Others other : Document.document.getOthers()) {

                    for (FieldInput input:other.getFieldInputs()) {
                        for (ButtonData btnData : buttonList) {



                            if( input.getFieldPosition().equals(btnData.getFieldPosition())) {

                                    if(other.getState().equals("SIGNED")) {
                                        final int pageNum = btnData.getPageNumber();
                                        if (btnData.getName().equals("photoid")) {
                                            if (input.getPhotoid() == null) {
                                                btnData.setPhotoIdimage(defaultBitmap);
                                                ErrorHandel.errorMessageSpecial("refreshListOthersData", "no photoid image : " + btnData.getFieldPosition());

                                            } else {
                                                ErrorHandel.errorMessageSpecial("refreshListOthersData", "have photoid image");
                                                int imageWidth = input.getPhotoid().getWidth();
                                                int imageHeight = input.getPhotoid().getHeight();
                                                // Photos larger than 2048 px on either side are
                                                // replaced on the input itself with a copy scaled
                                                // through Helpers.scaleDownBitmap, so later reads
                                                // get the smaller bitmap.
                                                if (imageWidth > 2048 || imageHeight > 2048) {
                                                    input.setPhotoid(Helpers.scaleDownBitmap(input.getPhotoid(), 1024));
                                                }
                                                btnData.setPhotoIdimage(input.getPhotoid());
                                                final String pos = btnData.getFieldPosition();
                                                btnData.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View view) {

                                                        // Records the page so the document can return to it
                                                        // after the picture screen closes.
                                                        ConstantVariables.currentVisiblePage = pageNum;
                                                        final Bitmap bitmapP = input.getPhotoid();
                                                        if (bitmapP != null) {

                                                            Intent intent = new Intent(act, PictureDisplay.class);
                                                            // The file name is the field position with its dots
                                                            // removed. For example, "1.3" becomes "13.png" in
                                                            // the app's files directory, and a later click on
                                                            // the same field overwrites it.
                                                            String file_name = WelrozoApp.getAppContext().getFilesDir().getAbsolutePath() + "/"+input.getFieldPosition().replace(".","")+ ".png";

                                                            FileOutputStream out = null;
                                                            try {
                                                                out = new FileOutputStream(new File(file_name));
                                                            } catch (FileNotFoundException e) {
                                                                e.printStackTrace();
                                                            }

                                                            bitmapP.compress(Bitmap.CompressFormat.PNG, 90, out);
                                                            try {
                                                                out.close();
                                                            } catch (IOException e) {
                                                                e.printStackTrace();
                                                            }
                                                            // PictureDisplay receives the saved file path, the
                                                            // field position and a flag marking the image as
                                                            // already saved.
                                                            intent.putExtra("seq", file_name);
                                                            intent.putExtra("position", pos);
                                                            intent.putExtra("savedImage", true);

                                                            act.startActivity(intent);
                                                        }


                                                    }
                                                });

                                            }
                                        } else if (btnData.getName().equals("welrozo")) {
                                            // A video field without a thumbnail shows the
                                            // placeholder and its label but gets no click
                                            // listener.
                                            if (input.getThumbnail() == null) {
                                                btnData.setPhotoIdimage(defaultBitmap);

                                                btnData.getDisplayName().setVisibility(View.VISIBLE);
                                                ErrorHandel.errorMessageSpecial("refreshListOthersData", "NO other welrozo image : " + input.getFieldPosition());
                                            } else {
                                                ErrorHandel.errorMessageSpecial("refreshListOthersData", "have other welrozo image : " + input.getFieldPosition());
                                                btnData.setPhotoIdimage(input.getThumbnail());


                                                btnData.getDisplayName().setVisibility(View.VISIBLE);
                                                // User data becomes the local video path, so
                                                // updateUIMyData treats this field as filled.
                                                btnData.setUserData(input.getVideoPath());
                                                btnData.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View view) {

                                                        ConstantVariables.currentVisiblePage = pageNum;

                                                        // With no local file yet, the video is downloaded to
                                                        // "<position without dots>.mp4" in the files
                                                        // directory, and the NetConfig token is used when
                                                        // present.
                                                        if (input.getVideoPath() == null) {
                                                            String file_name = WelrozoApp.getAppContext().getFilesDir().getAbsolutePath() + "/"+input.getFieldPosition().replace(".","")+ ".mp4";
                                                            String token = HttpRequestHander.authToken;
                                                            if (NetConfig.Companion.getInstance().getToken() != null) {
                                                                token = NetConfig.Companion.getInstance().getToken();
                                                            }

                                                            new OtherVideo(input.getSignerVideo_url(), token, file_name, "video/mp4", ins, input).execute("");
                                                            // The dialog is stored in field d and cannot be
                                                            // cancelled, so it stays until showVideo dismisses
                                                            // it.
                                                            dialog = new AlertDialog.Builder(act);
                                                            dialog.setTitle("Downloading").setMessage("Downloading Video in progress...");
                                                            dialog.setCancelable(false);
                                                            d = dialog.show();
                                                            d.setCanceledOnTouchOutside(false);
                                                        } else {
                                                            // A local file already exists, so it is played
                                                            // directly in view-only mode.
                                                            Intent i = new Intent(act, VideoDisplay.class);
                                                            i.putExtra("position", "0.0");
                                                            i.putExtra("path", input.getVideoPath());
                                                            VideoDisplay.viewOnly = true;
                                                            act.startActivity(i);
                                                        }
                                                    }
                                                });


                                            }
                                        } else {
                                            // The 20-character threshold matches the truncation in
                                            // updateUIMyData, so a cut-off text can be tapped to
                                            // see it whole.
                                            if(input.getData().length()>20){
                                                btnData.setOnClickListener(new View.OnClickListener() {
                                                              @Override
                                                              public void onClick(View view) {
                                                                  longTextDialog(input.getData(),btnData.getName());
                                                              }

                                                          }
                                                );
                                            }
                                            btnData.setUserData(input.getData());

                                        }
                                    }
                            }
                        }
                    }
                }

            }

        }


    }

    /**
     * Applies the current signer's own inputs to the matching buttons once their state is SIGNED,
     * with no sequence requirement. Photo and video fields work as in refreshListOthersData but
     * use MeVideo for downloads. A "checkbox" field with data always gets its checked image.
     */
    public void refreshMeData(){
        if(Document.document==null){return;}
        if(buttonList==null){return;}

        if(Document.document.getMe()==null){return;}

            ins=this;

                    for (FieldInput input:Document.document.getMe().getFieldInputs()) {
                        for (ButtonData btnData : buttonList) {
                            if( input.getFieldPosition().equals(btnData.getFieldPosition())) {
                                if(Document.document.getMe().getState().equals("SIGNED")) {

                                    final int pageNum = btnData.getPageNumber();
                                if (btnData.getName().equals("photoid")) {
                                        // The placeholder is decoded again for each matching photo
                                        // or video field.
                                        Bitmap defaultBitmap = BitmapFactory.decodeResource(act.getResources(),
                                                R.drawable.placehold);
                                        Bitmap bitmap=input.getPhotoid();
                                    if (input.getPhotoid() == null) {
                                        btnData.setPhotoIdimage(defaultBitmap);
                                    } else {
                                        int imageWidth = bitmap.getWidth();
                                        int imageHeight = bitmap.getHeight();
                                        // Oversized photos are scaled down and stored back on the
                                        // input, so the button and the click handler share the
                                        // smaller bitmap.
                                        if(imageWidth>2048||imageHeight>2048){
                                            bitmap=Helpers.scaleDownBitmap(input.getPhotoid(),1024);
                                            input.setPhotoid(bitmap);
                                        }

                                        btnData.setPhotoIdimage(input.getPhotoid());

                                        btnData.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {

                                                final Bitmap bitmapP = input.getPhotoid();




                                                if (bitmapP != null) {
                                                    ConstantVariables.currentVisiblePage=pageNum;
                                                    Intent intent = new Intent(act, PictureDisplay.class);
                                                    String file_name = WelrozoApp.getAppContext().getFilesDir().getAbsolutePath() + "/"+input.getFieldPosition().replace(".","")+ ".png";

                                                    FileOutputStream out = null;
                                                    try {
                                                        out = new FileOutputStream(new File(file_name));
                                                    } catch (FileNotFoundException e) {
                                                        e.printStackTrace();
                                                    }

                                                    bitmapP.compress(Bitmap.CompressFormat.PNG, 90, out);
                                                    try {
                                                        out.close();
                                                    } catch (IOException e) {
                                                        e.printStackTrace();
                                                    }
                                                    // Unlike the other signers' handler, only the file
                                                    // path is passed to PictureDisplay, without the
                                                    // position or the saved flag.
                                                    intent.putExtra("seq", file_name);

                                                    act.startActivity(intent);
                                                }


                                            }
                                        });

                                    }
                                } else if (btnData.getName().equals("welrozo")) {
                                        Bitmap defaultBitmap = BitmapFactory.decodeResource(act.getResources(),
                                                R.drawable.placehold);
                                    if (input.getThumbnail() == null) {
                                        btnData.setPhotoIdimage(defaultBitmap);

                                    } else {

                                        btnData.setPhotoIdimage(input.getThumbnail());

                                        // User data comes from the signer's overall video path,
                                        // not from this input's path.
                                        btnData.setUserData(Document.document.getMe().getVideoPath());
                                        btnData.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {

                                                ConstantVariables.currentVisiblePage=pageNum;

                                                // The input's own video path decides whether to
                                                // download the file or play it.
                                                if (input.getVideoPath() == null) {
                                                    String file_name = WelrozoApp.getAppContext().getFilesDir().getAbsolutePath() + "/"+input.getFieldPosition().replace(".","")+ ".mp4";
                                                    String token = HttpRequestHander.authToken;
                                                    if (NetConfig.Companion.getInstance().getToken() != null) {
                                                        token = NetConfig.Companion.getInstance().getToken();
                                                    }

                                                    new MeVideo(input.getSignerVideo_url(), token, file_name, "video/mp4", ins,input).execute("");
                                                    ErrorHandel.errorMessage("CreatePDF","CALLED ME VIDEO FROM CREATE PDF ***");
                                                    dialog = new AlertDialog.Builder(act);
                                                    dialog.setTitle("Downloading").setMessage("Downloading Video in progress...");
                                                    dialog.setCancelable(false);
                                                    d = dialog.show();
                                                    d.setCanceledOnTouchOutside(false);
                                                } else {
                                                    Intent i = new Intent(act, VideoDisplay.class);
                                                    i.putExtra("position", "0.0");
                                                    i.putExtra("path", input.getVideoPath());
                                                    VideoDisplay.viewOnly = true;
                                                    act.startActivity(i);
                                                }


                                            }
                                        });

                                    }
                                }else if(btnData.getName().equals("checkbox")&&btnData.getType().equals("CHECKBOX")){
                                    // Any non-null data shows the checked image here; the value is
                                    // not compared with "1" or "0".
                                    ErrorHandel.errorMessage("refreshMeData","CALL REFRESH ME CHECKBOX");
                                    if(btnData.getUserData()!=null){
                                        Bitmap b=getCheckedFieldImage(btnData.getFieldPosition());
                                        if(Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1){
                                            btnData.setBackground(new BitmapDrawable(act.getResources(), b).mutate());
                                        }else{
                                            btnData.setBackgroundDrawable(new BitmapDrawable(b).mutate());
                                        }
                                    }
                                }else {
                                    // Long text gets a click listener that opens the full value in
                                    // longTextDialog before the data is stored.
                                    if(input.getData().length()>20){
                                        btnData.setOnClickListener(new View.OnClickListener() {
                                                       @Override
                                                       public void onClick(View view) {
                                                           longTextDialog(input.getData(),btnData.getName());
                                                       }

                                                   }
                                        );
                                    }
                                    btnData.setUserData(input.getData());

                                }
                                }
                            }
                        }
                    }


    }

    /**
     * Shows value in a dialog titled from key. findViewById is called after show(), once the
     * inflated layout is attached. The window background is made transparent so only the layout's
     * own drawing is visible.
     */
    public void longTextDialog(String value,String key){
        AlertDialog.Builder dialog = new AlertDialog.Builder(act);

        LayoutInflater inflater = (LayoutInflater) act.getApplicationContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogLayout = inflater
                .inflate(R.layout.signed_data_long_text_inputs, null);


        dialog.setView(dialogLayout);
        final AlertDialog d = dialog.create();
        d.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        d.show();

        Button btn = (Button)d.findViewById(R.id.alertCancel);
        final TextView textInputs=(TextView)d.findViewById(R.id.userTextInput);
        final TextView alertTitle=(TextView) d.findViewById(R.id.alertTitle);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                d.cancel();
            }
        });


        // value must be non-empty. If it starts or ends with "/", every slash is removed, which
        // undoes the signature wrapping; for example, "/abc/" becomes "abc".
        char fc = String.valueOf(value.charAt(0)).charAt(0);
        if(String.valueOf(fc).equals("/")){
            value=  value.replaceAll("/","");
        }

        char lc = String.valueOf(value.charAt(value.length()-1)).charAt(0);
        if(String.valueOf(lc).equals("/")){
            value=  value.replaceAll("/","");
        }

        textInputs.setText(value);
        SignDataHandel data= new SignDataHandel(act);
        String onlyTitle= data.alertTitle(key);

        // Signature fields use the fixed title "eSignature"; other keys take their title from
        // SignDataHandel.alertTitle.
        alertTitle.setText(key.equals("signature") ? "eSignature" : onlyTitle);

    }
    //This for called to show video in the background
    public void showVideo(final String path){
        // Work is posted to the UI thread, since dismissing the dialog and starting an activity
        // happen on the main thread even when this is called from a background download.
        act.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Dismisses the download dialog opened by the video click handlers before playing.
                if(d!=null){
                    if(d.isShowing()){
                        d.dismiss();
                    }
                }
                Intent i = new Intent(act, VideoDisplay.class);
                i.putExtra("position", "0.0");
                i.putExtra("path", path);
                // The static view-only flag is set before the activity starts so VideoDisplay
                // reads it on launch.
                VideoDisplay.viewOnly = true;
                act.startActivity(i);
            }
        });
    }

    /**
     * Restyles all data, then finds the first entry in buttonListcopy, in page and field order
     * after sorting, that belongs to the signer and has neither data nor a photo. It scrolls the
     * signing screen to the matching on-screen button after raising zoom to at least 1.5, and
     * returns true. It returns false when every belonging field is filled.
     */
    public boolean updateUIMyData(boolean canDisplay,SignDocument signDocument) {


        updateUIMyData();


        for (ButtonData btnData : buttonListcopy) {

            if (btnData.getUserData() == null && btnData.getPhotoIdimage()==null&& btnData.isBelongs()) {
               for(ButtonData btn:buttonList){

                   if(btn.getFieldPosition().equals(btnData.getFieldPosition())) {
                       if(zoom<1.5)zoom=(float)1.5;
                       signDocument.smoothScrollList(btn);
                       return true;
                   }

               }

            }

        }
        return false;


    }
    /**
     * The text before the first dot of the position is parsed as the page index. For example,
     * "2.5" searches page index 2 for an exact position match and returns that field's checked
     * image, or null when none matches. A position without a dot makes substring throw.
     */
    public Bitmap getCheckedFieldImage(String fieldPosition){

        int point=fieldPosition.indexOf(".");
        String headerTitle=fieldPosition.substring(0, point);
        ErrorHandel.errorMessageSpecial("CreatePDF",headerTitle);
        int page=Integer.valueOf(fieldPosition.substring(0,fieldPosition.indexOf(".")));

        Fields[] fieldsL=Document.document.getPages()[page].getFields();

        for(int i=0;i<fieldsL.length;i++) {

            if(fieldsL[i].getFieldPosition().equals(fieldPosition)){
                return fieldsL[i].getKind().getFileImage2();

            }
        }

        return null;
    }
    /**
     * Same lookup as getCheckedFieldImage, but it returns the field's unchecked image.
     * updateUIMyData logs and skips a null result.
     */
    public Bitmap getUncheckedFieldImage(String fieldPosition){

        int point=fieldPosition.indexOf(".");
        String headerTitle=fieldPosition.substring(0, point);
        ErrorHandel.errorMessageSpecial("CreatePDF",headerTitle);
        int page=Integer.valueOf(fieldPosition.substring(0,fieldPosition.indexOf(".")));

        Fields[] fieldsL=Document.document.getPages()[page].getFields();

        for(int i=0;i<fieldsL.length;i++) {

            if(fieldsL[i].getFieldPosition().equals(fieldPosition)){
                return fieldsL[i].getKind().getFileImage3();

            }
        }

        return null;
    }
}
