/*
 * Holds a field kind's type, name and image URLs, receives up to three bitmaps through
 * ImageUpdatable, and derives grayscale copies of the first two on demand. updateImage,
 * updateImage2 and updateImage3 store into fileImage, fileImage2 and fileImage3, while
 * getDownloadUrl hands out fieldImage_url and setImagePath records imagePath. The overloads that
 * take an Activity build the grayscale copy from the matching colour bitmap the first time one is
 * present and cache it in fileImageGrayScale or fileImage2GrayScale. getGrayscaleImage converts by
 * drawing the source desaturated onto a new bitmap and then multiplying
 * ConstantVariables.noiceBitmap, tiled, over it.
 */
package com.welrozo.signmodule.app.documentdata;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;

import com.welrozo.signmodule.app.constantVars.ConstantVariables;
import com.welrozo.signmodule.app.models.ErrorHandel;

public class Kind implements ImageUpdatable{
    private String type;
    private String name;

    public String getFieldImage_url() {
        return fieldImage_url;
    }

    public void setFieldImage_url(String fieldImage_url) {
        this.fieldImage_url = fieldImage_url;
    }

    private String fieldImage_url;

    public String getDisplayImage() {
        return displayImage;
    }

    public void setDisplayImage(String displayImage) {
        this.displayImage = displayImage;
    }

    private String displayImage;
    private Bitmap fileImage2;

    public Bitmap getFileImage3() {
        return fileImage3;
    }

    public void setFileImage3(Bitmap fileImage3) {
        this.fileImage3 = fileImage3;
    }

    private Bitmap fileImage3;

    public Bitmap getFileImage2() {
        return fileImage2;
    }

    public void setFileImage2(Bitmap fileImage2) {
        this.fileImage2 = fileImage2;
    }

    private Bitmap fileImage;

    public Bitmap getFileImage() {
        return fileImage;
    }

    public void setFileImage(Bitmap fileImage) {
        this.fileImage = fileImage;
    }

    /**
     * imagePath is set only through setImagePath from the interface, while imagePathBW and
     * imagePathCheckBoxChecked have their own plain setters.
     */
    private String imagePath,imagePathBW,imagePathCheckBoxChecked;
    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public String getImagePath() {
        return imagePath;
    }

    public String getImagePathBW() {
        return imagePathBW;
    }

    public void setImagePathBW(String imagePathBW) {
        this.imagePathBW = imagePathBW;
    }

    public String getImagePathCheckBoxChecked() {
        return imagePathCheckBoxChecked;
    }

    public void setImagePathCheckBoxChecked(String imagePathCheckBoxChecked) {
        this.imagePathCheckBoxChecked = imagePathCheckBoxChecked;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public void updateImage(Bitmap image) {
        // Uses the plain setFileImage, so no grayscale copy is made here; getFileImage(Activity)
        // builds it later.
        System.out.println("Image downloaded complete"+image);
        setFileImage(image);
    }

    @Override
    public String getDownloadUrl() {
        return getFieldImage_url();
    }

    @Override
    public void setImagePath(String filePath) {
        this.imagePath = filePath;
    }

    @Override
    public void updateImage2(Bitmap image) {
        // Writes the field directly and leaves fileImage2GrayScale untouched.
        this.fileImage2 = image;
    }

    @Override
    public void updateImage3(Bitmap image) {
        this.fileImage3 = image;

    }

    private Bitmap fileImage2GrayScale;
    public Bitmap getFileImage2GrayScale() {
        return fileImage2GrayScale;
    }
    /**
     * Returns the cached value only: unlike getFileImage2(Activity), it never builds the grayscale
     * copy, so it returns null until something else has filled it.
     */
    public Bitmap getFileImage2GrayScale(Activity mActivity) {
        return fileImage2GrayScale;
    }

    public void setFileImage2GrayScale(Bitmap fileImage2GrayScale) {
        this.fileImage2GrayScale = fileImage2GrayScale;
    }
    private Bitmap fileImageGrayScale;

    public Bitmap getFileImageGrayScale() {
        return fileImageGrayScale;
    }

    public void setFileImageGrayScale(Bitmap fileImageGrayScale) {
        this.fileImageGrayScale = fileImageGrayScale;
    }

    /**
     * Returns the grayscale copy, not the colour bitmap. The first call made while a colour image
     * is present converts it and caches the result, and later calls return the cache. The cache is
     * kept even if fileImage is replaced, so setFileImageGrayScale(null) is needed to force a
     * rebuild.
     */
    public Bitmap getFileImage(Activity mActivity) {
        if(getFileImage()!=null && fileImageGrayScale==null){
            fileImageGrayScale = getGrayscaleImage(getFileImage());
        }
        return fileImageGrayScale;
    }

    /**
     * Stores the colour bitmap and converts it right away only if no grayscale copy exists yet; if
     * one is already cached, the new bitmap is stored but the old grayscale copy stays.
     */
    public void setFileImage(Activity mActivity, Bitmap fileImage) {
        this.fileImage = fileImage;
        if(getFileImage()!=null && fileImageGrayScale==null){
            fileImageGrayScale = getGrayscaleImage(getFileImage());
        }
    }

    /**
     * Same caching rule as setFileImage(Activity, Bitmap), applied to fileImage2 and
     * fileImage2GrayScale.
     */
    public void setFileImage2(Activity mActivity, Bitmap fileImage2) {
        this.fileImage2 = fileImage2;
        if(getFileImage2()!=null && fileImage2GrayScale==null){
            fileImage2GrayScale = getGrayscaleImage(getFileImage2());
        }
    }
    public Bitmap getFileImage2(Activity mActivity) {
        if(getFileImage2()!=null && fileImage2GrayScale==null){
            fileImage2GrayScale = getGrayscaleImage(getFileImage2());
        }
        return fileImage2GrayScale;
    }

    /**
     * Returns null for a null input; otherwise returns a new ARGB_8888 bitmap with the source's
     * width and height, drawing from the source without modifying it.
     */
    public Bitmap getGrayscaleImage( Bitmap bitmap){
        if(bitmap==null) {
            return bitmap;
        }

        ErrorHandel.errorMessageSpecial("Kind", "getGrayscaleImage have source");

        ErrorHandel.errorMessageSpecial("Kind", "getGrayscaleImage source width"+bitmap.getWidth());
        ErrorHandel.errorMessageSpecial("Kind", "getGrayscaleImage source height"+bitmap.getHeight());
        ErrorHandel.errorMessageSpecial("Kind", "getGrayscaleImage source config"+bitmap.getConfig());

        Bitmap grayscaleBitmap = Bitmap.createBitmap(
                bitmap.getWidth(),
                bitmap.getHeight(),
                Bitmap.Config.ARGB_8888);

        // Every conversion reads the same static texture from ConstantVariables.
        Bitmap noise =null;
        try{
            noise = ConstantVariables.noiceBitmap;
        }catch(Exception e){
            e.printStackTrace();
        }


        // REPEAT on both axes tiles the texture, so a texture smaller than the image is repeated
        // across it rather than stretched or edge-clamped.
        BitmapShader shader = new BitmapShader(noise,
                Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        ColorMatrix cm = new ColorMatrix();
        // Saturation 0 maps every drawn colour to a gray of matching brightness.
        cm.setSaturation(0);
        ColorMatrixColorFilter f = new ColorMatrixColorFilter(cm);
        Paint grayscalePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        grayscalePaint.setColorFilter(f);
        Canvas c = new Canvas(grayscaleBitmap);
        c.drawBitmap(bitmap, 0, 0, grayscalePaint);
        // The colour filter is cleared so the second draw applies only the texture and does not
        // desaturate a second time.
        grayscalePaint.setColorFilter(null);
        grayscalePaint.setShader(shader);
        // MULTIPLY scales each canvas channel by the texture channel: for opaque pixels, a gray of
        // 200 under a texel of 128 becomes about 200*128/255 ≈ 100. White texels therefore keep
        // the gray and darker texels shade it.
        grayscalePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.MULTIPLY));
        c.drawRect(0, 0, c.getWidth(), c.getHeight(), grayscalePaint);
        return grayscaleBitmap;
    }
}
