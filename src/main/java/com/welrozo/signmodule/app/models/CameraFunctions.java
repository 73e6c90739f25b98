/*
 * Image helpers that work on the media store and on the static CreatePdf.buttonListcopy list of
 * button data. One group reads images: the path of the most recently added media-store image, a
 * decode of a file with its EXIF rotation applied, and the file path of a bitmap after inserting
 * it into the media store. The other group finds and overwrites photo-id images and video
 * thumbnails on belonging buttons, keyed by each button's field position. getphotoPath and
 * getImageRealPath call this Activity's own content resolver, so they need an instance attached to
 * a context.
 */
package com.welrozo.signmodule.app.models;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

import com.welrozo.signmodule.app.documentdata.ButtonData;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class CameraFunctions extends Activity {


    public String getphotoPath()
    {
        String  photoPath=null;
        ContentResolver resolver= getContentResolver();
        String[] projection={MediaStore.Images.Media.DATA,MediaStore.Images.Media.DATE_ADDED,MediaStore.Images.ImageColumns.ORIENTATION};
        // Rows come back in ascending DATE_ADDED order and the loop keeps overwriting photoPath,
        // so the path from the last row, the newest added image, is what survives.
        Cursor cursor=resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,projection,MediaStore.Images.Media.DATE_ADDED,null,MediaStore.Images.Media.DATE_ADDED+" ASC");
        if(cursor!=null && cursor.moveToFirst() ){
            do{
                // Uri.parse followed by toString hands back the stored DATA string, a file path,
                // unchanged.
                Uri uri=Uri.parse(cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.DATA)));
                photoPath=uri.toString();
            }while(cursor.moveToNext());
        }
        if(cursor!=null){
            cursor.close();
        }
        // Both branches return photoPath, which is null when the query failed or found no rows.
        if(photoPath!=null){

            return photoPath;
        }else {
            return null;
        }

    }




    public Bitmap imageRotate(String photoPath)
    {
            String imagePath = photoPath;
            try {
                File imageFile = new File(imagePath);

                ExifInterface exif = new ExifInterface(imageFile.getPath());
                int orientation = exif.getAttributeInt(
                        ExifInterface.TAG_ORIENTATION,
                        ExifInterface.ORIENTATION_NORMAL);

                int angle = 0;

                // Only the three pure rotations map to an angle; normal, undefined and mirrored
                // orientations leave it at 0, so the bitmap is copied unrotated.
                if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
                    angle = 90;
                } else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
                    angle = 180;
                } else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
                    angle = 270;
                }

                Matrix mat = new Matrix();
                // For ORIENTATION_ROTATE_90 a 4000 x 3000 pixel file comes back as a 3000 x 4000
                // bitmap.
                mat.postRotate(angle);

                BitmapFactory.Options options = new BitmapFactory.Options();
                // Keeps the decoded bitmap at the file's pixel size with no density scaling.
                options.inScaled=false;
                FileInputStream fis = new FileInputStream(imageFile);
                Bitmap bmp;
                try {
                    bmp = BitmapFactory.decodeStream(fis, null, options);
                } finally {
                    fis.close();
                }
                // decodeStream yields null for data it cannot decode, and that null is passed on.
                if (bmp == null) {
                    return null;
                }
                System.out.println("bmp width : "+bmp.getWidth()+" bmp height : "+bmp.getHeight());
                Bitmap b = Bitmap.createBitmap(bmp,0,0,bmp.getWidth(), bmp.getHeight(), mat, true);

                return  b;
            } catch (IOException e) {
                Log.w("TAG", "-- Error in setting image");
            } catch (OutOfMemoryError oom) {
                Log.w("TAG", "-- OOM Error in setting image");
            }


          return  null;

    }












    public String getImageRealPath(Context context, Bitmap bitmap)
    {
        ContentResolver inContext= context.getContentResolver();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        // insertImage stores a copy of the bitmap in the media store under the title "Title" and
        // returns a content URI string, or null when the insert fails.
        String path = MediaStore.Images.Media.insertImage(inContext, bitmap, "Title", null);
        if (path == null) {
            return null;
        }
        Uri uri = Uri.parse(path);
        // Querying that URI gives the DATA column, the file path of the stored copy, which is what
        // this method returns.
        Cursor cursor = getContentResolver().query(uri, null, null, null, null);
        try {
            cursor.moveToFirst();
            int idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
            return cursor.getString(idx);
        } finally {
            // The cursor is closed only after the return value has been read.
            cursor.close();
        }
    }






    // save the image to the button at the given position

    public boolean saveImage(Bitmap bitmap,String position)
    {

        CameraFunctions cam=new CameraFunctions();

        boolean saved=false;

        // Only the first button whose field position matches gets the bitmap and is marked filled;
        // the result stays false when none matches, and the else branch logs for each button
        // passed over.
        for(ButtonData buttonData:CreatePdf.buttonListcopy){

            String depos=buttonData.getFieldPosition();


            if(depos.equals(position)){

                buttonData.setPhotoIdimage(bitmap);
                buttonData.setFillStatus(true);
                System.out.println("saved photoid : "+buttonData.getPhotoIdimage());

                saved=true;
                break;
            }else{
                System.out.println("this is not equal");
            }
        }



        return saved;

    }





    /**
     * Looks for belonging "photoid" buttons that already hold an image at a position other than
     * compareposition. Each hit overwrites firstbmap, so the image returned is from the last such
     * button in list order: with images at p1, p2 and p3 and compareposition p2, p3's image comes
     * back. Returns null when there is no hit.
     */
    public Bitmap hasMorePhotoIDs(String compareposition)
    {

        int count=0;
        Bitmap firstbmap=null;

        for(ButtonData button:CreatePdf.buttonListcopy){

            boolean isBelongs=button.isBelongs();


            if(isBelongs){

                String buttonname=button.getName();

                if(buttonname.equals("photoid")){

                    Bitmap bmap=button.getPhotoIdimage();

                    if(bmap!=null){

                       String position=button.getFieldPosition();
                       if(!position.equals(compareposition)){
                           firstbmap=bmap;

                           count++;
                       }
                    }
                }

            }



        }

        if(count>0)
        {
            return firstbmap;
        }else{

            return null;
        }

    }






    /**
     * Sets bmap on every belonging "photoid" button that already has an image and marks it filled;
     * photo-id buttons without an image stay empty.
     */
    public void replacePhotoIds(Bitmap bmap)
    {

        for(ButtonData button:CreatePdf.buttonListcopy){

            boolean isBelongs=button.isBelongs();


            if(isBelongs){

                String buttonname=button.getName();

                if(buttonname.equals("photoid")){

                    Bitmap photoidimage=button.getPhotoIdimage();

                    if(photoidimage!=null){

                        button.setPhotoIdimage(bmap);
                        button.setFillStatus(true);

                    }
                }

            }



        }


    }









    /**
     * Returns a one-element list holding the first belonging welrozo button, other than
     * compareposition, that has both a thumbnail and user data. Returns null rather than an empty
     * list when none is found.
     */
    public List<ButtonData> hasMoreVideos(String compareposition)
    {

        boolean moreVideosdata=false;

        List<ButtonData> videoFiles=new ArrayList<ButtonData>();

        for(ButtonData button:CreatePdf.buttonListcopy){

            boolean isBelongs=button.isBelongs();
            if(isBelongs){

                String buttonname=button.getName();

                if(buttonname.equals("welrozo")){
                    Bitmap photoidimage=button.getPhotoIdimage();
                    String vdata=button.getUserData();

                    // A button counts only when both its thumbnail and its user data are set.
                    if(photoidimage!=null && vdata!=null){

                        String position=button.getFieldPosition();
                        if(!position.equals(compareposition)){

                            videoFiles.add(button);
                            moreVideosdata=true;
                            // Stopping at the first hit keeps the returned list at one element.
                            break;

                        }
                    }
                }

            }



        }

        if(moreVideosdata)
            return  videoFiles;
        else
            return  null;


    }//hasMoreVideos

    /**
     * Copies the first entry's thumbnail and user data onto every belonging welrozo button that
     * already has a thumbnail, the source included, and marks each one as uploaded. get(0) throws
     * on an empty list as soon as any button matches.
     */
    public void replaceVideos(List<ButtonData> replaceVideoFiles)
    {

        ErrorHandel.errorMessageSpecial("CameraFunction","replaceVideos CALLED -----------");

        for(ButtonData button:CreatePdf.buttonListcopy){

            boolean isBelongs=button.isBelongs();


            if(isBelongs){

                String buttonname=button.getName();

                if(buttonname.equals("welrozo")) {

                    Bitmap photoidimage = button.getPhotoIdimage();

                    if (photoidimage!=null) {

                        button.setPhotoIdimage(replaceVideoFiles.get(0).getPhotoIdimage());
                        button.setUserData(replaceVideoFiles.get(0).getUserData());
                        button.setFillStatus(true);
                        // These flags are set directly here without any upload taking place, and
                        // uploadable is switched on.
                        button.setUploadSuccess(true);
                        button.setUploadError(false);
                        button.setUploading(false);
                        button.setUploadable(true);
                    }
                }

            }

        }


    }






}
