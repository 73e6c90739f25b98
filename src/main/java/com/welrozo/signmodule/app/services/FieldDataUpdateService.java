/*
 * Keeps the shared FieldData entries in Document.fieldDataList in step when one field's input
 * changes. A field links to another field through useInputFrom, which holds that other field's
 * position. updateUsePreviousFieldDataObject pushes a source's photo and video onto the fields
 * that point at it, and updateUseInputFromWelrozoField copies a video path the other way.
 * resetUsePreviousFields clears every linked field through resetFieldData. Entries are changed in
 * place, and the loops return without change while the list is null, so the document must be
 * loaded first.
 */
package com.welrozo.signmodule.app.services;

import com.welrozo.signmodule.app.docProcess.Document;
import com.welrozo.signmodule.app.docProcess.FieldData;
import com.welrozo.signmodule.app.documentdata.FieldInput;
import com.welrozo.signmodule.app.documentdata.Fields;
import com.welrozo.signmodule.app.models.util.Helpers;
import com.welrozo.signmodule.app.models.util.L;

public class FieldDataUpdateService {

    private final String TAG = "FieldDataUpdateService";

    /**
     * Copies from a source field into each field whose useInputFrom matches the source's position,
     * ignoring case. Only values the target still lacks are filled, so an earlier choice is never
     * overwritten. "image" targets take the photo and its path; "welrozo" targets take the photo
     * and the video path. For example, a source at position "1.2" that has a photo path fills a
     * target whose useInputFrom is "1.2" and whose path is still null.
     */
    public void updateUsePreviousFieldDataObject(FieldData fieldData){

        if(fieldData == null) return;

        if(Document.fieldDataList == null) return;

        for(FieldData eachFieldData : Document.fieldDataList ){

            if(eachFieldData.getUseInputFrom() != null){

                if(eachFieldData.getUseInputFrom().equalsIgnoreCase(fieldData.getFieldPosition())) {

                    if (eachFieldData.getName().equals("image")) {
                        if (eachFieldData.getPhotoIdimage() == null && fieldData.getPhotoIdimage() != null) {
                            eachFieldData.setPhotoIdimage(fieldData.getPhotoIdimage());
                        }
                        if (eachFieldData.getPhotoidPath() == null && fieldData.getPhotoidPath() != null) {
                            eachFieldData.setPhotoidPath(fieldData.getPhotoidPath());
                        }
                    }

                    if (eachFieldData.getName().equals("welrozo")) {
                        if (eachFieldData.getPhotoIdimage() == null && fieldData.getPhotoIdimage() != null) {
                            eachFieldData.setPhotoIdimage(fieldData.getPhotoIdimage());
                        }
                        if (eachFieldData.getVideoPath() == null && fieldData.getVideoPath() != null) {
                            eachFieldData.setVideoPath(fieldData.getVideoPath());
                        }
                    }

                }
            }

        }

    }

    /**
     * Works the other way round: the given field is the one that uses input. The field at the
     * position named in its useInputFrom receives its video path if that field has none. Positions
     * are compared exactly here. A null useInputFrom matches nothing, but every entry's own
     * position must be non-null.
     */
    public void updateUseInputFromWelrozoField(FieldData fieldData){

        if(fieldData == null) return;

        if(Document.fieldDataList == null) return;

        for(FieldData eachFieldData : Document.fieldDataList ){

            if(eachFieldData.getFieldPosition().equals(fieldData.getUseInputFrom())){

                if (eachFieldData.getVideoPath() == null && fieldData.getVideoPath() != null) {
                    eachFieldData.setVideoPath(fieldData.getVideoPath());
                }
            }

        }
    }

    /**
     * Stores the saved file references from a FieldInput onto the FieldData at the same position,
     * and only non-null inputs overwrite. An "image" field takes the photo path and small photo. A
     * "welrozo" field takes the small thumbnail into the same small-photo slot. Helpers.getField
     * must find a Fields for the position, otherwise nothing changes.
     */
    public void updateFieldDataObjectImageResource(FieldInput fieldInput){


        if(Document.fieldDataList == null) return;
        if(fieldInput == null) return;

        Fields fields = new Helpers().getField(fieldInput.getFieldPosition());

        if(fields == null) return;

        for(FieldData fieldData : Document.fieldDataList ){

            if(fieldData.getFieldPosition().equals(fieldInput.getFieldPosition())){

                if(fieldData.getName().equalsIgnoreCase("image")){

                    if(fieldInput.getPhotoidPath() != null){
                        fieldData.setPhotoidPath(fieldInput.getPhotoidPath());
                    }
                    if(fieldInput.getPhotoidSmall() != null){
                        fieldData.setPhotoIdimageSmall(fieldInput.getPhotoidSmall());
                    }
                }

                if(fieldData.getName().equalsIgnoreCase("welrozo")){

                    if(fieldInput.getThumbnailSmall() != null){
                        fieldData.setPhotoIdimageSmall(fieldInput.getThumbnailSmall());
                    }
                }

                // Positions are treated as unique, so the loop stops at the first match.
                break;

            }

        }

    }



    /**
     * Returns a field to its unfilled state: clears the images, thumbnails, path, user data and
     * the useInputFrom link, and sets the fill and upload flags to false. An unknown position does
     * nothing.
     */
    public void resetFieldData(String fieldPosition){

        FieldDataInfoService fieldDataInfoService = new FieldDataInfoService();

        FieldData fieldData = fieldDataInfoService.getFieldDataObject(fieldPosition);

        if(fieldData == null) return;

        fieldData.setPhotoIdimage(null);
        fieldData.setPhotoIdimageSmall(null);
        fieldData.setVideoThumSmall(null);
        fieldData.setVideoThum(null);
        fieldData.setPhotoidPath(null);
        fieldData.setUserData(null);
        fieldData.setUseInputFrom(null);

        fieldData.setFillStatus(false);

        fieldData.setUploadError(false);
        fieldData.setUploading(false);
        fieldData.setUploadSuccess(false);

    }

    /**
     * Used when a source field is cleared. Every field that took its input from this position,
     * compared ignoring case, is reset too, and that reset also drops its link back.
     */
    public void resetUsePreviousFields(String fieldPosition){

        if(Document.fieldDataList == null) return;
        if(fieldPosition == null) return;

        for(FieldData fieldData : Document.fieldDataList) {

            if(fieldData.getUseInputFrom() != null){

                if(fieldData.getUseInputFrom().equalsIgnoreCase(fieldPosition)) {

                       resetFieldData(fieldData.getFieldPosition());
                }
            }

        }

    }


    /**
     * Clears the signedField flag on fields where isBelongs is true. If the state of the getMe()
     * entry is SIGNED (ignoring case), the flags are kept instead. A missing document or getMe()
     * entry is logged and skipped.
     */
    public void resetMeSavedFieldStates(){

        if(Document.document == null) {
            L.e(TAG, "Document not found");
            return;
        }
        if(Document.document.getMe() == null) {
            L.e(TAG, "Document ME not found");
            return;
        }
        if(Document.fieldDataList == null) return;

        if(Document.document.getMe().getState().equalsIgnoreCase("SIGNED")){

            return;
        }

        for(FieldData fieldData : Document.fieldDataList){

            if(fieldData.isBelongs()){

                fieldData.setSignedField(false);
            }

        }
    }



}
