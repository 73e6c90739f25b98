/*
 * Keeps, in one shared instance, the server links and status of a single power-of-attorney
 * application, and runs the network calls that move it toward signing. createApplication posts a
 * minimal form and stores the returned self_url, preview_url, constraints and credits.
 * getSignDocument then PUTs the full form from generateFomInputs to self_url, reads
 * application_url, and passes control to getDocFromApplicationUrl. That method either fetches
 * every ID document's signer view url or hands the chosen document to getAllRecipientFormSelfUrl,
 * which publishes the signer url and token to the signing module's config. Each call needs the
 * links saved by the step before it, and clearAll resets them for a new application.
 */
package com.welrozo.ee.app.embassy.services;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.welrozo.ee.app.embassy.constants.DocumentProgressStates;
import com.welrozo.ee.app.embassy.uistructure.UiForm;
import com.welrozo.ee.app.embassy.uistructure.poaVerify.IdDocument;
import com.welrozo.ee.app.embassy.util.SaveFile;
import com.welrozo.ee.models.ee.application.ApplicationData;
import com.welrozo.ee.models.ee.forminput.Constraints;
import com.welrozo.ee.models.ee.forminput.Content;
import com.welrozo.ee.models.ee.forminput.Grantor;
import com.welrozo.ee.models.ee.forminput.POAFormInput;
import com.welrozo.ee.models.ee.payment.Invoice;
import com.welrozo.ee.network2.FileDownloader;
import com.welrozo.ee.network2.LocalStorageService;
import com.welrozo.ee.network2.Net;
import com.welrozo.ee.network2.NetException;
import com.welrozo.ee.network2.Service;
import com.welrozo.signmodule.app.config.DocumentConfig;
import com.welrozo.signmodule.app.config.NetConfig;
import com.welrozo.signmodule.app.models.HttpRequestHander;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DocumentService {

    /**
     * Created eagerly when the class loads, so every caller of getInstance shares the same links,
     * state and callbacks.
     */
    private static final DocumentService ourInstance = new DocumentService();

    private String TAG = "DocumentService";

    private String self_url;
    private String preview_url;
    private String application_url;

    /**
     * Holds "start_sign_poa", "start_sign_id" or "finish_poa" as used by setCurrentState; clearAll
     * sets it to null.
     */
    private String docCurrentState;
    private boolean poaFinished = false;

    private String refNumber;
    private String principalName = "";
    private boolean useAvailableCredit = false;
    private boolean multiplePrincipals = false;
    private Constraints constraints;
    /**
     * Raw value of the response's "creditsAvailable" key; it stays null when the key is absent or
     * after clearAll.
     */
    private JsonElement creditAvailable;
    Gson gson =  new Gson();

    public static DocumentService getInstance() {
        return ourInstance;
    }

    private DocumentService() {

    }

    /**
     * Must run before getPreviewPdf and getSignDocument, because it stores the preview_url and
     * self_url they use. A response that lacks self_url, preview_url or an object under
     * "constraints" throws inside the try and is reported as a NetException with code -111 instead
     * of success.
     */
    public void createApplication(Service.Success<String> success, Service.Error error) {

        Map<String, String> card = new HashMap<>();

        POAFormInput poaFormInput = new POAFormInput();
        Content content = new Content();
        content.setResidence(RegionService.Companion.getInstance().getCurrentRegion().getCode3l());
        content.setSendToCity(RegionService.Companion.getInstance().getCurrentEmbassy());
        poaFormInput.setContent(content);

        poaFormInput.setInFacilitatorMode(LocalStorageService.getInstance().isFacilitatorModeEnabled());

        Log.d(TAG, "createApplication body");
        Log.d(TAG, gson.toJson(poaFormInput));
        // The body that is posted is the JsonObject that removeProperty returns for the
        // "useAvailableCredit" key, not poaFormInput itself.
        JsonObject body = poaFormInput.removeProperty("useAvailableCredit");


        Log.d(TAG, gson.toJson(body));
        Map<String ,String> headers = new HashMap<>();
        headers.put("Content-Type","application/json");
        Net login = new Net(Net.URL.FORM_INPUTS, Net.NetMethod.POST,body,null, null, headers);
        login.perform(new Net.Success() {
            @Override
            public void success(String response) {
                Log.d(TAG, "createApplication successs");
                Log.d(TAG, response);
                try {
                    JsonObject jsonObject = gson.fromJson(response, JsonObject.class);
                    setSelf_url(jsonObject.get("self_url").getAsString());
                    setPreview_url(jsonObject.get("preview_url").getAsString());

                    JsonObject constraintsJsonObj = jsonObject.get("constraints").getAsJsonObject();
                    constraints = gson.fromJson(constraintsJsonObj,Constraints.class);

                    // "creditsAvailable" is optional, so a missing key leaves any earlier value in
                    // place rather than clearing it.
                    if(jsonObject.get("creditsAvailable")!=null)
                        creditAvailable =jsonObject.get("creditsAvailable");

                    success.success(response);
                } catch (Exception ex){
                    Log.e(TAG,"createApplication error in json conversion");
                    ex.printStackTrace();
                    error.error(new NetException("Something went wrong", "JSON_ERROR", -111));
                }
            }
        }, e -> {
            Log.e(TAG,"Error in login");
            e.printStackTrace();
            error.error(e);
        });

    }

    /** pass client action */
    public POAFormInput generateFomInputs(String clientAction){
        POAFormInput poaFormInput = new POAFormInput();
        poaFormInput.setClientAction(clientAction);
        poaFormInput.setInFacilitatorMode(LocalStorageService.getInstance().isFacilitatorModeEnabled());
        poaFormInput.setName("POW form");
        Content content = new Content();

        //here we need take default  grantor form
        Grantor grantor = new Grantor();
        GrantorService.getInstance().fillGrantor(grantor);
        content.setGrantor(grantor);
        content.setGrantors(GrantorService.getInstance().getGrantorsList());

        content.setActive_agentPowers(AgentPowerService.getInstance().getActiveAgentPowers());

        content.setAgent(AgentService.getInstance().getAgents());

        content.setEt_date(EffectiveDatesService.getInstance().getDates());

        content.setLanguage(LocalStorageService.getInstance().getLang());

        content.setCustom_agentPowers(AgentPowerService.getInstance().getActiveCustomAgentPowers());

        if(clientAction.equalsIgnoreCase("READYFORIDDOC")){
            content.setNationality(IdentityVerifyService.Companion.getInstance().isEthiopian() ? "ethiopian_citizen": "us_citizen");
        }else {
            //keep it null
            content.setIdDocType(null);
        }
        Log.e(TAG,"Nationality : "+content.getNationality());
        content.setPassport(grantor.getPassportNo());
        content.setOriginid(null);

        content.setResidence(RegionService.Companion.getInstance().getCurrentRegion().getCode3l());
        content.setSendToCity(RegionService.Companion.getInstance().getCurrentEmbassy());

        poaFormInput.setUseAvailableCredit(isUseAvailableCredit());

        poaFormInput.setContent(content);
        return poaFormInput;
    }


    /**
     * Asks for a preview PDF built from the current form with action "PREVIEWPOA" and saves it to
     * directory/pdfName. It posts to the preview_url stored by createApplication and sends the
     * auth token in X-Auth-Token.
     */
    public void getPreviewPdf(Net.Success success, Service.Error error, String directory, String pdfName){
        Map<String ,String> headers = new HashMap<>();
        headers.put("Content-Type","application/json; charset=utf-8");
        headers.put("X-Auth-Token", LocalStorageService.getInstance().getToken());
        headers.put("http.keepAlive", "true");

        POAFormInput poaFormInput = generateFomInputs("PREVIEWPOA");
        // The "useAvailableCredit" key is dropped from the preview body, and serializeNulls writes
        // unset fields as JSON null instead of leaving them out.
        JsonObject body = poaFormInput.removeProperty("useAvailableCredit");
        Gson sGson = new GsonBuilder().serializeNulls().create();
        String json = sGson.toJson(body);

        System.out.println(json);

        String fullPath = directory+ File.separator+pdfName;
        FileDownloader fileDownloader = new FileDownloader();
        fileDownloader.downloadPdf(getPreview_url(), fullPath, json, headers, new SaveFile.ProgressCallabck() {
            @Override
            public void success(String path) {
                Log.d(TAG,"success pdf file save "+path);
                success.success(path);
            }

            // The error message starts as the failed path, but is replaced by the exception's
            // localized message whenever an exception is given; the code is always -444.
            @Override
            public void error(String path, Exception e) {
                String message = "Error in pdf file save : " +path;
                Log.e(TAG,message);
                if(e!=null)
                    message = e.getLocalizedMessage();
                error.error(new NetException(message,"",-444));
            }
        });

    }


    /**
     * Set by getSignDocument and read later in getDocFromApplicationUrl's callback to choose which
     * entry of "_docs" to follow; "ID_DOC_" selects the ID-document path.
     */
    private String docType;
    /**
     * Second step of signing: PUTs the form to the self_url stored by createApplication, saves the
     * returned application_url, and chains straight into getDocFromApplicationUrl with the same
     * callbacks. A response without application_url is reported as error code -111.
     */
    public void getSignDocument(String type, String clientAction,final Service.Success<String> success, Service.Error error){
        Log.d(TAG,"Calling getSignDocument");
        String self_url = getSelf_url();
        this.docType = type;
        POAFormInput poaFormInput = generateFomInputs(clientAction);

        // This serialized string is only logged; Net is given the POAFormInput object itself as
        // the body.
        Gson sGson = new GsonBuilder().serializeNulls().create();
        String json = sGson.toJson(poaFormInput);

        Log.e(TAG, json);

        Map<String ,String> headers = new HashMap<>();
        headers.put("Content-Type","application/json; charset=utf-8");

        Net getPdf = new Net(self_url, Net.NetMethod.PUT,poaFormInput,null, null, headers);
        getPdf.perform(new Net.Success() {
            @Override
            public void success(String response) {
                Log.d(TAG, "self url request successs");
                Log.d(TAG, response);
                try {
                    JsonObject jsonObject = gson.fromJson(response, JsonObject.class);

                    setApplication_url(jsonObject.get("application_url").getAsString());
                    //now we call application url to obtain docs
                    getDocFromApplicationUrl(getApplication_url(),success,error);


                }catch (Exception ex){
                    Log.e(TAG,"createApplication error in json conversion");
                    ex.printStackTrace();
                    error.error(NetException.init("Something went worng", -111));
                }
            }
        }, e -> {
            Log.e(TAG,"Error in getSignDocument");
            e.printStackTrace();
            error.error(e);
        });
    }


    /**
     * Kept in fields because mapIdsWithPrincipals and startFetchingIdUrls take no callback
     * arguments; both set them to null once they have reported, so a result is delivered at most
     * once.
     */
    Service.Success success;
    Service.Error error;

    /**
     * Walks the application's "_docs" array. An entry whose _name equals docType or "POA"
     * (ignoring case) is taken only if its name also contains docType (case-sensitive), and the
     * loop stops there. Every other entry is treated as an ID document: it is recorded as
     * NOT_PROCESS and appended to SignIdDocService's list. For example, with docType "ID_DOC_" and
     * docs "POA", "ID_DOC_1", "ID_DOC_2", the POA entry is skipped, both ID entries are saved, and
     * self_url ends as ID_DOC_2's link.
     */
    public void getDocFromApplicationUrl(String application_url, final Service.Success<String> success, Service.Error error){
        Log.d(TAG,"Calling getDocFromApplicationUrl");
        Map<String ,String> headers = new HashMap<>();
        headers.put("Content-Type","application/json; charset=utf-8");
        this.success = success;
        this.error = error;

        Net getPdf = new Net(application_url, Net.NetMethod.GET,null,null, null, headers);
        getPdf.perform(new Net.Success() {
            @Override
            public void success(String response) {
                Log.d(TAG, "application url request successs");
                Log.d(TAG, response);
                try {
                    JsonObject jsonObject = gson.fromJson(response, JsonObject.class);

                    String self_url = null;
                    //get doc from json array
                    Log.e(TAG, "Docuent type : "+docType);
                    // Replaced on every call, whereas saveURLs appends to SignIdDocService's list,
                    // which this method never clears.
                    selfUrlList = new HashMap<>();

                    for (JsonElement element : jsonObject.get("_docs").getAsJsonArray()){
                        String name = element.getAsJsonObject().get("_name").getAsString();

                        if(name.equalsIgnoreCase(docType)|| name.equalsIgnoreCase("POA")){
                            if(name.contains(docType)) {
                                self_url = element.getAsJsonObject().get("self_url").getAsString();
                                break;
                            }
                        }else{ //do for ID documents
                            self_url = element.getAsJsonObject().get("self_url").getAsString();
                            selfUrlList.put(self_url, DocumentProgressStates.INSTANCE.getNOT_PROCESS());
                            saveURLs(self_url, element.getAsJsonObject().get("_name").getAsString());
                        }
                    }
                    // Principal name, invoice and refNumber are stored before the self_url check,
                    // so they are kept even when this call goes on to report an error.
                    getPrincipalName(jsonObject);
                    if(jsonObject.has("invoice")){
                        Invoice invoice = gson.fromJson(jsonObject.get("invoice"), Invoice.class);
                        PaymentService.Companion.getInstance().setInvoice(invoice);
                        Log.e(TAG, "has invoice and save to name");

                    }else{
                        Log.e(TAG, "No invoice found ....");
                    }

                    if(jsonObject.has("refNumber")){
                        refNumber = jsonObject.get("refNumber").getAsString();
                        Log.d(TAG, "refNumber saved.... refNumber : "+refNumber);
                    }

                    // Null when "_docs" had no matching document and no ID entry, and then nothing
                    // else is requested.
                    if (self_url == null) {
                        error.error(new NetException("in getDocFromApplicationUrl response _doc self_url null", "", -111));
                        return;
                    }

                    // For ID documents, success is reported by startFetchingIdUrls once every
                    // signer url is present, not by this callback.
                    if(docType.equalsIgnoreCase("ID_DOC_")){
                        mapIdsWithPrincipals();
                        startFetchingIdUrls();
                        return;
                    }

                    getAllRecipientFormSelfUrl(self_url, success, error);

                }catch (Exception ex){
                    Log.e(TAG,"createApplication error in json conversion");
                    ex.printStackTrace();
                    error.error(NetException.init("Something went worng", -111));
                }
            }
        }, e -> {
            Log.e(TAG,"Error in login");
            e.printStackTrace();
            error.error(e);
        });
    }





    /**
     * Links each grantor form with its ID documents and hands the map to SignIdDocService. On a
     * null map it reports the error and clears both callback fields, so the startFetchingIdUrls
     * call that follows runs with null callbacks and reports nothing.
     */
    private void mapIdsWithPrincipals(){
        List<UiForm> grantors = GrantorService.getInstance().getGrantor();
        Map<UiForm,List<IdDocument>> idMapWithPrincipal =   IdentityVerifyService.Companion.getInstance().getIdentityForm().mapIdsWithPrincipals(grantors);

        if(idMapWithPrincipal ==null ) {
            Log.e(TAG,"Error in ID mapping ....");
            error.error(new NetException("Something went Wrong","ERROR",404));
            success = null;
            error = null;
            return;
        }
        SignIdDocService.getInstance().savePrincipalIdMapping(idMapWithPrincipal);
    }



    /**
     * Starts one signer-view-url fetch per saved ID application, all at once. After each fetch
     * succeeds, it checks whether every application now has a non-empty signer view url, so the
     * last one to arrive, in any order, triggers success. Success is cleared after it fires, so it
     * fires only once. With an empty list nothing is fetched and success is never called. Each
     * failure calls error, so several failures can each report.
     */
    public void startFetchingIdUrls(){
        for (ApplicationData appData : SignIdDocService.getInstance().getIdApplications()){
            appData.fetchSignerViewUrlFromSelfUrl( appData.getSelfUrl(), s -> {

                boolean finishAll = true;
                for (ApplicationData x : SignIdDocService.getInstance().getIdApplications()){
                    if(x.getSignerViewUrl() == null || x.getSignerViewUrl().length() ==0){
                        finishAll = false;
                        break;
                    }
                }

                if(finishAll) {
                    Log.d(TAG, "Signer view urls finished .... calling success");
                    if(success!=null)
                        success.success("");
                    success = null;
                }else {
                    Log.d(TAG, "SignerViewUrl URL fetch not finished.");
                }
            }, e -> {
                Log.e(TAG,"Error in startFetchingIdUrls");
                e.printStackTrace();
                if(error!=null)
                    error.error(e);
            } );

        }
    }

    /**
     * Copies principal.fullName into principalName when it is present. Otherwise the earlier value
     * is kept, and that value is still passed to the signing module's DocumentConfig. Parsing
     * errors are logged and swallowed, so a bad principal never stops the calling flow.
     */
    public void getPrincipalName(JsonObject jsonObject){
        try {
            if (jsonObject.get("principal") == null) {
                Log.e(TAG, "getPrincipalName No Principal");
                return;
            }
            if(jsonObject.get("principal").getAsJsonObject().get("fullName")!=null)
                principalName = jsonObject.get("principal").getAsJsonObject().get("fullName").getAsString();

            DocumentConfig.Companion.getInstance().setSignerFullName(principalName);
        } catch (Exception e2){
            Log.e(TAG,"Error in getPrincipalName");
            e2.printStackTrace();
        }
    }

    /**
     * Final step for a single document: fetches the document's record and takes the signerview_url
     * of the first entry in "allRecipients". An empty or missing array throws and is reported as
     * code -111.
     */
    public void getAllRecipientFormSelfUrl(String self_url,final Service.Success<String> success, Service.Error error){
        Log.d(TAG,"Calling getAllRecipientFormSelfUrl");
        Map<String ,String> headers = new HashMap<>();
        headers.put("Content-Type","application/json; charset=utf-8");
        Net getPdf = new Net(self_url, Net.NetMethod.GET,null,null, null, headers);
        getPdf.perform(new Net.Success() {
            @Override
            public void success(String response) {
                Log.d(TAG, "_doc self_url request successs");
                Log.d(TAG, response);

                try {
                    JsonObject jsonObject = gson.fromJson(response, JsonObject.class);

                    //signer view url of the first recipient
                    String signerUrl = null;
                    signerUrl = jsonObject.get("allRecipients").getAsJsonArray().get(0).getAsJsonObject().get("signerview_url").getAsString();
                    Log.e(TAG, "allRecipients signerview_url : "+signerUrl);

                    jsonObject.has("shortId");

                    // Publishes the signer url and current token through static fields and the
                    // signing module's config singletons. The module presumably reads them from
                    // there, so they must be set before success is called.
                    HttpRequestHander.url =signerUrl;
                    HttpRequestHander.authToken = LocalStorageService.getInstance().getToken();

                    DocumentConfig.Companion.getInstance().setDocumentURL(signerUrl);
                    NetConfig.Companion.getInstance().setToken(LocalStorageService.getInstance().getToken());
                    success.success(response);

                }catch (Exception ex){
                    Log.e(TAG,"createApplication error in json conversion");
                    ex.printStackTrace();
                    error.error(NetException.init("Something went worng obtaining allRecipients signerview_url", -111));
                }
            }
        }, e -> {
            Log.e(TAG,"Error in login");
            e.printStackTrace();
            error.error(e);
        });
    }


    ///ID doc helpers
    private HashMap< String,String> selfUrlList = new HashMap<>();

    /**
     * Appends a new ApplicationData for one ID document; duplicates are not checked, so the same
     * url can be added twice.
     */
    public void saveURLs(String self_url, String _name) {
        ApplicationData appData = new ApplicationData();
        appData.setSelfUrl(self_url);
        appData.set_name(_name);
        SignIdDocService.getInstance().getIdApplications().add(appData);
    }

    /**
     * Moves a started signing to "finish_poa". The POA branch sets poaFinished; the ID branch
     * marks identity verification finished instead. docCurrentState must not be null, because
     * equals is called on it directly. Other values leave the state as it is.
     */
    public void setCurrentState() {
        if(getDocCurrentState().equals("start_sign_poa"))
        {
            setPoaFinished(true);
            setDocCurrentState("finish_poa");
        }
        else if(getDocCurrentState().equals("start_sign_id"))
        {
            setDocCurrentState("finish_poa");
            IdentityVerifyService.Companion.getInstance().setIdVerifyFinish(true);
        }
    }

    /**
     * Resets the links, state, reference number, principal name, callbacks and credits, and clears
     * PaymentService. Constraints, useAvailableCredit and docType are not reset here.
     */
    public void clearAll(){
        setSelf_url(null);
        setDocCurrentState(null);
        setPoaFinished(false);
        setApplication_url(null);
        setPreview_url(null);
        PaymentService.Companion.getInstance().clear();
        setRefNumber(null);
        setPrincipalName("");

        success = null;
        error = null;
        creditAvailable =null;
    }




    public String getSelf_url() {
        return self_url;
    }

    public void setSelf_url(String self_url) {
        this.self_url = self_url;
    }

    public String getPreview_url() {
        return preview_url;
    }

    public void setPreview_url(String preview_url) {
        this.preview_url = preview_url;
    }

    public String getApplication_url() {
        return application_url;
    }

    public void setApplication_url(String application_url) {
        this.application_url = application_url;
    }

    public String getDocCurrentState() {
        return docCurrentState;
    }

    public void setDocCurrentState(String docCurrentState) {
        this.docCurrentState = docCurrentState;
    }

    public boolean isPoaFinished() {
        return poaFinished;
    }

    public void setPoaFinished(boolean poaFinished) {
        this.poaFinished = poaFinished;
    }

    public String getRefNumber() {
        return refNumber;
    }

    public void setRefNumber(String refNumber) {
        this.refNumber = refNumber;
    }

    public String getPrincipalName() {
        return principalName;
    }

    public void setPrincipalName(String principalName) {
        this.principalName = principalName;
    }

    public boolean isUseAvailableCredit() {
        return useAvailableCredit;
    }

    public void setUseAvailableCredit(boolean useAvailableCredit) {
        this.useAvailableCredit = useAvailableCredit;
    }


    public Constraints getConstraints() {
        return constraints;
    }

    public void setConstraints(Constraints constraints) {
        this.constraints = constraints;
    }


    public JsonElement getCreditAvailable() {
        return creditAvailable;
    }

    public void setCreditAvailable(JsonElement creditAvailable) {
        this.creditAvailable = creditAvailable;
    }

}
