/*
 * Serializes the shared document field data to JSON and uploads it to the current signer's input
 * URL on a background thread, but only when the document configuration enables saving field
 * inputs. The result of the upload is only logged through the two listeners; nothing is returned
 * to the caller and no state is changed here.
 */
package com.welrozo.signmodule.app.services.FiledInputSave;

import android.os.AsyncTask;

import com.welrozo.signmodule.app.config.DocumentConfig;
import com.welrozo.signmodule.app.config.NetConfig;
import com.welrozo.signmodule.app.docProcess.Document;
import com.welrozo.signmodule.app.docProcess.SendInputsListener;
import com.welrozo.signmodule.app.models.util.L;
import com.welrozo.signmodule.app.upload.JsonGen;
import com.welrozo.signmodule.app.upload.UploadListner;
import com.welrozo.signmodule.app.upload.Uploader;

public class FieldInputSaveService {
    private final String TAG="FieldInputSaveService";

    public void saveFieldInputs(){
        if(!DocumentConfig.Companion.getInstance().isSaveFieldInputs()){
            return;
        }
        // The payload is built from every entry in the static Document.fieldDataList, so it holds
        // whatever the other screens have stored there when this is called.
        String json= new JsonGen().getJson(Document.fieldDataList,false);

        L.e(TAG,"save fieldData json");
        String token=NetConfig.Companion.getInstance().getToken();
        Uploader uploader=new Uploader(
                Document.document.getMe().getSignerInput_url(),
                token,
                json,
                "json",
                "application/json",
                new UploadListner() {
                    @Override
                    public void onSuccessInUploading() {
                        L.e(TAG,"Field input saved successfully");
                    }

                    @Override
                    public void onErrorInUploading(String message, Uploader uploader) {
                        L.e(TAG,"Field input Failed to save");
                    }

                    @Override
                    public void onProgressChangeInUploading(float percentUploaded, float speed) {

                    }
                },
                new SendInputsListener() {
                    @Override
                    public void sendInputSuccess(String response, int responseCode) {
                        L.e(TAG,"Field input save json receive");
                    }

                    @Override
                    public void sendInputsError(String response, int responseCode) {
                        L.e(TAG,"Field input save ERROR "+responseCode);
                    }
                }
        );
        // Running on the shared thread pool executor instead of the default serial executor lets
        // this upload run alongside other AsyncTasks; the task takes no parameters.
        uploader.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);

    }

}
