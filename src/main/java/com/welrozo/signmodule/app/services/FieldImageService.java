/*
 * Prepares placeholder bitmaps for image, "welrozo" and signature fields, and makes per-field
 * thumbnails. makeResourcesReady decodes six drawables on the calling thread into static fields
 * shared by all instances, so it needs the Activity constructor. isFinishUsingStaticResources
 * reports when every unsigned image and "welrozo" field in Document.document has its own file
 * image. Only then does clearStaticResources recycle the placeholders, after which
 * makeStaticResourceNull drops the references. Thumbnail work runs on new background threads and
 * writes into each field's kind object.
 */
package com.welrozo.signmodule.app.services;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import com.welrozo.signmodule.app.R;
import com.welrozo.signmodule.app.docProcess.Document;
import com.welrozo.signmodule.app.documentdata.Discovered;
import com.welrozo.signmodule.app.documentdata.Fields;
import com.welrozo.signmodule.app.documentdata.Pages;
import com.welrozo.signmodule.app.models.util.Helpers;
import com.welrozo.signmodule.app.models.util.L;

public class FieldImageService {

    private final String TAG = "FieldImageService";

    public final int welrozoFieldResource = R.drawable.viditurefield;
    public final int welrozoFieldResourceBW = R.drawable.viditurefieldbw;

    public final int imageFieldResource = R.drawable.imagefield;
    public final int imageFieldResourceBW = R.drawable.imagefieldbw;

    public final int signatureFieldResource = R.drawable.signfield;
    public final int signatureFieldResourceBW = R.drawable.signfieldbw;


    /**
     * Needed by every method that reads resources or calls Helpers; it stays null with the
     * no-argument constructor, so that instance cannot prepare resources.
     */
    Activity activity;
    /**
     * Kept as fields because Picasso holds only a weak reference to a Target, so a local one could
     * be collected before its callback runs.
     */
    private Target welrozo;
    private Target welrozoBw;
    private Target image;
    private Target imageBw;

    /**
     * Static, so every instance and other classes read the same decoded placeholders; they stay
     * set until makeStaticResourceNull.
     */
    public static Bitmap welrozoFieldImage;
    public static Bitmap welrozoFieldImageBW;
    public static Bitmap imageFieldImage;
    public static Bitmap imageFieldImageBW;

    public static Bitmap signatureFieldImage;
    public static Bitmap signatureFieldImageBW;


    public FieldImageService() {
    }

    public FieldImageService(Activity activity) {
        this.activity = activity;
    }

    /**
     * Scales the page bitmap down for one field off the main thread through Helpers.getSmallImage.
     * A non-null result is stored as the kind's colour file image. Nothing is reported back, so
     * readers check the kind, as isFinishUsingStaticResources does.
     */
    public void makeFieldImage(final Fields field, final Pages page, final Bitmap bitmap) {

        new Thread(new Runnable() {
            @Override
            public void run() {

                Bitmap thumbnail = new Helpers().getSmallImage(bitmap,activity,page,field,false);

                if(thumbnail != null){
                    L.e(TAG, "makeFieldImage decoded image for : " + field.getFieldPosition());
                    field.getKind().setFileImage(thumbnail);
                }

            }
        }).start();

    }

    /**
     * Same pipeline, but the result goes into the grayscale slot; either slot counts for
     * isFinishUsingStaticResources.
     */
    public void makeFieldImageBw(final Fields field, final Pages page, final Bitmap bitmap){

        new Thread(new Runnable() {
            @Override
            public void run() {

                Bitmap thumbnail = new Helpers().getSmallImage(bitmap,activity,page,field,false);

                if(thumbnail != null){
                    L.e(TAG, "makeFieldImageBW decoded image for : " + field.getFieldPosition());
                    field.getKind().setFileImageGrayScale(thumbnail);
                }

            }
        }).start();

    }


    public boolean hasWelrozoFields(){

        return searchFieldFor("welrozo");
    }
    public boolean hasImageFields(){

        return searchFieldFor("image");
    }

    /**
     * Scans every page's fields for a kind whose name equals the given one exactly. The break
     * leaves only the inner loop, so later pages are still scanned, but the result stays true once
     * set. Returns false when there is no document or no pages.
     */
    public boolean searchFieldFor(String name){

        boolean isFound = false;

        if(Document.document == null) return isFound;
        if(Document.document.getPages() == null) return isFound;

        Pages[] pages = Document.document.getPages();

        for(Pages p : pages){
            Fields[] fields = p.getFields();
            for(Fields f : fields){

                if(f.getKind().getName().equals(name)){
                    isFound = true;
                    break;
                }
            }
        }

        return isFound;
    }



    /**
     * Asynchronous: the bitmap reaches the target's onBitmapLoaded later, not when this call
     * returns.
     */
    public void generateBitmapFromResource(int resource, Target target){

        Picasso.with(activity).load(resource).into(target);
    }

    /**
     * Decodes all six placeholders on the calling thread, so an Activity must be set.
     */
    public void makeResourcesReady(){

        getImageFieldImage();

        getWelrozoFieldImage();

        getSignatureFieldImage();

    }

    /**
     * Decodes the colour and grayscale "welrozo" placeholders directly with BitmapFactory. The
     * Targets assigned here write into the same static fields if a Picasso load is later started
     * with them.
     */
    public void getWelrozoFieldImage(){

        welrozo = new Target() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                welrozoFieldImage = bitmap;
                L.e(TAG, "welrozoFieldImage saved");
            }

            @Override
            public void onBitmapFailed(Drawable errorDrawable) {

            }

            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {

            }
        };

        welrozoFieldImage = BitmapFactory.decodeResource(activity.getResources(),welrozoFieldResource);

        welrozoBw = new Target() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                welrozoFieldImageBW = bitmap;
                L.e(TAG, "welrozoFieldImageBW saved");
            }

            @Override
            public void onBitmapFailed(Drawable errorDrawable) {

            }

            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {

            }
        };

        welrozoFieldImageBW = BitmapFactory.decodeResource(activity.getResources(),welrozoFieldResourceBW);

    }

    /**
     * Same scheme as the "welrozo" placeholders, for image fields.
     */
    public void getImageFieldImage(){

        //Load Image-->Field

        image = new Target() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                imageFieldImage = bitmap;
                L.e(TAG, "imageFieldImage saved");
            }

            @Override
            public void onBitmapFailed(Drawable errorDrawable) {

            }

            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {

            }
        };


        imageFieldImage = BitmapFactory.decodeResource(activity.getResources(),imageFieldResource);

        //Load Image-->Field-BW

        imageBw = new Target() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                imageFieldImageBW = bitmap;
                L.e(TAG, "imageFieldImageBW saved");
            }

            @Override
            public void onBitmapFailed(Drawable errorDrawable) {

            }

            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {

            }
        };

        imageFieldImageBW = BitmapFactory.decodeResource(activity.getResources(),imageFieldResourceBW);

    }

    /**
     * Signature placeholders have no Target and are decoded only here.
     */
    public void getSignatureFieldImage(){

        signatureFieldImage = BitmapFactory.decodeResource(activity.getResources(),signatureFieldResource);

        signatureFieldImageBW = BitmapFactory.decodeResource(activity.getResources(),signatureFieldResourceBW);

    }


    //clear static Resources


    public void clearStaticResources(){

        // Recycling while a field still shows a placeholder would leave it drawing a recycled
        // bitmap, which Android rejects. So the call is refused until no field is pending.
        if(isFinishUsingStaticResources() == false){
            L.e(TAG, "Not cleard Static resources");
            return;
        }

        // Only the image and welrozo placeholders are recycled here. The signature bitmaps are
        // just dropped by makeStaticResourceNull.
        if (welrozoFieldImage != null && !welrozoFieldImage.isRecycled()) {
            // The isRecycled checks let this method run more than once without error.
            welrozoFieldImage.recycle();
        }
        if (welrozoFieldImageBW != null && !welrozoFieldImageBW.isRecycled()) {
            welrozoFieldImageBW.recycle();
        }

        if (imageFieldImage != null && !imageFieldImage.isRecycled()) {
            imageFieldImage.recycle();
        }
        if (imageFieldImageBW != null && !imageFieldImageBW.isRecycled()) {
            imageFieldImageBW.recycle();
        }

    }

    /**
     * Meant to follow clearStaticResources, so the recycled bitmaps can no longer be reached
     * through the statics; the next makeResourcesReady decodes fresh ones.
     */
    public void makeStaticResourceNull(){

        try {

            welrozoFieldImage = null;
            welrozoFieldImageBW = null;

            imageFieldImage = null;
            imageFieldImageBW = null;

            signatureFieldImageBW = null;
            signatureFieldImage = null;

        }catch (Exception e){
            L.e(TAG , "makeStaticResourceNull static resource clear went wrong");
            e.printStackTrace();
        }
    }



    /**
     * True when nothing still needs placeholders: no document or pages, a SIGNED document
     * (ignoring case), or every unsigned image and welrozo field already has a colour or
     * grayscale file image. Signature fields never hold this up.
     */
    public boolean isFinishUsingStaticResources(){

        Discovered document = Document.document;

        if(document == null) return true;
        if(Document.document.getPages() == null) return true;

        boolean isFinish = true;

        if(Document.document.getState().equalsIgnoreCase("SIGNED")) {
            return true;
        }

        Pages[] pages = Document.document.getPages();

        for(Pages p : pages){
            Fields[] fields = p.getFields();
            for(Fields f : fields) {

                // Signed fields are skipped whatever images they hold.
                if(f.getFieldInput().isSignedField()) continue;
                if(f.getKind().getName().equalsIgnoreCase("image") ||
                        f.getKind().getName().equalsIgnoreCase("welrozo")) {

                    // an unsigned image or video field without any field image is still pending
                    if(f.getKind().getFileImageGrayScale() == null && f.getKind().getFileImage() == null){
                        // No early exit: the scan continues, but the result stays false.
                        isFinish = false;
                    }
                }

            }
        }

        return isFinish;
    }




}
