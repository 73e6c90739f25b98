/*
 * Parses a signing document from JSON into the static Discovered model, gives every field the
 * input of the current signer or of an eligible other signer, and then flattens all fields into
 * the static fieldDataList of FieldData entries. All state lives in static fields, so every
 * Document instance reads and writes the same document, list, flags and listeners. Calls depend on
 * order: jsonToObject, which runs fillDocument and then replaceUrls, must come first, and
 * createFieldObjectList must run before the lookups and upload checks that scan fieldDataList. The
 * two completion checks either notify a registered listener or, when none is set, record the
 * outcome in static flags.
 */
package com.welrozo.signmodule.app.docProcess;

import android.app.Activity;

import com.google.gson.Gson;
import com.welrozo.signmodule.app.constantVars.FieldStates;
import com.welrozo.signmodule.app.customViews.VField;
import com.welrozo.signmodule.app.documentdata.Discovered;
import com.welrozo.signmodule.app.documentdata.FieldInput;
import com.welrozo.signmodule.app.documentdata.Fields;
import com.welrozo.signmodule.app.documentdata.Others;
import com.welrozo.signmodule.app.documentdata.Pages;
import com.welrozo.signmodule.app.models.CreatePdf;
import com.welrozo.signmodule.app.models.util.L;
import com.welrozo.signmodule.app.network.ImageDownloader;

import java.util.ArrayList;
import java.util.List;

public class Document {
    public static final String VIEW_DOCUMENT_SATE = "VIEW";
    public static final String SIGN_DOCUMENT_SATE = "SIGN";
    public static final String PREFILL_DOCUMENT_SATE = "PREFILL";
    /**
     * Shared parsed document, set by jsonToObject and reset to null when parsing or filling fails;
     * most methods here return early when it is null.
     */
    public static Discovered document;
    /**
     * Appended to by createFieldObjectList and scanned by isFinishAllUploads and
     * getFieldDataObject; nothing in this class clears it, so each build adds one more entry per
     * field.
     */
    public static List<FieldData> fieldDataList = new ArrayList<FieldData>();
    public static String documentState = "";
    public static List<VField> buttonList=new ArrayList<VField>();
    /**
     * Listener for isFinishAllUploads; when it is null the outcome goes to isAllUploadsSuccess and
     * isAllUploadsError instead.
     */
    public static AllUploadProgress uploadFinishCallback = null;
    /**
     * Listener for isFinishResourceDownload; when it is null, completion is stored in
     * isAllResourcesDownloaded and delivered on a later call once a listener is set.
     */
    public static DocResourceDownloadProgress resourceDownloadProgress = null;
    public static boolean isAllResourcesDownloaded = false;
    /**
     * Set only when uploads finish while no listener is registered; a callback delivery leaves
     * these flags unchanged.
     */
    public static boolean isAllUploadsSuccess = false;
    public static boolean isAllUploadsError = false;
    public static boolean isPrefill = false;

    private Activity activity;
    private final String TAG="Document";

    public Document()
    {

    }
    /**
     * createFieldObjectList passes this activity to PageCreate; the no-argument constructor leaves
     * it null.
     */
    public Document(Activity activity )
    {
        this.activity=activity;
    }

    /**
     * Any exception from parsing, filling or URL replacement is caught and logged, and document is
     * set to null so the null checks elsewhere treat the document as absent.
     */
    public void jsonToObject(String json)
    {
        Gson gson = new Gson();
        // Parse JSON to Java

        try{
            // Overwrites the shared document on every call; fieldDataList is not reset here.
            document = gson.fromJson(json, Discovered.class);
            fillDocument();
            // fillDocument returns quietly on a null document or null pages, but replaceUrls walks
            // the pages without a check, so JSON with no pages throws here and ends in the catch
            // block.
            replaceUrls();
        }catch (Exception ex)
        {
            String msg=ex.getMessage();
            L.e(TAG,"jsonToObject failed: "+msg);
            document=null;
        }

    }

    /**
     * Rewrites the image URL of text and date fields only, and only when
     * ImageDownloader.getDummyUrl returns a non-null value; otherwise the parsed URL stays.
     * Expects the document, its pages and each page's fields to be non-null.
     */
    public void replaceUrls()
    {
        for(Pages page: document.getPages())
        {
            for(Fields field: page.getFields())
            {
                // Types compare ignoring case, so "TEXT" and "Date" both match; a null kind or
                // type would throw.
                if(field.getKind().getType().equalsIgnoreCase("text") ||
                        field.getKind().getType().equalsIgnoreCase("date"))
                {
                    String fieldImageUrl=field.getKind().getFieldImage_url();
                    String url=ImageDownloader.getDummyUrl(fieldImageUrl);
                    if(url!=null)
                    {
                        // assign new url
                        field.getKind().setFieldImage_url(url);
                    }
                }
            }
        }
    }

    public void createPage()
    {

    }

    public void downloadResources()
    {
    }
    /**
     * Replaces the input of every field with the one chosen by getFieldInputFromMeOrOther, which
     * never returns null, so each field on a page with fields is given a non-null FieldInput.
     * Nothing changes when the document or its pages are null, and pages whose fields are null or
     * empty are skipped.
     */
    public void fillDocument()
    {

        if(document==null)
        {
            return;
        }

        if(document.getPages()==null)
        {
            return;
        }

        for(Pages pages: document.getPages())
        {
            if(pages.getFields()!=null && pages.getFields().length>0)
            {
                for(Fields fields: pages.getFields())
                {
                    fields.getFieldInput();
                    fields.setFieldInput(getFieldInputFromMeOrOther(fields));
                }
            }
        }
    }

    /**
     * Picks a field's input by matching its position: the current signer's inputs are searched
     * first and win outright, then other signers are searched, and when nothing matches an empty
     * FieldInput is returned. A matched input is marked as a signed field when its owner's state
     * is SIGNED or its own state is FILLED, both ignoring case.
     */
    public FieldInput getFieldInputFromMeOrOther(Fields fields)
    {
        String myFieldPosition=fields.getFieldPosition();
        boolean isPrefill=fields.isPreFill();

        // first check whether field is belonged to me
        if(document.getMe()!=null && document.getMe().getFieldInputs()!=null &&
                document.getMe().getFieldInputs().length>0)
        {
            FieldInput meFieldInput=getFieldInputFromArray(document.getMe().getFieldInputs(), myFieldPosition);
            if(meFieldInput!=null)
            {
               // check it whether the field filled and belongs to me, but that time document shuld be partial sign document
                if(document.getMe().getState().equalsIgnoreCase("SIGNED") || meFieldInput.getState().equalsIgnoreCase(FieldStates.FILLED))
                {
                    meFieldInput.setSignedField(true);
                }
                return meFieldInput;
            }
        }

        // field not belonged to me so check the other signers field inputs, but check the field is prefill field
        if(document.getOthers()!=null)
        {
            Others[] other_arr=document.getOthers();
            FieldInput other_Input=null;
            // The loop does not stop at a match, so when several eligible signers hold the same
            // position the last one in the array is returned, while each match is still marked
            // signed.
            for(Others others :other_arr)
            {
                if(others.getFieldInputs()!=null)
                {
                    // Another signer is searched only when its cname equals "pf" ignoring case or
                    // the document has a sequence. Example: with no sequence, signers A with cname
                    // "pf" and B both hold position "2", and only A's input is considered.
                    if(others.getCname().equalsIgnoreCase("pf") || document.isHasSequence())
                    {
                        // field may be in the other signers field input, simply check it
                        FieldInput otherFieldInput=getFieldInputFromArray(others.getFieldInputs(), myFieldPosition);
                        if(otherFieldInput!=null)
                        {
                            // check it whether the field filled and belongs to OTHER, but that time document shuld be partial sign document
                            if(others.getState().equalsIgnoreCase("SIGNED") || otherFieldInput.getState().equalsIgnoreCase(FieldStates.FILLED))
                            {
                                otherFieldInput.setSignedField(true);
                                L.e(TAG,"asdasd=========");
                            }
                            other_Input=otherFieldInput;
                        }
                    }
                }
            }

            if(other_Input!=null)
            {
                return other_Input;
            }
        }
        // field not belongs to me and my other signer

        return new FieldInput();
    }

    /**
     * Linear search returning the first input whose position equals the given one, or null when
     * none match or the array is empty. The given position must be non-null; null positions in the
     * array simply fail to match.
     */
    public FieldInput getFieldInputFromArray(FieldInput[] fieldInputs, String myFieldPosition)
    {
        FieldInput fieldInput=null;
        for(FieldInput input :fieldInputs)
        {
            if(myFieldPosition.equals(input.getFieldPosition()))
            {
                fieldInput=input;
                break;
            }
        }
        return  fieldInput;
    }

    /**
     * Builds one FieldData per field and appends it to fieldDataList, copying position, kind name
     * and type, page number, screen position and input values. Each page's fields array must be
     * non-null, since unlike fillDocument this loop does not check it; a null input just skips the
     * input-based values.
     */
    public void createFieldObjectList()
    {
        PageCreate  pageCreate=new PageCreate(activity);
        if(document==null)
        {
            return;
        }

        if(document.getPages()==null)
        {
            return;
        }

        for(Pages pages: document.getPages())
        {
            for(Fields fields: pages.getFields())
            {
                FieldData data=new FieldData();
                data.setFieldPosition(fields.getFieldPosition());
                data.setName(fields.getKind().getName());
                data.setPageNumber(pages.getPageNumber());
                data.setType(fields.getKind().getType());
                data.setScreenPos(fields.getScreenPos());

                if(fields.getFieldInput()!=null)
                {
                    data.setState(fields.getFieldInput().getState());
                }

                // Exact-case match, so only "VIDEO" gets a full name from PageCreate.
                if(fields.getKind().getType().equals("VIDEO"))
                {
                    data.setFunlName(pageCreate.getVideoFullName(pages,fields));
                }

                // True only when the current signer holds an input at this position.
                data.setBelongs(isBelongsToMe(fields.getFieldPosition()));

                // if its check box we need to get checked and unchecked images from here


                if(fields.getKind().getType().equals("CHECKBOX")
                        && fields.getKind().getName().equals("checkbox"))
                {
                    if(fields.getGroup()!=null)
                    {
                        data.setGroup(fields.getGroup());
                    }
                    if(fields.getKind().getFileImage2()!=null)
                    {
                        data.setCheckedImage(fields.getKind().getFileImage2());
                    }
                    if(fields.getKind().getFileImage3()!=null)
                    {
                        data.setUnCheckedImage(fields.getKind().getFileImage3());
                    }
                }

                // Only the current signer's video and image fields are uploadable, and these are
                // the entries isFinishAllUploads waits for.
                if(data.isBelongs())
                {
                    if(data.getType().equalsIgnoreCase("VIDEO") || data.getType().equalsIgnoreCase(("IMAGE"))) {
                        data.setUploadable(true);
                    }
                }

                if(fields.getFieldInput()!=null){
                    data.setState(fields.getFieldInput().getState());
                    data.setSignedField(fields.getFieldInput().isSignedField());
                    // An already signed video or image field of the current signer counts as
                    // uploaded and filled, so the upload check does not wait on it.
                    if(fields.getFieldInput().isSignedField())
                    {
                        if(data.isBelongs())
                        {
                            if(data.getType().equalsIgnoreCase("VIDEO") || data.getType().equalsIgnoreCase(("IMAGE"))) {
                                data.setUploadable(true);
                                data.setUploadSuccess(true);
                                data.setFillStatus(true);
                            }
                        }
                    }
                    data.setPrompt(fields.getFieldInput().getPrompt());
                    data.setUserData(fields.getFieldInput().getData());
                    data.setSignerVideo_url(fields.getFieldInput().getSignerVideo_url());

                    // if state is filled
                    if(fields.getFieldInput().getState()!=null && fields.getFieldInput().getState().equalsIgnoreCase("FILLED"))
                    {
                        data.setFillStatus(true);
                    }

                }


                fieldDataList.add(data);
            }
        }
    }

    // check this field is belonged to my signer or not
    public boolean isBelongsToMe(String fieldPosition)
    {
        boolean isBelongs=false;

        if(document==null)
        {
            return isBelongs;
        }

        if(document.getMe()==null)
        {
            return isBelongs;
        }

        if(document.getMe().getFieldInputs()!=null)
        {
            FieldInput[] fieldInputs=document.getMe().getFieldInputs();
            FieldInput finalFieldInput=getFieldInputFromArray(fieldInputs,fieldPosition);
            if(finalFieldInput!=null)
            {
                isBelongs=true;
            }
        }

        return isBelongs;
    }


    /**
     * Scans uploadable entries in list order and stops at the first one not yet successful: if
     * that entry has an error the result is all-error, otherwise uploads are still running and
     * nothing is reported. With no uploadable entries, or all of them successful, the result is
     * success. Example: [success, error, uploading] reports error, while [uploading, error]
     * reports nothing because the scan stops at the first entry.
     */
    public void isFinishAllUploads()
    {

        boolean isAllUploadSuccess=true;
        boolean isAllError=false;
        for(FieldData fieldData: fieldDataList)
        {
            if(fieldData.isUploadable())
            {
                if(!fieldData.isUploadSuccess())
                {
                    if(fieldData.isUploadError())
                    {
                        L.e(TAG,"isFinishAllUploads ERROR CALLED : "+fieldData.getFieldPosition()+" "+fieldData.getName());
                        isAllError=true;
                        isAllUploadSuccess=false;
                        break;
                    }else{

                        // upload is not success and its not error so its currently uploading
                        isAllUploadSuccess=false;
                        break;
                    }
                }
            }
        }

        // all uploads are finished
        if(isAllUploadSuccess)
        {
            if(uploadFinishCallback!=null)
            {
                // With a listener the result goes only to the callback; the static flags keep
                // their old values.
                uploadFinishCallback.allUploadSuccess();
            }else{
                isAllUploadsSuccess=true;
                isAllUploadsError=false;
            }
        }else{
            if(isAllError)
            {
                if(uploadFinishCallback!=null)
                {
                    uploadFinishCallback.allUploadError();
                }else{
                    // isAllError is always true at this point, so this stores true.
                    isAllUploadsError=isAllError;
                }
            }
        }
    }

    /**
     * A completion stored earlier while no listener was set is delivered here as soon as a
     * listener exists. Delivering it clears the stored flag and ends this call.
     */
    public void isFinishResourceDownload()
    {
        if(isAllResourcesDownloaded)
        {
            if (resourceDownloadProgress != null) {
                isAllResourcesDownloaded=false;
                resourceDownloadProgress.allDownloadsSuccess();
                return;
            }
        }
        // Starts as ready and is cleared by any page or field whose local image path is still
        // missing.
        boolean isFinishDownloadChcek=true;
        if(document==null)
        {
            return;
        }

        if(document.getPages()==null)
        {
            return;
        }

        for(Pages pages: document.getPages())
        {
            // A page without its image ends the page scan at once.
            if(pages.getImagePath()==null)
            {
                isFinishDownloadChcek=false;
                break;
            }

            for(Fields fields: pages.getFields())
            {
                // check is this field is checkbox or not
                if(fields.getKind().getName().equalsIgnoreCase("checkbox") &&
                        fields.getKind().getType().equalsIgnoreCase("checkbox"))
                {
                    // is checked image and un checked image downloaded or not
                    if(fields.getKind().getImagePath()==null)
                    {
                        isFinishDownloadChcek=false;
                    }

                    // not filled so go and check the downloaded and coloured and bw version downloaded or not
                    if(!fields.getFieldInput().getState().equals("FILLED"))
                    {
                        if(fields.getKind().getImagePathBW()==null || fields.getKind().getImagePathCheckBoxChecked()==null)
                        {
                            isFinishDownloadChcek=false;
                        }
                    }

                }else{

                    if(fields.getKind().getType().equalsIgnoreCase("image"))
                    {
                        if(fields.getKind().getImagePath()==null)
                        {
                            isFinishDownloadChcek=false;
                            // The break leaves only this page's field loop; later pages are still
                            // scanned, but the result is already false.
                            break;
                        }
                    }

                }
            }
        }

        // With no listener the completion is stored and delivered by the first block of a later
        // call once a listener is set.
        if(isFinishDownloadChcek)
        {
            if(resourceDownloadProgress==null){
                isAllResourcesDownloaded=true;
            }else {
                resourceDownloadProgress.allDownloadsSuccess();
            }
        }
    }


    /**
     * Returns the first entry whose position equals the given one, or null when the list is null,
     * empty or has no match; each entry's position must be non-null.
     */
    public FieldData getFieldDataObject(String fieldpostion)
    {
        FieldData fieldData=null;

        if(fieldDataList==null)
        {
            return  fieldData;
        }

        if(fieldDataList.size()>0)
        {
            for(FieldData data :fieldDataList)
            {
                if(data.getFieldPosition().equals(fieldpostion))
                {
                    fieldData=data;
                    break;
                }
            }
        }
        return  fieldData;
    }

    /**
     * True when the current signer has not signed yet but already has both initials and a legal
     * name; only in that case are they copied into CreatePdf.fullName and CreatePdf.initilas as a
     * side effect. The signer's state must be non-null.
     */
    public boolean isPartialySignedDocument()
    {
        boolean isPartially = false;

        if(document==null)
        {
            return isPartially;
        }

        if(document.getMe()==null)
        {
            return isPartially;
        }
        if(!document.getMe().getState().equalsIgnoreCase("SIGNED")
                && document.getMe().getInitials()!=null && document.getMe().getLegalName()!=null)
        {
            isPartially=true;
            CreatePdf.fullName=document.getMe().getLegalName();
            CreatePdf.initilas=document.getMe().getInitials();
        }
        return isPartially;
    }

}
