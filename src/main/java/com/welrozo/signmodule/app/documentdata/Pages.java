/*
 * Holds one page's number, image URL, image, input flag, position and fields, and acts as a
 * single-image ImageUpdatable target: getDownloadUrl returns pageImage_url, updateImage stores
 * into pageImage, and setImagePath records the file path. updateImage2 and updateImage3 have empty
 * bodies, so second and third images passed in through the interface are dropped.
 */
package com.welrozo.signmodule.app.documentdata;

import android.graphics.Bitmap;

public class Pages implements ImageUpdatable{
private int pageNumber;
    private String pageImage_url;
    private Bitmap pageImage;
    private boolean needsInput;
    private PagePosition pagePosition;
    private Fields[]fields;
    private String imagePath;

    public int getPageNumber() {
        return pageNumber;
    }

    public void setPageNumber(int pageNumber) {
        this.pageNumber = pageNumber;
    }

    public String getPageImage_url() {
        return pageImage_url;
    }

    public void setPageImage_url(String pageImage_url) {
        this.pageImage_url = pageImage_url;
    }

    public Bitmap getPageImage() {
        return pageImage;
    }

    public void setPageImage(Bitmap pageImage) {
        this.pageImage = pageImage;
    }

    public boolean isNeedsInput() {
        return needsInput;
    }

    public void setNeedsInput(boolean needsInput) {
        this.needsInput = needsInput;
    }

    public PagePosition getPagePosition() {
        return pagePosition;
    }

    public void setPagePosition(PagePosition pagePosition) {
        this.pagePosition = pagePosition;
    }

    /**
     * Returns an empty array when fields is null, so loops over a page's fields run zero times
     * instead of throwing.
     */
    public Fields[] getFields() {
        if(fields==null) {
            return new Fields[0];
        }
        return fields;
    }

    public void setFields(Fields[] fields) {
        this.fields = fields;
    }



    /**
     * There is no plain setter; setImagePath from the interface is the only way this value is set.
     */
    public String getImagePath() {
        return imagePath;
    }
    @Override
    public void updateImage(Bitmap image) {
        System.out.println("Image downloaded complete "+image);
        setPageImage(image);
    }

    @Override
    public void updateImage2(Bitmap image) {

    }
    @Override
    public void updateImage3(Bitmap image) {

    }

    @Override
    public String getDownloadUrl() {
        return getPageImage_url();
    }

    @Override
    public void setImagePath(String filePath) {
        this.imagePath = filePath;
    }
}
