/*
 * Restyles and repositions the VField views on the document pages so each one shows its FieldData:
 * text and date fields show their value, possibly shortened; fields with a small photo image show
 * it as their background; checkboxes show a checked or unchecked image. updateAll walks the shared
 * Document.buttonList and calls updateUI for each view. Page and field geometry come from Helpers
 * and PageCreate. Checkbox images are looked up on the matching Fields in the pages of
 * Document.document.
 */
package com.welrozo.signmodule.app.services;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.welrozo.signmodule.app.customViews.VField;
import com.welrozo.signmodule.app.docProcess.Document;
import com.welrozo.signmodule.app.docProcess.FieldData;
import com.welrozo.signmodule.app.docProcess.PageCreate;
import com.welrozo.signmodule.app.documentdata.Fields;
import com.welrozo.signmodule.app.documentdata.Pages;
import com.welrozo.signmodule.app.models.CreatePdf;
import com.welrozo.signmodule.app.models.ErrorHandel;
import com.welrozo.signmodule.app.models.util.Helpers;

public class UIUpdateService {
    Activity activity;
    final String TAG="UIUpdateService";

    public UIUpdateService(Activity activity){
        this.activity=activity;
    }

    /**
     * Does nothing when the shared field data list is null or empty, even though the loop walks
     * buttonList rather than that list.
     */
    public void updateAll(){
        if(Document.fieldDataList==null){
            return;
        }
        if(Document.fieldDataList.size()==0){
            return;
        }
        for(VField vField : Document.buttonList){
            updateUI(vField);
        }
    }


    /*Update UI for just single field(VField)*/
    public void updateUI(VField vField){
        if(vField==null)
            return;
        FieldData fieldData = vField.getFieldData();

        if(fieldData==null){
            return;
        }
        // A new PageCreate supplies pagelayoutW and devicePageHeight, which the position and size
        // calculations below need.
        PageCreate pageCreate = new PageCreate();
        Helpers helpers = new Helpers();
        Pages page = helpers.getPage(fieldData.getPageNumber());
        Fields field = helpers.getField(fieldData.getFieldPosition());


        //TEXT,DATE,SIGNATURE
        if(fieldData.getUserData()!=null && (
                fieldData.getType().equalsIgnoreCase("TEXT") ||
                        fieldData.getType().equalsIgnoreCase("DATE")
        )){



                /*text field*/

            if(fieldData.getName().equalsIgnoreCase("signature") && fieldData.getUserData()!=null){
                // The cleaned signature is stored back into the field data before it is formatted
                // for display, so later reads of getUserData see the cleaned form.
                fieldData.setUserData(pageCreate.cleanSignatureData(fieldData.getUserData()));
                vField.setText(pageCreate.makeSignatureData(fieldData.getUserData()));
            }else{
                String fieldUserData=fieldData.getUserData();
                // The value is cut for display only: a 25-character value shows its first 20
                // characters followed by five dots, while fieldData keeps the full text.
                if(fieldUserData.length()>20){
                    fieldUserData=fieldUserData.substring(0,20)+".....";
                }
                vField.setText(fieldUserData);
            }

            vField.setBackgroundColor(Color.TRANSPARENT);
            vField.setGravity(Gravity.LEFT);
                /*when text created ,set color of text and text size */
            vField.setTextColor(0xff3C53C7);
            vField.setTextSize(9 * CreatePdf.zoom);


            // Wrap content is set first; the height is then replaced by the computed image height
            // below.
            vField.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            vField.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;

            //calculate position and height of field
            float left_t = pageCreate.makeLeft(page,field,pageCreate.pagelayoutW);
            float top_t = pageCreate.makeTop(page,field,pageCreate.devicePageHeight);
            double height_t = pageCreate.makeImageHeight(page,field,pageCreate.devicePageHeight);
            vField.getLayoutParams().height = (int) height_t;

            vField.setX(left_t);
            // The computed top acts as the bottom edge of the view, so Y is top minus height; for
            // example, top 500 and height 40 place the view at Y 460.
            vField.setY((float) (top_t - height_t));

        }

        //all type of fields photo,video
        if(fieldData.getPhotoIdimageSmall()!=null){


            //photoId filed or video field
            int field_actual_width = field.getScreenPos().getWidth();
            int field_actual_height = field.getScreenPos().getHeight();

            // The height is scaled to the device page, and PageCreate derives the width from the
            // field's screen width, its screen height and that scaled height.
            double field_height = pageCreate.makePhotoIdHeight(page,field,pageCreate.devicePageHeight);

            double field_width = pageCreate.makePhotoIdWidth(page,field_actual_width,field_actual_height,field_height);


            vField.setBackground( new BitmapDrawable(activity.getResources(),fieldData.getPhotoIdimageSmall()));
            // The layout params are replaced with RelativeLayout params, so the parent layout must
            // accept RelativeLayout.LayoutParams.
            ViewGroup.LayoutParams params = new RelativeLayout.LayoutParams( (int) field_width, (int) field_height);
            vField.setLayoutParams(params);

            float left_path = pageCreate.makeLeft(page,field, pageCreate.pagelayoutW);
            float top_path = pageCreate.makeTop(page,field, pageCreate.devicePageHeight);
            vField.setX(left_path);
            vField.setY((float) (top_path-field_height));

            if(fieldData.getType().equalsIgnoreCase("VIDEO")){
            }
        }

        // check boxes
        if(fieldData.getName().equalsIgnoreCase("checkbox")){
            // A checkbox with no value returns before any image change; values other than "1" or
            // "0" also leave the background unchanged.
            if(fieldData.getUserData() == null)
                return;
            if(fieldData.getUserData().equals("1")){
                //check
                Bitmap bitmap=getCheckedFieldImage(fieldData.getFieldPosition());
                if(bitmap!=null){
                    vField.setBackground(new BitmapDrawable(activity.getResources(),bitmap));
                }
            }
            if(fieldData.getUserData().equals("0")){
                Bitmap bitmap=getUncheckedFieldImage(fieldData.getFieldPosition());
                if(bitmap!=null){
                    vField.setBackground(new BitmapDrawable(activity.getResources(),bitmap));
                }
            }
        }

    }


    /**
     * Reads the text before the first dot as the page index, so "3.7" looks on page 3. It returns
     * FileImage2 of the field on that page whose position matches exactly, or null if none
     * matches. A position without a dot or without a numeric prefix makes substring or valueOf
     * throw.
     */
    public Bitmap getCheckedFieldImage(String fieldPosition){
        Bitmap fileImage2=null;
        int pos = fieldPosition.indexOf(".");
        String de = fieldPosition.substring(0,pos);
        ErrorHandel.errorMessageSpecial("CreatePDF",de);

        int index = Integer.valueOf( fieldPosition.substring(0, fieldPosition.indexOf(".")));
        Fields[] fields = Document.document.getPages()[index].getFields();
        for(Fields fields1 : fields){
            if(fields1.getFieldPosition().equals(fieldPosition)){
                fileImage2=fields1.getKind().getFileImage2();
                break;
            }
        }
        return fileImage2;
    }

    /**
     * Uses the same lookup as getCheckedFieldImage but returns FileImage3 of the field's kind.
     */
    public Bitmap getUncheckedFieldImage(String fieldPosition){
        Bitmap fileImage2=null;
        int pos = fieldPosition.indexOf(".");
        String de = fieldPosition.substring(0,pos);
        ErrorHandel.errorMessageSpecial("CreatePDF",de);

        int index = Integer.valueOf( fieldPosition.substring(0, fieldPosition.indexOf(".")));
        Fields[] fields = Document.document.getPages()[index].getFields();
        for(Fields fields1 : fields){
            if(fields1.getFieldPosition().equals(fieldPosition)){
                fileImage2=fields1.getKind().getFileImage3();
                break;
            }
        }
        return fileImage2;
    }


}
