/*
 * Builds the JSON for filled field values: getJson turns each qualifying FieldData into an output
 * Field inside a FinalJson, choosing the data value by the kind that getKindName looks up in
 * Document.document's pages. After Gson serialization the JSON is parsed back into a map so that
 * entries whose positions were collected in tobeEdit can be given an extra flashUsed=false
 * property. get builds a Positions from a field's photo image size and its screen position on the
 * page. Both lookups read the static Document state, which must already be loaded.
 */
package com.welrozo.signmodule.app.upload;

import android.util.Log;

import com.google.gson.Gson;
import com.welrozo.signmodule.app.config.DocumentConfig;
import com.welrozo.signmodule.app.docProcess.Document;
import com.welrozo.signmodule.app.docProcess.FieldData;
import com.welrozo.signmodule.app.documentdata.Fields;
import com.welrozo.signmodule.app.documentdata.Pages;
import com.welrozo.signmodule.app.models.CreatePdf;
import com.welrozo.signmodule.app.models.output.FinalJson;
import com.welrozo.signmodule.app.models.output.Positions;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class JsonGen {

    private final String TAG = "JsonGen";

    /**
     * getJson adds to this instance field and never clears it, so a second call on the same
     * instance still marks positions collected in the first.
     */
    List<String> tobeEdit = new ArrayList<>();

    public String getJson(List<FieldData> n, boolean isfinal) {
        FinalJson m = new FinalJson();
        m.setIsFinal(isfinal);
        m.setLegalName(CreatePdf.fullName);
        m.setInitials(CreatePdf.initilas);


        for (FieldData b : n) {
            if (b.isBelongs()) {
                if (b.isFillStatus()) {
                    // A field is included only if it belongs, is filled, and either needs no
                    // upload or its upload succeeded; fields with pending or failed uploads are
                    // left out.
                    if (!b.isUploadable() || b.isUploadSuccess()) {
                        com.welrozo.signmodule.app.models.output.Field k = new com.welrozo.signmodule.app.models.output.Field();
                        String  KindName = getKindName(b.getFieldPosition());
                        Log.e(TAG,"");
                        Log.e(TAG,"b.getName : "+b.getName()+" KindName : "+KindName);
                        Log.e(TAG,"");
                        // Image and hand signature fields send the literal word "image" in place
                        // of user data.
                        if (KindName.equals("image") || KindName.equals("handsignature")) {
                            k.setData("image");
                            k.setUseInputFrom(b.getUseInputFrom());
                        } else if (KindName.equals("welrozo")) {
                            tobeEdit.add(b.getFieldPosition());
                            k.setData(getFullName());
                            k.setRecordedSeconds(b.getVideoDuration());
                            k.setUseInputFrom(b.getUseInputFrom());
                        } else if (KindName.equals("signature")) {
                            // Signature values are wrapped in slashes, so user data abc becomes
                            // "/abc/"; any other kind sends its user data as text, where null
                            // becomes "null".
                            k.setData("/" + b.getUserData() + "/");
                        } else {
                            k.setData("" + b.getUserData());
                        }
                        k.setFieldPosition(b.getFieldPosition());
                        // Gson leaves out null fields by default, so screenPos does not appear in
                        // the output.
                        k.setScreenPos(null);
                        k.setState("FILLED");
                        m.getFieldInputs().add(k);
                    }
                }
            }
        }

        String json = new Gson().toJson(m);
        try {
            // Parsing into a generic map lets a property be added to individual entries by key.
            Map<String, Object> jsonMap = new Gson().fromJson(json, Map.class);
            List<Map<String,Object>> fieldInputs = (List<Map<String,Object>>)jsonMap.get("fieldInputs");
            for(Map<String,Object> objectMap : fieldInputs ) {
                for (String fieldPosition : tobeEdit) {
                    if(objectMap.get("fieldPosition").equals(fieldPosition)) {
                        objectMap.put("flashUsed",false);
                    }
                }
            }
            json = new Gson().toJson(jsonMap);
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure while editing the map, such as a missing fieldInputs list, makes the
            // method return null rather than the unedited JSON.
            json = null;
        }
        System.out.println("FINAL JSON "+json);
        return json;
    }

    /**
     * Returns the photo image size of the FieldData at position n together with the screen
     * position of the page field with that position, or null when nothing matches.
     */
    public Positions get(String n) {

        for (FieldData b : Document.fieldDataList) {
            if (b.getFieldPosition().equals(n)) {
                Positions p = new Positions();
                p.setHeight(b.getPhotoIdimage().getHeight());
                p.setWidth(b.getPhotoIdimage().getWidth());
                for (Pages pa : Document.document.getPages()) {
                    for (Fields f : pa.getFields()) {
                        if (b.getFieldPosition().equals(f.getFieldPosition())) {
                            p.setLeft(f.getScreenPos().getLeft());
                            p.setTop(f.getScreenPos().getTop());
                            return p;
                        }
                    }
                }
            }
        }
        return null;
    }


    /**
     * break leaves only the inner loop, so if a position appeared on several pages the last match
     * wins; null is returned when nothing matches.
     */
    public String getKindName(String n) {
        String kindName  = null;
        for (Pages pa : Document.document.getPages()) {
            for (Fields f : pa.getFields()) {
                if (f.getFieldPosition().equals(n)) {
                    kindName = f.getKind().getName();
                    break;
                }
            }
        }
        return kindName;
    }

    /**
     * Prefers the signer name from DocumentConfig and falls back to CreatePdf.fullName, the same
     * value getJson uses as the legal name.
     */
    public String getFullName() {
        if(DocumentConfig.Companion.getInstance().getSignerFullName() != null) {
            return DocumentConfig.Companion.getInstance().getSignerFullName();
        }
        return CreatePdf.fullName;
    }

}
