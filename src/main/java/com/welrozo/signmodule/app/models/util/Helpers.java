/*
 * Utility methods for the signing screens that read and update state held in static fields: the
 * loaded Document.document with its own signer (me), co-signers (others) and pages, the
 * CreatePdf.buttonList and buttonListcopy button lists, and Document.fieldDataList. Fields are
 * identified by position strings whose part before the first "." is used by several lookups as an
 * index into the pages array, while PageImagePath and getPage match on getPageNumber instead. A
 * field input may name another position in useInputFrom; the usePrevious* and reset methods copy a
 * source's photo, thumbnail or video path to such inputs, or clear them again. Other helpers fit
 * bitmaps to a field's on-screen box, check whether signed inputs' images have arrived, group and
 * walk checkbox buttons, delete files and keep a camera use counter in default shared preferences.
 */
package com.welrozo.signmodule.app.models.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.os.Build;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;

import com.welrozo.signmodule.app.activity.SignDocument;
import com.welrozo.signmodule.app.constantVars.FieldStates;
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
     * Looks up this app's own package info; a NameNotFoundException is caught and printed here, so
     * the caller gets null instead of the exception despite the throws clause.
     */
    public String getVersionName(Context context) throws PackageManager.NameNotFoundException {
        String displayName=null;
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            displayName = packageInfo.versionName;
        }catch (PackageManager.NameNotFoundException e){
            e.printStackTrace();
        }
        return displayName;
    }
    /**
     * Same lookup as getVersionName but without a catch, so a lookup failure propagates to the
     * caller; returns the int versionCode field.
     */
    public int getVersionCode(Context context) throws PackageManager.NameNotFoundException {
        PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(),0);
        return packageInfo.versionCode;
    }

    /**
     * Treats the userData of every VIDEO button in CreatePdf.buttonList as a file path and deletes
     * that file; buttons with null or empty userData are skipped, and a failed delete is only
     * logged, never reported to the caller.
     */
    public void deleteVideo(){

        // A list that was never built means there is nothing to delete.
        if(CreatePdf.buttonList==null) return;

        for(ButtonData btnData: CreatePdf.buttonList ){

            if(btnData.getType().equals("VIDEO")){
                if(btnData.getUserData()==null || btnData.getUserData().length()<=0) continue;

                File fila = new File(btnData.getUserData());
                boolean fileDeleted = fila.delete();
                ErrorHandel.errorMessageSpecial("FinishSigning"," file position : "+btnData.getFieldPosition()+ " TYPE : " + btnData.getType() +" isDELETED " +fileDeleted);
            }

        }

    }

    /**
     * Reads the counter under the "CamUsedTimes" key; 0 is returned until setCameraUsedTimes has
     * stored a value.
     */
    public int getCameraUsedTimes(Context context){
        final SharedPreferences preferences = PreferenceManager
                .getDefaultSharedPreferences(context);
        return preferences.getInt("CamUsedTimes",0);
    }

    /**
     * Writes under the same key that getCameraUsedTimes reads; the value is stored as given, so
     * incrementing is the caller's job.
     */
    public void setCameraUsedTimes(Context context, int usedTimes){
        final SharedPreferences preferences = PreferenceManager
                .getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("CamUsedTimes", usedTimes);
        // commit() writes synchronously and returns whether it succeeded; that result is ignored
        // here.
        editor.commit();
    }
    /**
     * Scales so the longer side becomes newHeight and keeps the aspect ratio, e.g. 4000x3000 with
     * newHeight 2048 gives rWidth 2048 and rHeight (3000/4000)*2048 = 1536; a square image takes
     * the else branch and both sides become newHeight. A null bitmap yields null.
     */
    public static Bitmap scaleDownBitmap(Bitmap photo, int newHeight) {
        if (photo==null)return null;
        // Float copies make the ratio a real division; with ints, height/width would truncate to 0
        // for any landscape image.
        float width = photo.getWidth();
        float height = photo.getHeight();
        int rWidth;
        int rHeight;

        if(width>height){
            rWidth = newHeight;
            rHeight = (int) ((height/width)*rWidth);
        }else{
            rHeight = newHeight;
            rWidth = (int) ((width/height)*rHeight);
        }
        L.e("Helper","width : "+width+" height : "+height+" rwidth : "+rWidth+" rheight : "+rHeight+" (height/width)*rwidth : "+((height/width)*rWidth));
        // filter false selects nearest-neighbour sampling, so the result is not smoothed.
        Bitmap bitmap = Bitmap.createScaledBitmap(photo, rWidth, rHeight, false);
        L.e("Helpers"," new didth = "+bitmap.getWidth()+" height = "+bitmap.getHeight());
        return bitmap;
    }
    /**
     * Replaces the input's photoid in place, but only when either side exceeds 2048 px; e.g.
     * 3000x1000 with newHeight 1024 becomes 1024x341, while a 2048x2048 photo is left untouched. A
     * null photoid returns without change.
     */
    public static void scaleDownBitmap(int newHeight,FieldInput fieldInput){
        if(fieldInput.getPhotoid()==null) return;

        int width =  fieldInput.getPhotoid().getWidth();
        int height =  fieldInput.getPhotoid().getHeight();

        if(width>2048 || height>2048){
            Bitmap smallBitmap  = scaleDownBitmap(fieldInput.getPhotoid(),newHeight);
            L.e("Helper","scaleDownBitmap width "+smallBitmap.getWidth() +" height : "+smallBitmap.getWidth());
            fieldInput.setPhotoid(smallBitmap);
        }
    }
    /**
     * Stores a thumbnail sized for this field's box as photoidSmall (null if none was produced)
     * and then pushes it to fields that reuse this one. The order matters:
     * usePreviousPhotoSet(Fields, Activity) rebuilds the reusing fields' thumbnails only when this
     * field's photoidSmall is already non-null.
     */
    public void getSmallImageForImageField(Bitmap bitmap, Fields field, Activity activity, Pages page){

        // recycleInput is false so the full-size bitmap stays usable by the caller after the
        // thumbnail is made.
        Bitmap bmThumb = getSmallImage(bitmap,activity,page,field,false);
        if(bmThumb!=null){
            L.e("getSmallImageForImageField"," have thumbnail for field : " +field.getFieldPosition());
        }else{
            L.e("getSmallImageForImageField"," NO thumbnail for field : " +field.getFieldPosition());
        }

        field.getFieldInput().setPhotoidSmall(bmThumb);
        usePreviousPhotoSet(field, activity);

    }

    /**
     * The thumbnail is stored before usePreviousPhotoSet runs, because reusing welrozo fields are
     * refreshed only when the source's getThumbnailSmall() is non-null.
     */
    public void getSmallImageForWelrozoField(Bitmap bitmap, Fields field, Activity activity, Pages page){

        Bitmap bmThumb = getSmallImage(bitmap,activity,page,field,false);

        // Only thumbnailSmall is set here; reusing welrozo fields get the full thumbnail copied
        // from this field's getThumbnail() only when they have none of their own.
        field.getFieldInput().setThumbnailSmall(bmThumb);
        usePreviousPhotoSet(field, activity);
    }

    /**
     * Works out the field's box in screen pixels and asks ThumbnailUtils for a centre-cropped
     * thumbnail of 1.5 times that box. The window width drives everything: ResizeMetrics derives
     * the page's displayed height from it, and the field's width and height are derived from the
     * window width and that height.
     */
    public Bitmap getSmallImage(Bitmap bitmap,Activity activity,Pages page,Fields field,boolean recycleInput){

        L.e("Helpers","getSmallImage CALLING****** : "+field.getFieldPosition());

        DisplayMetrics metrics2 = activity.getResources().getDisplayMetrics();
        double windowWidth  = metrics2.widthPixels;

        ResizeMetrics resizeMetrics = new ResizeMetrics();
        // This height is passed to makeImageHeight below, so it must be computed first.
        double resizedHeight = resizeMetrics.makeheight(windowWidth, page);

        //resize field width,height
        double crossWidth = resizeMetrics.makeImageWidth(page,field,windowWidth);
        double crossHeight = resizeMetrics.makeImageHeight(page,field,resizedHeight);;

        //Create the Scale
        double xscale = crossWidth*1.5;
        double yscale = crossHeight*1.5;

        //Create the Scaled Image
        Bitmap bmThumb;
        // With recycleInput true, ThumbnailUtils recycles the input bitmap, so the caller must not
        // draw or reuse it afterwards. The false path leaves the input usable.
        if(recycleInput){
            bmThumb = ThumbnailUtils.extractThumbnail(bitmap, (int)xscale, (int)yscale,
                    ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
        }else{
            bmThumb = ThumbnailUtils.extractThumbnail(bitmap, (int)xscale, (int)yscale);

        }

        return bmThumb;
    }

   /**
    * True only when me is SIGNED and every me input whose matching field has kind type IMAGE has a
    * photoid, and every VIDEO one has a thumbnail. A me that is not SIGNED gives false, and a
    * SIGNED me with no inputs gives true.
    */
   public static boolean isCompletedMeDataDownload(){

        boolean isCompleted = false;
        if(Document.document.getMe().getState().equals("SIGNED")){
            FieldInput[] inputs = Document.document.getMe().getFieldInputs();
            isCompleted = true;
            for(FieldInput input: inputs){
                String postion = input.getFieldPosition();
                // For a position like "3.2" the text before the first "." is "3", which indexes
                // getPages()[3]; a position without a "." makes indexOf return -1 and substring
                // throw.
                String str = postion.substring(0, postion.indexOf("."));
                Pages pages = Document.document.getPages()[Integer.valueOf(str)];
                Fields[] fields = pages.getFields();
                for(Fields field: fields){
                    // Inputs with no field at the same position on that page do not affect the
                    // result.
                    if(!field.getFieldPosition().equals(input.getFieldPosition())) continue;
                    if(field.getKind().getType().equals("IMAGE")){
                        if(input.getPhotoid()==null){
                            // The loop keeps going after a miss; the result cannot turn back to
                            // true once set false.
                            isCompleted = false;
                        }
                    }
                    if(field.getKind().getType().equals("VIDEO")){
                        if(input.getThumbnail()==null)
                            isCompleted = false;
                    }
                }
            }

        }

        return isCompleted;
    }

   /**
    * Same image and thumbnail checks as isCompletedMeDataDownload, applied to each co-signer. No
    * document gives false, a null others array gives true, and any co-signer not in state SIGNED
    * makes the whole result false.
    */
   public static boolean isCompletedOtherDataDownload(){
       if(Document.document==null) return false;
        boolean isCompleted = true;
        Others[] others = Document.document.getOthers();
        if(others==null) return isCompleted;
        for(Others other: others){
            if(other.getState().equals("SIGNED")){
                FieldInput[] inputs = other.getFieldInputs();
                for(FieldInput input: inputs){
                    String postion = input.getFieldPosition();
                    String str = postion.substring(0, postion.indexOf("."));
                    Pages pages = Document.document.getPages()[Integer.valueOf(str)];
                    Fields[] fields = pages.getFields();
                    for(Fields field: fields){
                        if(!field.getFieldPosition().equals(input.getFieldPosition())) continue;
                        if(field.getKind().getType().equals("IMAGE")){
                            if(input.getPhotoid()==null)
                                isCompleted = false;
                        }
                        if(field.getKind().getType().equals("VIDEO")){
                            if(input.getThumbnail()==null)
                                isCompleted = false;
                        }
                    }
                }
            }else{
                isCompleted = false;
            }
        }
        return isCompleted;
    }

   /**
    * Returns the kind name of the field at this position on the page indexed by the position's
    * prefix, or null when there is no document or no match. The loop has no break, so with
    * duplicate positions the last one wins.
    */
   public static String getFieldName(String position){

       if(Document.document==null) return null;

       String fieldmName = null;
       int nextIndex = position.indexOf(".");
       String str = position.substring(0, nextIndex);
       int pagenumber = Integer.valueOf(str);
       Pages page = Document.document.getPages()[pagenumber];

       for(Fields f: page.getFields()){
           if(f.getFieldPosition().equals(position)){
               fieldmName = f.getKind().getName();
           }
       }
       return fieldmName;
   }

   /**
    * Detaches every "photoid" button in buttonListcopy that reused the given position: the link,
    * image and upload flags are cleared and fillStatus goes false, so those buttons count as
    * unfilled again. refreshList on a new CreatePdf runs afterwards.
    */
   public static void replaceUsePrevousPhotoIds(String position){

       List<ButtonData> list = CreatePdf.buttonListcopy;

       for(ButtonData btn: list){
           if(btn.getName().equals("photoid")){
               if(btn.getUseInputFrom()!=null && btn.getUseInputFrom().equals(position)){
                   btn.setUseInputFrom(null);
                   btn.setPhotoIdimage(null);//this code need to review
                   btn.setUploadError(false);
                   btn.setUploading(false);
                   btn.setUploadSuccess(false);
                   btn.setFillStatus(false);
               }
           }
       }

       new CreatePdf().refreshList();
   }
    /**
     * Copies videPath into every input that names mposition in useInputFrom, for me if SIGNED and
     * for each SIGNED co-signer. The input at mposition itself is excluded, so a field that names
     * itself is not rewritten.
     */
    public static void usePreviousVideoPathSet(String mposition,String videPath){

        // Document.document and getMe() are dereferenced without a null check, so a document must
        // be loaded before calling this.
        if(Document.document.getMe().getState().equals("SIGNED")) {
            FieldInput[] myInput = Document.document.getMe().getFieldInputs();
            for(FieldInput myInp: myInput){
                if(!myInp.getFieldPosition().equals(mposition)) {
                    if (myInp.getUseInputFrom() != null && myInp.getUseInputFrom().equals(mposition)) {
                        ErrorHandel.errorMessageSpecial("Helpers"," position : " +myInp.getFieldPosition()+ " useInputForm : " +myInp.getUseInputFrom());
                        myInp.setVideoPath(videPath);
                    }
                }
            }
        }

        if(Document.document.getOthers()!=null){
            Others[] otherInputs = Document.document.getOthers();
            for(Others others: otherInputs){
                if(others.getState().equals("SIGNED")){
                    FieldInput[] inputs = others.getFieldInputs();
                    for(FieldInput input: inputs){
                        if(!input.getFieldPosition().equals(mposition)){
                            if(input.getUseInputFrom()!=null && input.getUseInputFrom().equals(mposition)){
                                input.setVideoPath(videPath);
                            }
                        }
                    }
                }
            }
        }
    }
   /**
    * photoType must be "photoid" or "welrozo". Any other value changes nothing. Signers that are
    * not SIGNED are skipped.
    */
   public static void usePreviousPhotoSet(String position,Bitmap data,String photoType){
        //ME
       if(Document.document==null) return;

       if(Document.document.getMe().getState().equals("SIGNED")){
           FieldInput[] myInputs = Document.document.getMe().getFieldInputs();
           for(FieldInput input: myInputs){
               // The source position itself is skipped even if its useInputFrom points at itself.
               if(!input.getFieldPosition().equals(position)) {
                   if (input.getUseInputFrom() != null && input.getUseInputFrom().equals(position)) {
                       ErrorHandel.errorMessageSpecial("Helpers"," position : " +input.getFieldPosition()+ " useInputForm : " +input.getUseInputFrom());

                       // For "photoid" the download flag is set false together with the bitmap;
                       // for "welrozo" the thumbnail and its download flag are set instead.
                       if(photoType.equals("photoid")){
                           input.setPhotoIdDownload(false);
                           input.setPhotoid(data);
                           ErrorHandel.errorMessageSpecial("Helpers","usePreviousPhotoSet ME PHOTOID "+input.getFieldPosition());
                       }
                       if(photoType.equals("welrozo")){
                           input.setThumbnail(data);
                           input.setThumbnailDownload(false);
                           ErrorHandel.errorMessageSpecial("Helpers","usePreviousPhotoSet ME WELROZO "+input.getFieldPosition());
                       }
                   }
               }
           }
       }

       //OTHERS
       if(Document.document.getOthers()!=null){
           Others[] otherInputs = Document.document.getOthers();

           for(Others others: otherInputs){
               if(others.getState().equals("SIGNED")){
                   FieldInput[] inputs = others.getFieldInputs();
                   for(FieldInput input: inputs){
                       // This log runs for every input of a signed co-signer, matched or not.
                       ErrorHandel.errorMessageSpecial("Helpers","OTHER position : " +input.getFieldPosition()+ " useInputForm : " +input.getUseInputFrom());
                       if(!input.getFieldPosition().equals(position)) {
                           if(input.getUseInputFrom()!=null && input.getUseInputFrom().equals(position)){
                               if(photoType.equals("photoid")){
                                   input.setPhotoIdDownload(false);
                                   input.setPhotoid(data);
                                   ErrorHandel.errorMessageSpecial("Helpers","usePreviousPhotoSet OTHER PHOTOID "+input.getFieldPosition());
                               }
                               if(photoType.equals("welrozo")){
                                   input.setThumbnail(data);
                                   input.setThumbnailDownload(false);
                                   ErrorHandel.errorMessageSpecial("Helpers","usePreviousPhotoSet OTHER WELROZO "+input.getFieldPosition()+"thumb : "+data);
                               }
                           }
                       }
                   }
               }
           }
       }
   }

   /**
    * Walks every field on every page and updates those whose input names this field's position in
    * useInputFrom. Targets are told apart by kind name ("image" or "welrozo"), not by kind type.
    * Thumbnails are rebuilt per target with the target's own page and field, so each one fits that
    * target's box rather than the source's.
    */
   public static void usePreviousPhotoSet(Fields field, Activity activity){

       if(Document.document==null)return;
       if(Document.document.getPages()==null) return;
       String pos = field.getFieldPosition();

       for(Pages pg :Document.document.getPages()){

           for(Fields f: pg.getFields()){

               if(!f.getFieldPosition().equals(pos)){
                   if(f.getFieldInput().getUseInputFrom()!=null && f.getFieldInput().getUseInputFrom().equals(pos)){
                       //have image input
                       if(f.getKind().getName().equals("image")){
                           // Full photo and path are copied independently; either may be present
                           // without the other.
                           if(field.getFieldInput().getPhotoid()!=null){
                               f.getFieldInput().setPhotoid(field.getFieldInput().getPhotoid());
                           }
                           if(field.getFieldInput().getPhotoidPath()!=null){
                               f.getFieldInput().setPhotoidPath(field.getFieldInput().getPhotoidPath());
                               L.e("Helpers","fieldUpdated ... PhotoidPath : "+f.getFieldPosition()+ " used : "+field.getFieldPosition());
                           }
                           if(field.getFieldInput().getPhotoidSmall()!=null){

                               // Only fills in a photoid when the target still has none, so a
                               // bitmap the target already holds is not replaced here.
                               if(f.getFieldInput().getPhotoid()==null){
                                   f.getFieldInput().setPhotoid(field.getFieldInput().getPhotoid());
                               }
                               Helpers helpers = new Helpers();
                               // recycleInput false keeps the target's photoid alive, since that
                               // same bitmap stays stored on the target and may be shared with the
                               // source.
                               Bitmap small = helpers.getSmallImage(f.getFieldInput().getPhotoid(),activity,pg,f,false);
                               f.getFieldInput().setPhotoidSmall(small);
                               L.e("Helpers","fieldUpdated ... PhotoidSmall : "+f.getFieldPosition()+ " used : "+field.getFieldPosition());
                           }
                       }

                       //have welrozo input
                       if(f.getKind().getName().equals("welrozo")){
                           // Welrozo targets are touched only when the source has a small
                           // thumbnail, which is why getSmallImageForWelrozoField stores it first.
                           if(field.getFieldInput().getThumbnailSmall()!=null){
                               if(f.getFieldInput().getThumbnail()==null){
                                   f.getFieldInput().setThumbnail(field.getFieldInput().getThumbnail());
                               }
                               Helpers helpers = new Helpers();
                               Bitmap small = helpers.getSmallImage(f.getFieldInput().getThumbnail(),activity,pg,f,false);
                               f.getFieldInput().setThumbnailSmall(small);
                               L.e("Helpers","fieldUpdated ... ThumbnailSmall : "+f.getFieldPosition()+ " used : "+field.getFieldPosition());
                           }
                       }
                   }
               }

           }

       }
   }

    /**
     * Returns at once when Document.buttonList is null; otherwise every FieldData in
     * Document.fieldDataList linked to postion loses its image path and both images and gets fill
     * and upload flags false. Unlike replaceUsePrevousPhotoIds, no list refresh follows.
     */
    public void resetUsePreviousImages(String postion){

        if(Document.buttonList == null)return;

        for(FieldData data: Document.fieldDataList){

            if(data.getUseInputFrom()!=null && data.getUseInputFrom().equals(postion)){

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

    /**
     * Registers the same listener on each field input that reuses another field's input; inputs
     * without useInputFrom keep whatever callback they already had.
     */
    public void setImagePathUpdateListerForAll(ImagePathUpdateListener calleeActivity){

        if(Document.document==null)return;
        if(Document.document.getPages()==null) return;

        Pages[] pages = Document.document.getPages();

        for(Pages page: pages){
            for(Fields field: page.getFields()){
                if(field.getFieldInput().getUseInputFrom()!=null) {
                    field.getFieldInput().setCallback(calleeActivity);
                }
            }
        }
    }

    /**
     * Deletes the directory's direct children, then the directory itself, returning true only when
     * the directory existed and its own delete succeeded. Children are deleted one level deep, so
     * a non-empty subdirectory fails, is logged, and then also makes the parent delete fail.
     * File.list() returns null for a path that is not a directory, so a plain file skips the loop
     * and is deleted directly. Any exception is logged and the current isDeleted is returned.
     */
    public static boolean deleteDirectory(String PATH) {
        boolean isDeleted = false;
        ErrorHandel.errorMessageSpecial("Helpers", " DIRECTORY DELETE");
        try {
            File file = new File(PATH);

            String[] children = file.list();
            if(children!=null){
                if (children.length>0){
                    for (int i = 0; i < children.length; i++)
                    {
                        File file1 = new File(PATH,children[i]);
                        if(file1.delete()){

                            ErrorHandel.errorMessageSpecial("Helpers", " DIRECTORY DELETED SUCCESS ...PATH : " + file1.getAbsolutePath());

                        }else{

                            ErrorHandel.errorMessageSpecial("Helpers"," DIRECTORY DELETED FAIL ...PATH : " + file1.getAbsolutePath());

                        }

                    }
                }
            }

            if(file.exists()){
                isDeleted = file.delete();
                if(isDeleted){
                    ErrorHandel.errorMessageSpecial("Helpers", " DIRECTORY DELETED SUCCESS ...PATH : " + PATH);
                }else{
                    ErrorHandel.errorMessageSpecial("Helpers", " DIRECTORY DELETED FAIL ...PATH : " + PATH);
                }
            }else{
                ErrorHandel.errorMessageSpecial("Helpers", " DIRECTORY NOT EXIST ...PATH : " + PATH);
            }

        }
        catch (Exception e){
            ErrorHandel.errorMessageSpecial("Helpers","THIS IS FILE DELETE ERROR");
            e.printStackTrace();
        }

        return isDeleted;
    }

    /**
     * Within buttonListcopy, every checkbox of grpName except the one at currentCombinedPostion is
     * marked filled with userData "0"; the current checkbox is left for the caller to set. Both
     * the name "checkbox" and the type "CHECKBOX" must match.
     */
    public static void checkBoxGroupCheck(String grpName,String currentCombinedPostion){
        for(ButtonData btnData: CreatePdf.buttonListcopy){

            if(btnData.getName().equals("checkbox")){
                if(btnData.getType().equals("CHECKBOX")){
                    if(btnData.getGroup()!=null){
                        if(btnData.getGroup().equals(grpName)){
                            if(!btnData.getFieldPosition().equals(currentCombinedPostion)){
                                btnData.setFillStatus(true);
                                btnData.setUserData("0");
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Counts the distinct groups that still have at least one checkbox with null userData. The
     * per-group counts are kept but only the number of keys is returned; e.g. group A with two
     * unfilled, group B fully filled and one ungrouped unfilled checkbox give 2, since HashMap
     * accepts a null group as one key.
     */
    public static int checkBoxGroupCounter(){

        if(CreatePdf.buttonListcopy==null) return 0;
        Map<String, Integer> hMap = new HashMap<String, Integer>();

        //Single Fill check
        for(ButtonData btnData : CreatePdf.buttonListcopy ){
            if(btnData.getType().equals("CHECKBOX")){
                if(btnData.getName().equals("checkbox")){
                    //Insert the GroupName as Key and Values as count of unfilled checkboxes
                    if(btnData.getUserData()==null){
                        if(hMap.containsKey(btnData.getGroup())){
                            int newCount = hMap.get(btnData.getGroup())+1;
                            hMap.put(btnData.getGroup(), newCount);
                        }else{
                            hMap.put(btnData.getGroup(), 1);
                        }
                    }
                }
            }
        }

        return hMap.size();
    }
    /**
     * Goes through CreatePdf.buttonList in order and returns the first checkbox whose position
     * matches an entry of currentGroup in buttonListcopy with null userData, or null when the
     * group has none left. The returned object comes from buttonList, not from the copy.
     */
    public static ButtonData checkBoxGroupMoveNext(SignDocument context,String currentGroup){
        for(ButtonData btnData : CreatePdf.buttonList ){
            if(btnData.getType().equals("CHECKBOX")){
                if(btnData.getName().equals("checkbox")){

                    for(ButtonData btnData1: CreatePdf.buttonListcopy){
                        ErrorHandel.errorMessageSpecial("checkBoxGroupMoveNext","BTN POSSITION : " +btnData1.getFieldPosition());
                        if(btnData1.getGroup()!=null){
                            if(btnData1.getGroup().equals(currentGroup)){
                                if(btnData1.getFieldPosition().equals(btnData.getFieldPosition())){
                                    if(btnData1.getUserData()==null){
                                        ErrorHandel.errorMessageSpecial("checkBoxGroupMoveNext","BTN POSSITION b: " +btnData1.getFieldPosition());
                                        return btnData;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        return null;
    }
    /**
     * Finds the first grouped checkbox in buttonListcopy whose userData is still null and returns
     * the buttonList entry at the same position, or null when none is found or it has no
     * counterpart. The unfilled state is read from the copy, while the caller gets the buttonList
     * object.
     */
    public static ButtonData getLastFilledCheckBoxGroup(){

        for(ButtonData btnData : CreatePdf.buttonListcopy ){
            if(btnData.getType().equals("CHECKBOX")){
                if(btnData.getName().equals("checkbox")){
                    if(btnData.getUserData()==null){
                        if(btnData.getGroup()!=null){
                            for(ButtonData btnData1 : CreatePdf.buttonList ){
                                if(btnData.getFieldPosition().equals(btnData1.getFieldPosition())){
                                    return btnData1;
                                }
                            }
                        }
                    }
                }
            }
        }

        return null;
    }

    /**
     * Collects the grouped checkboxes on page pgNum into one list per group name, then sets arrow
     * flags for groups that continue on other pages. Groups come back in HashMap iteration order,
     * and no groups yields null rather than an empty list.
     */
    public static List<List<ButtonData>> getCheckBoxGroup(int pgNum) {

        if(CreatePdf.buttonList==null) return null;
        List<List<ButtonData>> checkBoxGroups = new ArrayList<List<ButtonData>>();
        List<ButtonData> checkBoxGroup = new ArrayList<ButtonData>();
        Map<String, List<ButtonData>> hMap = new HashMap<String, List<ButtonData>>();


        for(ButtonData btnData : CreatePdf.buttonList ){
            if(btnData.getType().equals("CHECKBOX")){
                if(btnData.getName().equals("checkbox")){
                    if(btnData.getPageNumber()==pgNum){
                        if(btnData.getGroup()!=null){
                            //Insert the GroupName as Key and Values as list of Draw buttons
                            if(hMap.containsKey(btnData.getGroup())){
                                List<ButtonData> group = hMap.get(btnData.getGroup());
                                group.add(btnData);
                            }else{
                                checkBoxGroup = new ArrayList<ButtonData>();
                                checkBoxGroup.add(btnData);
                                hMap.put(btnData.getGroup(), checkBoxGroup);
                            }
                        }
                    }
                }
            }
        }

        // Second pass over all pages: each list holds only buttons from pgNum, so its first
        // element is on pgNum. A group member on a later page gives the last button of this page a
        // down arrow; one on an earlier page gives the first button an up arrow. E.g. a group on
        // pages 2 and 3 gets a down arrow when pgNum is 2 and an up arrow when pgNum is 3.
        for(ButtonData btnData : CreatePdf.buttonList ){
            if(btnData.getType().equals("CHECKBOX")){
                if(btnData.getName().equals("checkbox")){
                    if(btnData.getGroup()!=null && hMap.containsKey(btnData.getGroup())){
                        //Ascending sort
                        Collections.sort(hMap.get(btnData.getGroup()));
                        if(hMap.get(btnData.getGroup()).get(0).getPageNumber()<btnData.getPageNumber()){
                            hMap.get(btnData.getGroup()).get(hMap.get(btnData.getGroup()).size()-1).setIsDrawDownArrow(true);
                            hMap.get(btnData.getGroup()).get(hMap.get(btnData.getGroup()).size()-1).setIsDrawUpArrow(false);
                        }else if(hMap.get(btnData.getGroup()).get(0).getPageNumber()>btnData.getPageNumber()){
                            hMap.get(btnData.getGroup()).get(0).setIsDrawUpArrow(true);
                            hMap.get(btnData.getGroup()).get(0).setIsDrawDownArrow(false);
                        }

                    }
                }
            }
        }

        for (Map.Entry<String, List<ButtonData>> entry : hMap.entrySet()) {
            checkBoxGroups.add(entry.getValue());
        }

        if(checkBoxGroups.size()>0){
            return checkBoxGroups;
        }else{
            return null;
        }
    }

    /**
     * Builds a string in the layout of the default Dalvik HTTP user agent from the VM version
     * property and the device's release, model and build id.
     */
    public static String getUserAgentString() {
        String model = Build.MODEL; // device name
        String release = Build.VERSION.RELEASE; // Android version
        String build = Build.ID; // build number
        String vm = System.getProperty("java.vm.version"); // Dalvik
        String uas = "Dalvik/" + vm + " (Linux; U; Android " + release + "; " + model + " Build/" + build + ")";
        return uas;
    }

    /**
     * Returns true at the first signer, me first and then co-signers, holding an input at this
     * field's position where that signer is SIGNED or the input state equals FieldStates.FILLED
     * ignoring case. A matching input that meets neither condition does not stop the search; a
     * null me is skipped.
     */
    public boolean isSignedField(Fields field){
       if(Document.document==null) return false;
       String position = field.getFieldPosition();

       if(Document.document.getMe()!=null){
           String mestate = Document.document.getMe().getState();
           FieldInput[] myInputs = Document.document.getMe().getFieldInputs();
           for(FieldInput input: myInputs){
               String pos = input.getFieldPosition();
               if(position.equals(pos)){
                   String stte = input.getState();
                   if(mestate.equals("SIGNED")){
                       return true;
                   }else if(stte.equalsIgnoreCase(FieldStates.FILLED)){
                       return true;
                   }
               }
           }
       }

       if(Document.document.getOthers()!=null){
           Others[] others = Document.document.getOthers();
           for(Others other:others){
               String otherState = other.getState();
               FieldInput[] inputs = other.getFieldInputs();
               for(FieldInput input: inputs){
                   String pos = input.getFieldPosition();
                   if(position.equals(pos)){
                       String stte = input.getState();
                       if(otherState.equals("SIGNED")){
                           return true;
                       }else if(stte.equalsIgnoreCase(FieldStates.FILLED)){
                           return true;
                       }
                   }
               }
           }
       }

        return false;
   }
    /**
     * Matches on getPageNumber rather than indexing the pages array; the first matching page's
     * image path is returned, or null when no page matches.
     */
    public String PageImagePath(int page){
        if(Document.document==null) return null;

        String path = null;

        for(Pages pg: Document.document.getPages()){
            if(page ==pg.getPageNumber()){
                path = pg.getImagePath();
                break;
            }
        }

        return path;
    }
    /**
     * Returns {data, displayImage} for this field's input. me is checked first and counts when me
     * is SIGNED or the input state equals FieldStates.FILLED (case-sensitive here); for co-signers
     * only a SIGNED signer counts. Returns null when me is null or nothing qualifies.
     */
    public String[] getCheckboxInput(Fields field){

        String[] chkInput = null;
        if(Document.document.getMe()==null) return chkInput;

        String position = field.getFieldPosition();
        String mestate = Document.document.getMe().getState();

        if(Document.document==null) return null;

        FieldInput[] inputs = Document.document.getMe().getFieldInputs();

       for(FieldInput input: inputs){

           if(position.equals(input.getFieldPosition())){
               if(mestate.equals("SIGNED") || input.getState().equals(FieldStates.FILLED)){
                   String selected = input.getData();
                   String display = input.getDisplayImage();
                   chkInput = new String[2];
                   chkInput[0] = selected;
                   chkInput[1] = display;
                   return chkInput;
               }
           }
       }
        if(Document.document.getOthers()!=null){
            Others[] otherArray = Document.document.getOthers();
            for(Others others: otherArray){
                String otherState = others.getState();
                FieldInput[] otherInputs = others.getFieldInputs();
                for(FieldInput input: otherInputs){
                    if(position.equals(input.getFieldPosition())){
                        if(otherState.equals("SIGNED")){
                            String selected = input.getData();
                            String display = input.getDisplayImage();
                            chkInput = new String[2];
                            chkInput[0] = selected;
                            chkInput[1] = display;
                            return chkInput;
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * Returns the first non-null me input at fieldPosition, or null when there is no document, no
     * me or no match.
     */
    public FieldInput getMeFieldInput(String fieldPosition){

        if(Document.document==null) return null;
        if(Document.document.getMe()==null) return null;
        FieldInput meFieldInput = null;

        FieldInput[] inputs = Document.document.getMe().getFieldInputs();

        for(FieldInput inp: inputs){

            if(inp!=null){
                if(inp.getFieldPosition().equals(fieldPosition)) {
                    meFieldInput = inp;
                    break;
                }
            }

        }

        return meFieldInput;
    }

    /**
     * Returns null unless both the document and me are loaded, even though only pages are read
     * afterwards. The position is split on a literal "." (the regex is escaped), so "2.5" gives
     * arr[0] "2" and looks in getPages()[2]; a non-numeric prefix makes parseInt throw.
     */
    public Fields getField(String fieldPosition){
        if(Document.document==null) return null;
        if(Document.document.getMe()==null) return null;

        Fields field = null;

        String arr[] = fieldPosition.split("\\.");
        int pageNumber;
        if(arr!=null && arr.length>0){
            pageNumber = Integer.parseInt(arr[0]);

            Pages selectedPage = Document.document.getPages()[pageNumber];

            Fields[] fiels = selectedPage.getFields();
            for(Fields f: fiels){
                if(f.getFieldPosition().equals(fieldPosition))
                    return f;
            }
        }

        return field;
    }

    /**
     * Same page-number match as PageImagePath but returns the page itself; the first match wins,
     * and null comes back when the document or its pages are missing or nothing matches.
     */
    public Pages getPage(int page){

        if(Document.document==null) return null;
        if(Document.document.getPages()==null) return null;
        Pages selectedpage=null;

        for(Pages p: Document.document.getPages()){
            if(page == p.getPageNumber()){
                selectedpage = p;
                break;
            }
        }

        return selectedpage;
    }

}
