/*
 * Resets the static document session state kept across the app's activities and removes the page
 * images written to disk for the current document. deletePages walks the pages of
 * Document.document, so it has to run before clearAllDocumentData, which sets that field to null.
 */
package com.welrozo.signmodule.app.services;

import android.util.Log;

import com.welrozo.signmodule.app.activity.PictureDisplay;
import com.welrozo.signmodule.app.activity.SignDocument;
import com.welrozo.signmodule.app.activity.VideoDisplay;
import com.welrozo.signmodule.app.docProcess.Document;
import com.welrozo.signmodule.app.documentdata.Pages;
import com.welrozo.signmodule.app.models.CreatePdf;

import java.io.File;

public class DocumentDataClearService  {
    private String TAG ="DocumentDataClearService";
    /**
     * The two Document lists are emptied in place rather than replaced. Flags, display sources and
     * upload results go back to their starting values, and zoom returns to 1.0.
     */
    public  void clearAllDocumentData()
    {

        Document.document = null;
        Document.buttonList.clear();
        Document.fieldDataList.clear();
        Document.documentState = "";
        SignDocument.started = false;
        SignDocument.signBtnClicked = false;
        PictureDisplay.from = 0;
        VideoDisplay.from = 0;
        Document.isAllUploadsError = false;
        Document.isAllUploadsSuccess = false;
        Document.uploadFinishCallback=null;
        CreatePdf.zoom = 1.0f;
    }




    /**
     * Pages with no image path, and paths whose file no longer exists, are skipped. The result of
     * File.delete is not used, so an undeletable file passes silently, and any exception ends the
     * loop and is printed.
     */
    public void deletePages(){
        try {
            if(Document.document==null)
            {
                return;
            }
            if(Document.document.getPages()==null)
            {
                return;
            }

            for (Pages page:Document.document.getPages()) {
                if(page.getImagePath()==null)
                {
                    continue;
                }
                File fdelete = new File(page.getImagePath());
                if (fdelete.exists()) {

                    Log.d(TAG,"deleting "+page.getImagePath());
                    fdelete.delete();
                }
            }
        }catch (Exception e)
        {
            e.printStackTrace();
        }

    }

    public  void clearExpressData()
    {
    }
}
