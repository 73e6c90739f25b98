/*
 * Shared helpers that read and update the signing document held in static fields. That state is
 * Document.document with its pages, the signer's own inputs (me) and the other parties' inputs,
 * plus the CreatePdf button lists and Document.fieldDataList. A field position is a string whose
 * part before the first dot is a page index, so most lookups parse that prefix and then scan that
 * page's fields. An input whose useInputFrom names another position is linked to it: when the
 * source gets a photo, thumbnail or video path, the value is copied into every linked input, and
 * the reset methods clear those copies. Alongside this sit checks that downloaded media is
 * complete, checkbox-group bookkeeping, thumbnail scaling sized to a field's on-screen box, and
 * small file, preference and version utilities.
 */
package com.welrozo.ee.models.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.os.Build;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;

import com.welrozo.ee.constantVars.FieldStates;
import com.welrozo.signmodule.app.docProcess.Document;
import com.welrozo.signmodule.app.docProcess.FieldData;
import com.welrozo.signmodule.app.docProcess.ImagePathUpdateListener;
import com.welrozo.signmodule.app.docProcess.ResizeMetrics;
import com.welrozo.signmodule.app.documentdata.ButtonData;
import com.welrozo.signmodule.app.documentdata.FieldInput;
import com.welrozo.signmodule.app.documentdata.Fields;
import com.welrozo.signmodule.app.documentdata.Others;
import com.welrozo.signmodule.app.documentdata.Pages;
import com.welrozo.signmodule.app.models.CreatePdf;
import com.welrozo.signmodule.app.models.ErrorHandel;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Helpers {
    /**
     * Returns the installed package's versionName, or null after printing the stack trace when the
     * package lookup fails, so the declared exception is caught here and not passed on.
     */
    public String getVersionName(Context context) throws PackageManager.NameNotFoundException {
        String versionName = null;
        try {
            versionName = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }
    /**
     * Unlike getVersionName there is no catch here, so a failed package lookup reaches the caller
     * as NameNotFoundException; the zero default is overwritten whenever the lookup succeeds.
     */
    public int getVersionCode(Context context) throws PackageManager.NameNotFoundException {
        int versionCode = 0;
            versionCode = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0).versionCode;

        return versionCode;
    }
    /**
     * Deletes the recorded video file of every VIDEO button in CreatePdf.buttonList, and does
     * nothing when that list is null.
     */
    public void deleteVideo() {
        if (CreatePdf.buttonList != null) {
            for (ButtonData buttonData : CreatePdf.buttonList) {
                if (buttonData.getType().equals("VIDEO")) {
                    if (buttonData.getUserData() != null && buttonData.getUserData().length() > 0) {
                        // The button's userData is used as the file path; a false result from
                        // delete is only logged, so a missing file or a failed delete does not
                        // stop the loop.
                        File videofile = new File(buttonData.getUserData());
                        boolean isDelete = videofile.delete();
                        ErrorHandel.errorMessageSpecial("FinishSigning", " file position : " + buttonData.getFieldPosition() + " TYPE : " + buttonData.getType() + " isDELETED " + isDelete);
                    }
                }
            }
        }
    }

    /**
     * Counter kept in the default SharedPreferences under the key CamUsedTimes; it reads 0 until
     * setCameraUsedTimes has stored a value.
     */
    public int getCameraUsedTimes(Context context) {

        return PreferenceManager.getDefaultSharedPreferences(context).getInt("CamUsedTimes", 0);

    }

    public void setCameraUsedTimes(Context context, int times) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor prefsEditor = prefs.edit();
        prefsEditor.putInt("CamUsedTimes", times);
        // commit writes synchronously before returning, so a getCameraUsedTimes call right after
        // this sees the new value; its boolean result is ignored.
        prefsEditor.commit();
    }

    /**
     * Builds the field-sized thumbnail of a new photo, stores it as the input's photoidSmall and
     * then pushes the photo to every linked field.
     */
    public void getSmallImageForImageField(Bitmap bmp, Fields field, Activity activity, Pages page) {
        Bitmap smallBmp =getSmallImage(bmp, activity, page, field, false);
        if(smallBmp != null){
            L.e("getSmallImageForImageField", " have thumbnail for field : "+field.getFieldPosition());
        }else{
            L.e("getSmallImageForImageField", " NO thumbnail for field : "+field.getFieldPosition());
        }
        field.getFieldInput().setPhotoidSmall(smallBmp);
        // Must run after setPhotoidSmall, because the propagation rebuilds the small images of
        // linked image fields only when this field's photoidSmall is non-null; calling it first
        // would skip them.
        usePreviousPhotoSet(field, activity);
    }


    /**
     * Same flow as the image variant, but the thumbnail is stored as thumbnailSmall, which is the
     * value the propagation checks for fields whose kind name is welrozo.
     */
    public void getSmallImageForWelrozoField(Bitmap bmp, Fields field, Activity activity, Pages page) {
        Bitmap smallBmp =getSmallImage(bmp, activity, page, field, false);
        field.getFieldInput().setThumbnailSmall(smallBmp);
        usePreviousPhotoSet(field, activity);
    }
    /**
     * Converts the field's page-relative size to screen pixels through ResizeMetrics, with the
     * screen width as the page width, then uses ThumbnailUtils.extractThumbnail to scale and
     * center-crop the bitmap to 1.5 times that box.
     */
    public Bitmap getSmallImage(Bitmap bmp, Activity activity, Pages page, Fields field, boolean recycle) {
        L.e("Helpers","getSmallImage CALLING****** : "+field.getFieldPosition());
        DisplayMetrics displayMetrics = activity.getResources().getDisplayMetrics();
        double screenWidth = displayMetrics.widthPixels;
        ResizeMetrics resize = new ResizeMetrics();
        double maxWidth = screenWidth;
        // The page is laid out at full screen width, and ResizeMetrics supplies the matching page
        // height; both bounds feed the field's pixel width and height below.
        double maxHeight = resize.makeheight(screenWidth, page);
        double fieldWidthPx = resize.makeImageWidth(page, field, maxWidth);
        double fieldHeightPx = resize.makeImageHeight(page, field, maxHeight);
        // Example: a field of 200 by 80 screen pixels gives a 300 by 120 thumbnail; the int casts
        // drop any fraction, so 133.35 becomes 133.
        int thumbHeight = (int) (fieldHeightPx * 1.5);
        int thumbWidth = (int) (fieldWidthPx * 1.5);
        Bitmap smallImage = null;
        if (recycle) {
            // The incoming bitmap is recycled; only the returned
            // cropped bitmap may be used afterwards.
            smallImage = ThumbnailUtils.extractThumbnail(bmp, thumbWidth, thumbHeight, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
        } else {
            // The caller handles the recycling of the incoming bitmap
            // and just gets the scaled down version of it.
            smallImage = ThumbnailUtils.extractThumbnail(bmp, thumbWidth, thumbHeight);
        }

    return smallImage;
    }

    //******************* BITMAP TOOLS *****************************************************************/


    public static Bitmap scaleDownBitmap(Bitmap photo, int maxSide) {
        // Resizes so that the longer side equals maxSide and the shorter side keeps the aspect
        // ratio, truncated to an int, so a bitmap already smaller than maxSide is enlarged.
        // Returns null for a null photo and does not recycle the input.
        if (photo == null) {
            return null;
        }
        float width, height;
        width = photo.getWidth();
        height = photo.getHeight();
        int rwidth = maxSide;
        int rheight = maxSide;
        // Example: 4000 by 3000 with maxSide 2048 gives ratio 0.75 and a 2048 by 1536 result; a
        // square or portrait image such as 1000 by 2000 takes the else branch and becomes 1024 by
        // 2048.
        if (width > height) {
            float ratio = height / width;
            rheight = (int) (ratio * maxSide);

        } else {
            float ratio = width / height;
            rwidth = (int) (ratio * maxSide);
        }
        L.e("Helper", "width : " + width + " height : " + height + " rwidth : " + rwidth + " rheight : " + rheight + " (height/width)*rwidth : " + ((height / width) * rwidth));
        // Filtering is off, so pixels are sampled without smoothing.
        Bitmap smallerMainImage = Bitmap.createScaledBitmap(photo, rwidth, rheight, false);
        L.e("Helpers", " new didth = " + smallerMainImage.getWidth() + " height = " + smallerMainImage.getHeight());
        return smallerMainImage;
    }


    /**
     * Replaces the input's photo with a scaled copy whose longer side is maxAllowed; a null photo,
     * or one within the size limit, is left as it is. Example: 3000 by 1000 with maxAllowed 1600
     * becomes 1600 by 533.
     */
    public static void scaleDownBitmap(int maxAllowed, FieldInput mfield){
        if (mfield.getPhotoid() == null) {
            return;
        }
        int width = mfield.getPhotoid().getWidth();
        int height = mfield.getPhotoid().getHeight();
        // only photos larger than 2048 pixels on a side are scaled down
        if (width > 2048 || height > 2048) {
            Bitmap scaleDownBitmap = scaleDownBitmap(mfield.getPhotoid(), maxAllowed);
            L.e("Helper", "scaleDownBitmap width " + scaleDownBitmap.getWidth() + " height : " + scaleDownBitmap.getHeight());
            mfield.setPhotoid(scaleDownBitmap);
        }

    }

    /**
     * True only when the signer's own state is SIGNED, every signer input on an IMAGE field has a
     * photo and every input on a VIDEO field has a thumbnail; any other signer state gives false.
     * Inputs on fields of other kinds never affect the result.
     */
    public static boolean isCompletedMeDataDownload() {

        if (Document.document.getMe().getState().equals("SIGNED")) {
            boolean completed = true;
            FieldInput[] mFieldInput = Document.document.getMe().getFieldInputs();
            for (FieldInput input : mFieldInput) {
                String position = input.getFieldPosition();
                // The prefix before the first dot is an index into getPages(), not a stored page
                // number, so "2.5" reads page array slot 2. A position without a dot makes
                // substring throw.
                int index = position.indexOf(".");
                String pageIndexText = position.substring(0, index);
                int mpageNum = Integer.valueOf(pageIndexText);
                // The loop does not stop at a match or at a failure; completed only ever changes
                // from true to false.
                for (Fields mfield : Document.document.getPages()[mpageNum].getFields()) {
                    if (mfield.getFieldPosition().equals(input.getFieldPosition())) {
                        if (mfield.getKind().getType().equals("IMAGE")) {
                            if (input.getPhotoid() == null) {
                                completed = false;
                            }

                        }
                        if (mfield.getKind().getType().equals("VIDEO")) {
                            if (input.getThumbnail() == null) {
                                completed = false;
                            }
                        }


                    }
                }

            }
            return completed;
        }
        return false;
    }
    /**
     * Any other party that is not SIGNED makes the result false. An empty or null others array
     * gives true.
     */
    public static boolean isCompletedOtherDataDownload() {

        // A missing document counts as incomplete.
        if (Document.document == null) {
            return false;
        }
        boolean completed = true;

        Others[] mOthrs = Document.document.getOthers();
        if (mOthrs == null) return completed;

        // An unsigned party sets completed to false but the loop goes on; for each signed party,
        // every input is checked against its page exactly as the signer's own inputs are.
        for (Others other : mOthrs) {
            if(other.getState().equals("SIGNED")){
                FieldInput[] mFieldInput = other.getFieldInputs();

                for (FieldInput input : mFieldInput) {
                    String position = input.getFieldPosition();
                    int index = position.indexOf(".");
                    String pageIndexText = position.substring(0, index);
                    int mpageNum = Integer.valueOf(pageIndexText);

                    for (Fields mfield : Document.document.getPages()[mpageNum].getFields()) {

                        if (mfield.getFieldPosition().equals(input.getFieldPosition())) {
                            if (mfield.getKind().getType().equals("IMAGE")) {
                                if (input.getPhotoid() == null) {
                                    completed = false;
                                }

                            }
                            if (mfield.getKind().getType().equals("VIDEO")) {
                                if (input.getThumbnail() == null) {
                                    completed = false;
                                }
                            }


                        }
                    }

                }
            }else{
                completed= false;
            }


        }


        return completed;
    }



    /**
     * Looks up the kind name of the field at this position, on the page index parsed from the
     * prefix before the first dot; returns null when there is no document or no field matches.
     */
    public static String getFieldName(String fieldPosition) {
       if(Document.document==null){
           return null;
       }

        int index = fieldPosition.indexOf(".");
        String pageIndexText = fieldPosition.substring(0, index);
        int pageNumber = Integer.valueOf(pageIndexText);

        String fieldName = null;
        // There is no break, so if several fields share the position, the last one's name wins.
        for (Fields mField : Document.document.getPages()[pageNumber].getFields()) {
            if (mField.getFieldPosition().equals(fieldPosition)) {
                fieldName = mField.getKind().getName();
            }
        }

        return fieldName;
    }
    /**
     * Unlinks every photoid button that takes its input from this position and resets its image
     * and upload state, then refreshes the list. Photoid entries without a useInputFrom are
     * skipped.
     */
    public static void replaceUsePrevousPhotoIds(String fieldPostition) {

        for (ButtonData buttData : CreatePdf.buttonListcopy) {
            if (buttData.getName().equals("photoid")) {
                if (buttData.getUseInputFrom() != null && buttData.getUseInputFrom().equals(fieldPostition)) {

                    buttData.setUseInputFrom(null);
                    buttData.setPhotoIdimage(null);
                    buttData.setUploadError(false);
                    buttData.setUploading(false);
                    buttData.setUploadSuccess(false);
                    buttData.setFillStatus(false);
                }
            }
        }
        // The refresh runs once, after all matching entries are reset, on a new CreatePdf
        // instance; the button lists it shares are static.
        CreatePdf mCreatePdf = new CreatePdf();
        mCreatePdf.refreshList();

    }


    /**
     * Writes videoPath into every input whose useInputFrom names mfieldPosition. It searches the
     * signer's inputs when the signer is SIGNED, then each SIGNED other party, and never changes
     * the input at the source position itself.
     */
    public static void usePreviousVideoPathSet(String mfieldPosition, String videoPath) {
        /**********************************************************************
         * From Me data
         ************************************************************************/
        if (Document.document.getMe().getState().equals("SIGNED")) {
            FieldInput[] mFieldInput = Document.document.getMe().getFieldInputs();
            for (FieldInput input : mFieldInput) {
                // This equality test excludes the input at the source position even if its
                // useInputFrom points at itself.
                if (!input.getFieldPosition().equals(mfieldPosition)) {
                    if (input.getUseInputFrom() != null) {
                        if (input.getUseInputFrom().equals(mfieldPosition)) {
                            ErrorHandel.errorMessageSpecial("Helpers", " position : " + input.getFieldPosition() + " useInputForm : " + input.getUseInputFrom());


                            input.setVideoPath(videoPath);


                        }

                    }
                }
            }
        }
        /***********************************************************************************
         * From Others Data
         **********************************************************************************/
        if (Document.document.getOthers() != null) {
            // Other parties are scanned only when the array is non-null, and only those in SIGNED
            // state.
            Others[] mOthr = Document.document.getOthers();
            for (Others oth : mOthr) {
                if (oth.getState().equals("SIGNED")) {
                    FieldInput[] mFieldInput = oth.getFieldInputs();
                    for (FieldInput input : mFieldInput) {
                        if (!input.getFieldPosition().equals(mfieldPosition)) {
                            if (input.getUseInputFrom() != null) {
                                if (input.getUseInputFrom().equals(mfieldPosition)) {


                                    input.setVideoPath(videoPath);


                                }

                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Only the types "photoid" and "welrozo" copy anything; any other type does nothing. The same
     * Bitmap object is stored in every linked input, so recycling it affects all of them. Clearing
     * the download flag stops the image from being fetched again.
     */
    public static void usePreviousPhotoSet(String mfieldPosition, Bitmap bmp, String type) {

        // Without a document there is nothing to link, so the call returns before reading me or
        // others.
        if(Document.document==null){
            return;
        }
        /**********************************************************************
         * From Me data
         ************************************************************************/
        if (Document.document.getMe().getState().equals("SIGNED")) {
            FieldInput[] mFieldInput = Document.document.getMe().getFieldInputs();
            for (FieldInput input : mFieldInput) {
                // Targets are inputs at another position whose useInputFrom equals the source
                // position; the null check guards the equals call.
                if (!input.getFieldPosition().equals(mfieldPosition)) {
                    if (input.getUseInputFrom() != null) {
                        if (input.getUseInputFrom().equals(mfieldPosition)) {
                            ErrorHandel.errorMessageSpecial("Helpers", " position : " + input.getFieldPosition() + " useInputForm : " + input.getUseInputFrom());

                            if (type.equals("photoid")) {
                                input.setPhotoIdDownload(false);
                                input.setPhotoid(bmp);
                                ErrorHandel.errorMessageSpecial("Helpers", "usePreviousPhotoSet ME PHOTOID " + input.getFieldPosition());

                            }
                            if (type.equals("welrozo")) {

                                input.setThumbnail(bmp);
                                input.setThumbnailDownload(false);
                                ErrorHandel.errorMessageSpecial("Helpers", "usePreviousPhotoSet ME WELROZO " + input.getFieldPosition());

                            }
                        }

                    }
                }
            }
        }
        /***********************************************************************************
         * From Others Data
         **********************************************************************************/
        if (Document.document.getOthers() != null) {
            Others[] mOthr = Document.document.getOthers();
            for (Others oth : mOthr) {
                if (oth.getState().equals("SIGNED")) {
                    FieldInput[] mFieldInput = oth.getFieldInputs();
                    for (FieldInput input : mFieldInput) {
                        // Logs every input of each signed party before the position filter, so the
                        // log also lists unlinked inputs.
                        ErrorHandel.errorMessageSpecial("Helpers", "OTHER position : " + input.getFieldPosition() + " useInputForm : " + input.getUseInputFrom());
                        if (!input.getFieldPosition().equals(mfieldPosition)) {
                            if (input.getUseInputFrom() != null) {
                                if (input.getUseInputFrom().equals(mfieldPosition)) {

                                    if (type.equals("photoid")) {

                                        input.setPhotoIdDownload(false);
                                        input.setPhotoid(bmp);
                                        ErrorHandel.errorMessageSpecial("Helpers", "usePreviousPhotoSet OTHER PHOTOID " + input.getFieldPosition());

                                    }
                                    if (type.equals("welrozo")) {

                                        input.setThumbnail(bmp);
                                        input.setThumbnailDownload(false);
                                        ErrorHandel.errorMessageSpecial("Helpers", "usePreviousPhotoSet OTHER WELROZO " + input.getFieldPosition() + "thumb : " + bmp);
                                    }
                                }

                            }
                        }
                    }
                }
            }
        }


    }


    /***********************************************************************************************************************************************************************************
     * when image or welrozo is taken or downloaded from internet we update all fields that use this field and update thumbnail or Photoid image with this new image
     * instead of download it again or making it again
     ***********************************************************************************************************************************************************************************
     * @param field the field whose image was set
     * @param activity used to measure the screen for the small images
     */

    public static void usePreviousPhotoSet(Fields field, Activity activity) {
        //we have to search for "use Input From"
        if(Document.document==null){
            return;
        }
        // Unlike the String overload, this finds targets by walking every page's fields rather
        // than the me and others inputs, and picks what to copy by kind name instead of a type
        // argument.
        if (Document.document.getPages() == null) {
            return;
        }
        String fieldPosition = field.getFieldPosition();
        for (Pages page : Document.document.getPages()) {

            /**************************************************************************************************************************
             //copy image or video to all other fields
             */
            for (Fields mfield : page.getFields()) {
                // The source field itself is skipped; only fields whose useInputFrom equals its
                // position are updated.
                if (!mfield.getFieldPosition().equals(fieldPosition)) {
                    if (mfield.getFieldInput().getUseInputFrom() != null) {
                        if (mfield.getFieldInput().getUseInputFrom().equals(fieldPosition)) {
                            // Kind names here are compared in lowercase as image and welrozo,
                            // while the completeness checks use the kind type IMAGE or VIDEO.
                            if (mfield.getKind().getName().equals("image")) {

                                // The full photo and its path are shared by reference whenever the
                                // source has them, whether or not a small image exists.
                                if (field.getFieldInput().getPhotoid() != null) {
                                    mfield.getFieldInput().setPhotoid(field.getFieldInput().getPhotoid());
                                }
                                if (field.getFieldInput().getPhotoidPath() != null) {
                                    mfield.getFieldInput().setPhotoidPath(field.getFieldInput().getPhotoidPath());
                                    L.e("Helpers", "fieldUpdated ... PhotoidPath : " + mfield.getFieldPosition() + " used : " + field.getFieldPosition());

                                }
                                // The small image is rebuilt for each target, because
                                // getSmallImage sizes it to the target field's box on its own
                                // page; if the target had no photo, the source's photo is filled
                                // in first.
                                if (field.getFieldInput().getPhotoidSmall() != null) {
                                    if (mfield.getFieldInput().getPhotoid() == null) {
                                        mfield.getFieldInput().setPhotoid(field.getFieldInput().getPhotoid());

                                    }
                                    Helpers mHelper = new Helpers();
                                    mfield.getFieldInput().setPhotoidSmall(mHelper.getSmallImage(mfield.getFieldInput().getPhotoid(), activity, page, mfield, false));
                                    L.e("Helpers", "fieldUpdated ... PhotoidSmall : " + mfield.getFieldPosition() + " used : " + field.getFieldPosition());
                                }

                            }
                            // Welrozo targets copy the thumbnail only when they have none, and
                            // rebuild thumbnailSmall the same way; this happens only when the
                            // source's thumbnailSmall is set.
                            if (mfield.getKind().getName().equals("welrozo")) {
                                if (field.getFieldInput().getThumbnailSmall() != null) {
                                    if (mfield.getFieldInput().getThumbnail() == null) {
                                        mfield.getFieldInput().setThumbnail(field.getFieldInput().getThumbnail());
                                    }


                                    Helpers mHelper = new Helpers();
                                    mfield.getFieldInput().setThumbnailSmall(mHelper.getSmallImage(mfield.getFieldInput().getThumbnail(), activity, page, mfield, false));
                                    L.e("Helpers", "fieldUpdated ... ThumbnailSmall : " + mfield.getFieldPosition() + " used : " + field.getFieldPosition());
                                }

                            }
                        }
                    }
                }
            }

        }


    }

    /**
     * Clears the copied image, path, small image, fill flag and upload flags of every FieldData
     * entry that takes its input from this position, leaving it unfilled. It returns early only
     * when Document.buttonList is null.
     */
    public void resetUsePreviousImages(String fieldPosition) {
        if (Document.buttonList == null) {
            return;
        }
        for (FieldData data : Document.fieldDataList) {
            if (data.getUseInputFrom() != null) {
                if (data.getUseInputFrom().equals(fieldPosition)) {
                    data.setPhotoidPath(null);
                    data.setPhotoIdimage(null);
                    data.setPhotoIdimageSmall(null);
                    data.setFillStatus(false);
                    data.setUploadError(false);
                    data.setUploadSuccess(false);
                    data.setUploading(false);
                }
            }
        }
    }

    /**
     * Attaches the same listener to every field that takes its input from another position; fields
     * without useInputFrom keep whatever callback they had.
     */
    public void setImagePathUpdateListerForAll(ImagePathUpdateListener listener) {
        if(Document.document==null){
            return;
        }
        if (Document.document.getPages() == null) {
            return;
        }
        Pages[] mPages = Document.document.getPages();

        for (Pages page : mPages) {

            for (Fields field : page.getFields()) {
                if (field.getFieldInput().getUseInputFrom() != null) {
                    // The listener is set only on linked fields, so a source field itself receives
                    // none unless it is also linked.
                    field.getFieldInput().setCallback(listener);
                }
            }
        }
    }

    /**
     * Deletes the directory's direct entries and then the directory itself. Returns true only when
     * that final delete succeeds, and false when the path does not exist or an exception is
     * caught.
     */
    public static boolean deleteDirectory(String path) {
        ErrorHandel.errorMessageSpecial("Helpers"," DIRECTORY DELETE"  );
        boolean result = false;
        try {
            File file = new File(path);

            // delete the files inside, then the directory itself
            String files[] = file.list();
            // list() returns null when the path is not a readable directory, and then only the
            // final delete is tried. File.delete cannot remove a non-empty directory, so a nested
            // subdirectory with contents stays and the final delete then fails.
            if (files != null) {
                if (files.length > 0) {
                    for (int i=0; i<files.length; i++) {
                        File myFile = new File(path, files[i]);
                        if (myFile.delete()) {
                            ErrorHandel.errorMessageSpecial("Helpers", " DIRECTORY DELETED SUCCESS ...PATH : " + myFile.getAbsolutePath());
                        } else {
                            ErrorHandel.errorMessageSpecial("Helpers", " DIRECTORY DELETED FAIL ...PATH : " + myFile.getAbsolutePath());
                        }
                    }
                }
            }
            if (file.exists()) {
                result = file.delete();
                if (result == true) {
                    ErrorHandel.errorMessageSpecial("Helpers", " DIRECTORY DELETED SUCCESS ...PATH : " + path);
                } else {
                    ErrorHandel.errorMessageSpecial("Helpers", " DIRECTORY DELETED FAIL ...PATH : " + path);
                }
            } else {
                ErrorHandel.errorMessageSpecial("Helpers", " DIRECTORY NOT EXIST ...PATH : " + path);
            }
        } catch (Exception e) {
            // Any exception is logged, and result keeps the value it had when the exception was
            // thrown.
            ErrorHandel.errorMessageSpecial("Helpers", "THIS IS FILE DELETE ERROR");
            e.printStackTrace();
        }
        return result;
    }



    /**
     * Marks every other checkbox in groupName as filled with user data "0" and leaves the given
     * position untouched; entries with a null group never match. Works on
     * CreatePdf.buttonListcopy.
     */
    public static void checkBoxGroupCheck(String groupName, String fieldPosition) {
        for (ButtonData bData : CreatePdf.buttonListcopy) {
            if (bData.getName().equals("checkbox")) {
                if (bData.getType().equals("CHECKBOX")) {
                    if(bData.getGroup()!=null){
                    if (bData.getGroup().equals(groupName)) {
                        if (!bData.getFieldPosition().equals(fieldPosition)) {
                            bData.setFillStatus(true);
                            bData.setUserData("0");
                        }
                    }}
                }
            }
        }
    }

    /**
     * Counts distinct groups that still have at least one checkbox with null user data. Example:
     * group A with two empty boxes and group B with one give the map A=2, B=1 and a result of 2.
     * Boxes with no group count together as one null-keyed group, since HashMap accepts a null
     * key.
     */
    public static int checkBoxGroupCounter() {
        if (CreatePdf.buttonListcopy == null) {
            return 0;
        }
        int result = 0;
        Map<String, Integer> checkboxCounter = new HashMap<>();

        for (ButtonData bData : CreatePdf.buttonListcopy) {
            //check for group
            if (bData.getType().equals("CHECKBOX")) {
                if (bData.getName().equals("checkbox")) {
                    // Null user data marks a box as not yet filled; a box holding any value,
                    // including the "0" set by checkBoxGroupCheck, is not counted.
                    if (bData.getUserData() == null) {
                        if (checkboxCounter.containsKey(bData.getGroup())) {
                            int counter = checkboxCounter.get(bData.getGroup());
                            counter += 1;
                            checkboxCounter.put(bData.getGroup(), counter);
                        } else {
                            checkboxCounter.put(bData.getGroup(), 1);
                        }
                    }
                }
            }

        }

        // Only the number of keys is returned; the per-group tallies are not used.
        result = checkboxCounter.size();
        return result;
    }

    /**
     * Returns the CreatePdf.buttonList entry at the same position as the first grouped checkbox in
     * buttonListcopy whose user data is null. Returns null when there is no such checkbox or no
     * buttonList entry shares its position.
     */
    public static ButtonData getLastFilledCheckBoxGroup() {

        for (ButtonData bData : CreatePdf.buttonListcopy) {
            //check for group
            if (bData.getType().equals("CHECKBOX")) {
                if (bData.getName().equals("checkbox")) {
                    if (bData.getUserData() == null) {
                        if(bData.getGroup()!=null){
                        for (ButtonData buttData : CreatePdf.buttonList) {
                            if (bData.getFieldPosition().equals(buttData.getFieldPosition())) {
                                return buttData;
                            }
                        }
                    }}
                }
            }
        }

        return null;
    }

    /**
     * Groups the page's checkboxes by group name and flags arrows on members whose group continues
     * on other pages. Returns one list per group, or null when CreatePdf.buttonList is null or the
     * page has no grouped checkbox.
     */
    public static List<List<ButtonData>> getCheckBoxGroup(int pageNumber) {
        if (CreatePdf.buttonList == null) {
            return null;
        }
        List<List<ButtonData>> result = new ArrayList<>();
        List<ButtonData> list = new ArrayList<>();
        Map<String, List<ButtonData>> mapList = new HashMap<>();

        for (ButtonData bData : CreatePdf.buttonList) {
            //check for group
            if (bData.getType().equals("CHECKBOX")) {
                if (bData.getName().equals("checkbox")) {
                    // The comparison uses getPageNumber, so pageNumber is a page number as stored
                    // on the button, not an array index.
                    if (bData.getPageNumber() == pageNumber) {

                        if(bData.getGroup()!=null){
                            if (mapList.containsKey(bData.getGroup())) {
                                List<ButtonData> fieldData = mapList.get(bData.getGroup());
                                fieldData.add(bData);


                            } else {
                                List<ButtonData> fieldData = new ArrayList<>();
                                fieldData.add(bData);
                                mapList.put(bData.getGroup(), fieldData);
                            }
                        }


                    }
                }


            }
        }

        // Second pass over all pages: each grouped checkbox whose group has members on this page
        // is compared with those members.
        for (ButtonData bData : CreatePdf.buttonList) {
            //check for group
            if (bData.getType().equals("CHECKBOX")) {
                if (bData.getName().equals("checkbox")) {
                    if(bData.getGroup()!=null){
                        if (mapList.containsKey(bData.getGroup())) {
                            // Sorting uses ButtonData's natural order and is repeated for each
                            // matching checkbox; index 0 and the last index below depend on that
                            // order.
                            Collections.sort(mapList.get(bData.getGroup()));
                            // Every list member lies on pageNumber, so this asks whether the group
                            // continues on a later page. Example: group G sits on pages 1, 2 and
                            // 3, and this is called for page 2. The page-3 box gives the last
                            // page-2 member a down arrow, and the page-1 box gives the first
                            // member an up arrow. With a single member on the page, the later
                            // assignment wins, so buttonList order decides.
                            if(mapList.get(bData.getGroup()).get(0).getPageNumber()<bData.getPageNumber()){
                                //set this as down arrow if page number is bigger
                                mapList.get(bData.getGroup()).get(mapList.get(bData.getGroup()).size()-1).setIsDrawDownArrow(true);
                                mapList.get(bData.getGroup()).get(mapList.get(bData.getGroup()).size()-1).setIsDrawUpArrow(false);

                            }else{
                                if(mapList.get(bData.getGroup()).get(0).getPageNumber()>bData.getPageNumber()){
                                    //draw up arrow as page is smaller
                                    mapList.get(bData.getGroup()).get(0).setIsDrawUpArrow(true);
                                    mapList.get(bData.getGroup()).get(0).setIsDrawDownArrow(false);
                                }
                            }
                        }
                }
            }

        }
        }

        // The order of the returned groups follows HashMap iteration and is not tied to where the
        // groups appear on the page.
        for (Map.Entry<String, List<ButtonData>> entry : mapList.entrySet()) {
            result.add(entry.getValue());
        }

        // An empty map yields null rather than an empty list.
        if (result.size() > 0) {
            return result;
        } else {
            return null;
        }

    }

    /**
     * Builds an agent string from device build fields, in the form Dalvik/<vm version> (Linux; U;
     * Android <release>; <model> Build/<build id>).
     */
    public static String getUserAgentString() {
        String model = android.os.Build.MODEL;
        String id = android.os.Build.ID;
        String android = Build.VERSION.RELEASE;
        String javaVersion = System.getProperty("java.vm.version"); // Dalvik version

        String userAgent = "Dalvik/"+javaVersion+" (Linux; U; Android "+android+"; "+model+" Build/"+id+")";
        return userAgent;
    }
    /**
     * True when the field's input belongs to a SIGNED party or is itself FILLED (compared ignoring
     * case), checking the signer's inputs before each other party's. The first qualifying input
     * returns at once; with no match, or no document, the result is false.
     */
    public boolean isSignedField(Fields field){
        if(Document.document==null){
            return false;
        }
        boolean isSigned = false;
        String fieldPosition = field.getFieldPosition();
        if (Document.document.getMe() != null) {
            String state = Document.document.getMe().getState();

            FieldInput[] inputs = Document.document.getMe().getFieldInputs();
            for (FieldInput mfield : inputs) {
                if (fieldPosition.equals(mfield.getFieldPosition())) {
                    if (state.equals("SIGNED") || mfield.getState().equalsIgnoreCase(FieldStates.FILLED)) {
                        isSigned = true;
                        return isSigned;
                    }
                }
            }
        }
        // Each other party is judged by its own state, so one SIGNED party makes all of its inputs
        // count.
        if (Document.document.getOthers() != null) {
            Others[] mOthers = Document.document.getOthers();
            for (Others mOthr : mOthers) {
                String state = mOthr.getState();
                FieldInput[] mFieldInputs = mOthr.getFieldInputs();
                for (FieldInput mFld : mFieldInputs) {
                    if (fieldPosition.equals(mFld.getFieldPosition())) {
                        if (state.equals("SIGNED") ||  mFld.getState().equalsIgnoreCase(FieldStates.FILLED)) {
                            isSigned = true;
                            return isSigned;
                        }
                    }
                }
            }
        }

        return isSigned;

    }

    /**
     * Unlike getField, the page is found by its getPageNumber value rather than by array index;
     * returns the first matching page's image path, or null.
     */
    public String PageImagePath(int pageNum){
        if(Document.document==null){
            return null;
        }
        String imagePath = null;
        Pages[] pages = Document.document.getPages();
        for (Pages p: pages){
            if(pageNum==p.getPageNumber()){
                imagePath = p.getImagePath();
                break;
            }
        }
        return  imagePath;
    }

    /**
     * Returns {data, displayImage} for the input at the field's position. A signer input qualifies
     * when the signer is SIGNED or the input state equals FILLED exactly (case matters here,
     * unlike isSignedField); another party's input qualifies only when that party is SIGNED. Null
     * when nothing qualifies or there is no signer.
     */
    public String[] getCheckboxInput(Fields field){
        if (Document.document.getMe() == null) {
            return null;
        }
        String fieldPosition = field.getFieldPosition();

            String state = Document.document.getMe().getState();
            if(Document.document==null){
                return null;
            }
            FieldInput[] inputs = Document.document.getMe().getFieldInputs();
            for (FieldInput mfield : inputs) {
                if (fieldPosition.equals(mfield.getFieldPosition())) {
                    if (state.equals("SIGNED")|| mfield.getState().equals(FieldStates.FILLED)) {
                        String data[] = {mfield.getData(),mfield.getDisplayImage()};
                        return data;
                    }
                }
            }


        if (Document.document.getOthers() != null) {
            Others[] mOthers = Document.document.getOthers();
            for (Others mOthr : mOthers) {
                state = mOthr.getState();
                FieldInput[] mFieldInputs = mOthr.getFieldInputs();
                for (FieldInput mFld : mFieldInputs) {
                    if (fieldPosition.equals(mFld.getFieldPosition())) {
                        if (state.equals("SIGNED")) {
                            String data[] = {mFld.getData(),mFld.getDisplayImage()};
                            return data;
                        }
                    }
                }
            }
        }

        return null;

    }

    /**
     * Returns the first signer input at the position, skipping null array entries; null when there
     * is no document, no signer or no match.
     */
    public FieldInput getMeFieldInput(String fieldPosition){
        if (Document.document == null) {
            return null;
        }
        if (Document.document.getMe() == null) {
            return null;
        }
        FieldInput result = null;

        FieldInput[] fieldInputs = Document.document.getMe().getFieldInputs();
        for (FieldInput fieldInput : fieldInputs) {
            if (fieldInput != null) {
                if (fieldInput.getFieldPosition().equals(fieldPosition)) {
                    result = fieldInput;
                    break;
                }
            }
        }
        return result;
    }
    /**
     * Splits the position on dots and uses the first part as the page array index. The document
     * must have a signer, even though only its pages are read.
     */
    public Fields getField(String fieldPosition){
        if (Document.document == null) {
            return null;
        }

        if (Document.document.getMe() == null) {
            return null;
        }
            String[] items = fieldPosition.split("\\.");
            if (items != null) {
                if (items.length > 0) {
                    // parseInt throws NumberFormatException for a non-numeric prefix, and an index
                    // past the end of the page array throws, so the position must name a field on
                    // an existing page.
                    int page = Integer.parseInt(items[0]);
                    Fields[] mFileds = Document.document.getPages()[page].getFields();
                    for (Fields f : mFileds) {
                        if (f.getFieldPosition().equals(fieldPosition)) {
                            return f;
                        }
                    }
                }
            }else{
            return null;
        }
        return  null;
    }
    /**
     * Looks a page up by its stored page number; returns null when the document, its pages or a
     * matching page is missing.
     */
    public Pages getPage(int pageNum){
        if(Document.document==null){
            return null;
        }
        if (Document.document.getPages() == null) {
            return null;
        }

        for (Pages p: Document.document.getPages()) {
            if(pageNum==p.getPageNumber()){
                return p;
            }
        }
        return  null;
    }

}
