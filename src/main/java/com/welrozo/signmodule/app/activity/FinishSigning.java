/*
 * Final screen after signing. On creation it deletes locally stored document data, recreates the
 * folder structure, and clears in-memory document data and static field images. It then reads an
 * optional "prefill" JSON extra that decides which buttons and content are shown. With prefill,
 * "with me" parses the JSON into Discovered and sends the "dr" recipient's signer view url through
 * PrefillDocumentService. A successful reply stores the access url in HttpRequestHander.url and
 * opens PrepareDocument. Close and back clear the data again and finish, while "not with me" only
 * finishes.
 */
package com.welrozo.signmodule.app.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.welrozo.signmodule.app.R;
import com.welrozo.signmodule.app.documentdata.Discovered;
import com.welrozo.signmodule.app.documentdata.Recipient;
import com.welrozo.signmodule.app.models.HttpRequestHander;
import com.welrozo.signmodule.app.models.util.L;
import com.welrozo.signmodule.app.network.StringRequestManager;
import com.welrozo.signmodule.app.network.StringRequestResponse;
import com.welrozo.signmodule.app.services.DocumentDataClearService;
import com.welrozo.signmodule.app.services.FieldImageService;
import com.welrozo.signmodule.app.services.LocalStoragManageService;
import com.welrozo.signmodule.app.services.prefill.PrefillDocumentService;

public class FinishSigning extends AppCompatActivity implements View.OnClickListener, StringRequestResponse {

    Button closeBtn, withMeBtn, notWithMeBtn;
    LinearLayout normalDocContent, prefillDocContent;
    /**
     * Null unless the "prefill" extra is present; it drives both the visibility in showPrefillBtns
     * and the early return in withMeBtnlistener.
     */
    String prefillJson;
    DocumentDataClearService dataClearService;
    Activity activity;
    PrefillDocumentService prefillDocumentService;
    private final String TAG = "FinishSigning";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_finish_signing);
        activity = this;
        // This activity is passed as the StringRequestResponse, so the service's reply arrives in
        // successResponse or errorResponse.
        prefillDocumentService = new PrefillDocumentService(activity,this);

        closeBtn = (Button) findViewById(R.id.close);
        closeBtn.setOnClickListener(this);
        withMeBtn = (Button) findViewById(R.id.withMeBtn);
        withMeBtn.setOnClickListener(this);
        notWithMeBtn = (Button) findViewById(R.id.notWithMeBtn);
        notWithMeBtn.setOnClickListener(this);

        normalDocContent = (LinearLayout) findViewById(R.id.normalDocContent);
        prefillDocContent = (LinearLayout) findViewById(R.id.prefillDocContent);

//      delete all local stored documentData

        LocalStoragManageService storagManageService = new LocalStoragManageService();
        // Stored data is deleted first, then the folder structure is rebuilt empty.
        storagManageService.deleteDocumentData();
        storagManageService.createFolderStructure();

        dataClearService = new DocumentDataClearService();
        dataClearService.clearAllDocumentData();

        // The withMe and notWithMe buttons and the prefill content are shown only when a prefill
        // extra is present; otherwise the normal content is shown.
        manageIntentData();
        // Must follow manageIntentData, because it reads prefillJson.
        showPrefillBtns();

        FieldImageService fieldImageService = new FieldImageService();
        fieldImageService.makeStaticResourceNull();
    }

    public void showPrefillBtns(){
        closeBtn.setVisibility(View.VISIBLE);
        boolean prefill = prefillJson != null;
        notWithMeBtn.setVisibility(prefill ? View.VISIBLE : View.GONE);
        withMeBtn.setVisibility(prefill ? View.VISIBLE : View.GONE);
        normalDocContent.setVisibility(prefill ? View.GONE : View.VISIBLE);
        prefillDocContent.setVisibility(prefill ? View.VISIBLE : View.GONE);
    }

    public  void manageIntentData(){
        Intent intent = getIntent();
        // A missing intent or missing extras leave prefillJson null, so the normal content is
        // shown.
        if(intent==null) return;
        if(intent.getExtras()==null) return;
        if(intent.getExtras().containsKey("prefill")){
            prefillJson = intent.getExtras().getString("prefill");
        }
    }





    @Override
    public void onBackPressed() {
        // goToWhereStart always returns false, so back always reaches goBack.
        if (goToWhereStart()) return;

        goBack();
    }

    private boolean goToWhereStart() {
        return false;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        if (id == R.id.close) {
            closeBtnListener();
        } else if (id == R.id.withMeBtn) {
            withMeBtnlistener();
        } else if (id == R.id.notWithMeBtn) {
            notWithMeBtnListener();
        }
    }

    public void closeBtnListener() {
        if (goToWhereStart()) return;

        goBack();
    }

    /**
     * Clears data and closes this screen.
     */
    public void goBack() {
        dataClearService.clearAllDocumentData();
        FieldImageService fieldImageService = new FieldImageService();
        fieldImageService.makeStaticResourceNull();
        finish();
    }
    private void goToLinkPaste(){
        /**
         * Clear all the global document data
         */
        dataClearService.clearAllDocumentData();
        FieldImageService fieldImageService = new FieldImageService();
        fieldImageService.makeStaticResourceNull();
        Intent go = new Intent(FinishSigning.this, LinkPaste.class);
        go.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        go.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(go);
        finish();
    }

    /**
     * Returns early without prefill. Parse and lookup failures are logged and leave the user on
     * this screen; any exception, including a Gson parse error or a null cname, is caught below.
     */
    public void withMeBtnlistener() {
        if(prefillJson  == null) return;
        try{
            Discovered discovered = new Gson().fromJson(prefillJson,Discovered.class);
            if(discovered == null) {
                L.e(TAG," Document json convertion failed");
                return;
            }
            if (discovered.getAllRecipients()==null){
                L.e(TAG," Document json convertion failed.... recipient object missing");
                return;
            }
            String signerViewUrl = null;
            for (Recipient manageRecipient : discovered.getAllRecipients()) {
                // Takes the first recipient whose cname equals "dr" in any letter case.
                if(manageRecipient.getCname().equalsIgnoreCase("dr")){
                    signerViewUrl = manageRecipient.getSignerview_url();
                    break;
                }
            }
            if(signerViewUrl == null) {
                L.e(TAG," Document json signer access url missing for DR");
                return;
            }
            // The result returns asynchronously through successResponse or errorResponse.
            prefillDocumentService.getSignerAccessUrlForDR(signerViewUrl);
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    public void notWithMeBtnListener() {
        finish();
    }

    @Override
    public void successResponse(String accessUrl) {
        // A null url is only logged, and the screen stays open.
        if(accessUrl!=null){
            Intent intent = new Intent(FinishSigning.this, PrepareDocument.class);
            // The static url is set before PrepareDocument is started.
            HttpRequestHander.url = accessUrl;

            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        }else {
            L.e(TAG,"signer view url NULL ");
        }

    }

    @Override
    public void errorResponse(VolleyError error, StringRequestManager manager) {
        // Errors are logged and shown to the user, who stays on this screen.
        L.e(TAG,"something went wrong receiving signerview url for DR");
        Toast.makeText(this, "Unable to get the signer link. Please try again.", Toast.LENGTH_SHORT).show();
    }


}
