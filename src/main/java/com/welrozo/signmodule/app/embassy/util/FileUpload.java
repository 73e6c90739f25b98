/*
 * Collects files and form fields for one multipart upload, sends them through the Android
 * Networking library and records the result on each FieldData that took part. Callers add images
 * by path or as bitmaps, which puts a file under a multipart name and remembers its field, and
 * then call upload. On response or error the fields' upload flags are set and saved through
 * FieldInputSaveService, and only then does the caller's success or error callback run. Progress
 * is reported as a percentage, and bitmaps are written as PNG files under tempPath, which both
 * constructors create if it is absent.
 */
package com.welrozo.signmodule.app.embassy.util;

import android.graphics.Bitmap;
import android.util.Log;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.androidnetworking.interfaces.UploadProgressListener;
import com.welrozo.signmodule.WelrozoApp;
import com.welrozo.signmodule.app.docProcess.Document;
import com.welrozo.signmodule.app.docProcess.FieldData;
import com.welrozo.signmodule.app.network2.NetException;
import com.welrozo.signmodule.app.network2.Service;
import com.welrozo.signmodule.app.services.FiledInputSave.FieldInputSaveService;
import com.welrozo.signmodule.app.services.imageProcessing.ImageScaleDownService;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import org.json.JSONObject;

public class FileUpload {
    private final String TAG = "FileUpload";
    /**
     * Computed once, when the class loads, so WelrozoApp.context must already be set by then.
     */
    public static String tempPath = WelrozoApp.context.getFilesDir().getAbsolutePath() + File.separator + "uploads";
    /**
     * Keys are multipart part names; hasVideo and hasSnapshot find a video field's parts by keys
     * of the form "f<position>/avfile" and "f<position>/snapshot".
     */
    private HashMap<String, File> files = new HashMap<>();
    private Map<String, Object> queryParam = new HashMap<>();
    private Map<String, Object> pathParam = new HashMap<>();
    private Map<String, String> headers = new HashMap<>();

    private Map<String, String> multipartParameters = new HashMap<>();
    /**
     * Kept apart from files, so every field here gets its status updated when the upload ends,
     * whether or not its part is among the files.
     */
    private ArrayList<FieldData> fields = new ArrayList<>();
    private Service.Success success;
    private Service.Error error;
    private String url;
    /**
     * Read each time upload builds its client, so a change applies only to uploads started
     * afterwards.
     */
    public static int TIMEOUT_SECONDS = 180;


    private Service.Success<Float> progressListner ;


    /**
     * mkdirs does nothing when the folder already exists, so repeated construction needs no check
     * first.
     */
    public FileUpload(){
        File file = new File(tempPath);
        file.mkdirs();
    }
    /**
     * The maps and lists passed in are stored by reference, not copied, so add, addBitmap and
     * addMultipartParameter write into the caller's objects.
     */
    public FileUpload(String url, HashMap<String, File> files, Map<String, String> headers
            , Map<String, Object> queryParam, Map<String, Object> pathParam, Map<String, String> multipartParameters
            , ArrayList<FieldData> fields
            , Service.Success success, Service.Error error) {
        this.files = files;
        this.queryParam = queryParam;
        this.pathParam = pathParam;
        this.headers = headers;
        this.success = success;
        this.error = error;
        this.url = url;
        this.multipartParameters = multipartParameters;
        this.fields = fields;
        File file = new File(tempPath);
        file.mkdirs();
    }


    /**
     * Scales the image at originalPath through ImageScaleDownService using imageResizeTo, then
     * registers that same path under paramName. A second call with the same paramName replaces the
     * earlier file but still appends its field.
     */
    public FileUpload add(String originalPath, String paramName,FieldData field){

        ImageScaleDownService imageScaleDownService = new ImageScaleDownService();
        imageScaleDownService.scaleDownAndSaveBitmap(originalPath, imageResizeTo);
        files.put(paramName, new File(originalPath));
        fields.add(field);

        return this;
    }

    /**
     * Writes the bitmap to disk first; if saving fails, nothing is added and the same instance is
     * returned, so chained calls go on.
     */
    public FileUpload addBitmap(Bitmap bitmap, String paramName, FieldData field){
            String path = saveBitmapToDisk(bitmap,field);
            if (path==null){
                Log.e(TAG,  "addBitmap -> path not available for saved image");
                return this;
            }
            files.put(paramName, new File(path));
            fields.add(field);
        return this;
    }


    /**
     * Builds and starts one request from the files, headers, multipart parameters, path and query
     * parameters, tagged with the url and sent at high priority.
     */
    public void upload(){
        // The path and query maps hold Object values, so they pass through a raw Map cast to reach
        // the library's String-valued parameter methods.
        AndroidNetworking.upload(url).addMultipartFile(files)
                .addHeaders(headers)
                .addMultipartParameter(multipartParameters)
                .addPathParameter((Map<String, String>) (Map) pathParam)
                .addQueryParameter((Map<String, String>) (Map) queryParam)
                 .setOkHttpClient(getOkHttpClient())
                .setTag(url).setPriority(Priority.HIGH).build()
                .setUploadProgressListener(new UploadProgressListener() {
                    @Override
                    public void onProgress(long bytesUploaded, long totalBytes) {
                        float offset = 100;
                        // Sending 512 of 2048 bytes gives 0.25 * 100 = 25.0; with totalBytes of 0
                        // the float division yields NaN or Infinity instead of throwing.
                        float progress = ((float) bytesUploaded /totalBytes) * offset;

                        Log.d(TAG, "onProgress bytesUploaded : " + bytesUploaded
                                + " totalBytes : " + totalBytes + " progress : " + progress  + " %");

                        // The listener is optional; when it is null, progress is only logged.
                        if (progressListner!=null){
                            progressListner.success(progress);
                        }

                    }
                    }).getAsJSONObject(new JSONObjectRequestListener() {
                        @Override
                        public void onResponse(JSONObject response) {
                            Log.d(TAG, "Success upload");
                            Log.d(TAG, response.toString());
                            // Field status is updated and saved before the success callback runs,
                            // so the callback sees the final flags; it receives the response as a
                            // JSON string.
                            updateFieldStatus(true);
                            if (success!=null){
                                success.success(response.toString());
                            }
                        }

                        @Override
                        public void onError(ANError anError) {
                            Log.e(TAG, "Error upload");
                            Log.e(TAG, "code : " + anError.getErrorCode() +
                                    " body : " +anError.getErrorBody() + " detail : " + anError.getErrorDetail());
                            anError.printStackTrace();
                            // Failure follows the same order; the error callback gets a
                            // NetException built from the error body, the fixed text "ERROR" and
                            // the error code.
                            updateFieldStatus(false);
                            if (error!=null){
                                error.error(new NetException(anError.getErrorBody(),
                                        "ERROR",
                                        anError.getErrorCode()));
                            }
                        }
                    });

    }

    /**
     * Makes a new client for each upload, with its connect, read and write timeouts all set to
     * TIMEOUT_SECONDS, 180 by default.
     */
    private OkHttpClient getOkHttpClient(){
        return new OkHttpClient()
                .newBuilder()
                .connectTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .readTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .writeTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .build();
    }

    /**
     * Applies the result to every field registered on this instance, then calls isFinishAllUploads
     * on a new Document.
     */
    private void updateFieldStatus(boolean isSuccess){

        for (FieldData field: fields) {
            if (isSuccess){
                successUpdate(field);
            }
            else
            {
                errorUpdate(field);
            }
        }

        Document document = new Document();
        document.isFinishAllUploads();

    }

    /**
     * A video field has two parts, and each flag is set only when its part was in this batch: a
     * field at position 3 with only "f3/snapshot" gets just the thumbnail flag. The field counts
     * as done once its thumbnail flag is set, perhaps by an earlier batch; until then it stays
     * marked as uploading.
     */
    private void successUpdate(FieldData field){
        if (field.getType().equalsIgnoreCase("VIDEO")){
            if (hasVideo(field)){
                field.setIsVideoUploaded(true);
            }
            if (hasSnapshot(field)){
                field.setIsThumbnailUploaded(true);
            }

            if (field.isThumbnailUploaded()){
                field.setUploadError(false);
                field.setUploadSuccess(true);
                field.setUploading(false);
                FieldInputSaveService inputSaveService = new FieldInputSaveService();
                inputSaveService.saveFieldInputs();
            }
            else
            {
                field.setUploadError(false);
                field.setUploadSuccess(false);
                field.setUploading(true);
            }
            FieldInputSaveService inputSaveService = new FieldInputSaveService();
            inputSaveService.saveFieldInputs();
            return;
        }
        // A field of any other type is complete after one successful request.
        field.setUploadError(false);
        field.setUploadSuccess(true);
        field.setUploading(false);
        FieldInputSaveService inputSaveService = new FieldInputSaveService();
        inputSaveService.saveFieldInputs();
    }
    /**
     * For a video field, only the flags of parts sent in this batch are cleared, and a part from
     * another batch keeps its flag. Every field is then marked as failed and saved.
     */
    private void errorUpdate(FieldData field){
        if (field.getType().equalsIgnoreCase("VIDEO")){
            boolean isVideoUp = hasVideo(field);
            boolean isThumbUp = hasSnapshot(field);
            if (isVideoUp){
                field.setIsVideoUploaded(false);
            }
            if (isThumbUp){
                field.setIsThumbnailUploaded(false);
            }

        }
        field.setUploadError(true);
        field.setUploadSuccess(false);
        field.setUploading(true);
        FieldInputSaveService inputSaveService = new FieldInputSaveService();
        inputSaveService.saveFieldInputs();
    }

    private boolean hasVideo(FieldData field){
        // A field at position 3 looks for the key "f3/avfile".
        if ( files.containsKey("f" + field.getFieldPosition() + "/avfile")   ){
                return true;
        }
        return false;
    }
    private boolean hasSnapshot(FieldData field){
        if ( files.containsKey("f" + field.getFieldPosition() + "/snapshot")   ){
            return true;
        }
        return false;
    }

    /**
     * Recreates the map if it was set to null, so a key can always be added; a repeated key
     * overwrites its value.
     */
    public void addMultipartParameter(String key, String value){
        if (multipartParameters==null){
            multipartParameters = new HashMap<>();
        }
        multipartParameters.put(key,value);
    }

    /**
     * The file name is the field position, an underscore and the current time in milliseconds, so
     * position 2 at 123456 gives "2_123456.png". The whole PNG is built in memory first, and the
     * quality value 100 is ignored because PNG is lossless. Returns the absolute path, or null if
     * writing fails.
     */
    public String saveBitmapToDisk(Bitmap bitmap ,FieldData field){
        String nameToUse = field.getFieldPosition() + "_" + System.currentTimeMillis() + ".png";
        File localFile = new File(tempPath, nameToUse);


        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, bytes);
        byte[] byteArray = bytes.toByteArray();

        try (FileOutputStream out = new FileOutputStream(localFile)) {
            out.write(byteArray);
            out.flush();
            return localFile.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The target size that add passes to ImageScaleDownService.
     */
    public static int imageResizeTo = 1000;


    public HashMap<String, File> getFiles() {
        return files;
    }

    public void setFiles(HashMap<String, File> files) {
        this.files = files;
    }

    public Map<String, Object> getQueryParam() {
        return queryParam;
    }

    public void setQueryParam(Map<String, Object> queryParam) {
        this.queryParam = queryParam;
    }

    public Map<String, Object> getPathParam() {
        return pathParam;
    }

    public void setPathParam(Map<String, Object> pathParam) {
        this.pathParam = pathParam;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public void setHeaders(Map<String, String> headers) {
        this.headers = headers;
    }

    public Map<String, String> getMultipartParameters() {
        return multipartParameters;
    }

    public void setMultipartParameters(Map<String, String> multipartParameters) {
        this.multipartParameters = multipartParameters;
    }

    public ArrayList<FieldData> getFields() {
        return fields;
    }

    public void setFields(ArrayList<FieldData> fields) {
        this.fields = fields;
    }

    public interface AddBitmapResult{
        void success(String path,FieldData field,FileUpload upload);
        void error(String path,FieldData field,FileUpload upload);
    }


    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }


}
