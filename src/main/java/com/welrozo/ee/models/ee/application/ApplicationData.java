package com.welrozo.ee.models.ee.application;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.welrozo.ee.app.embassy.constants.DocumentProgressStates;
import com.welrozo.ee.app.embassy.uistructure.UiForm;
import com.welrozo.ee.app.embassy.uistructure.poaVerify.IdDocument;
import com.welrozo.ee.network2.Net;
import com.welrozo.ee.network2.NetException;
import com.welrozo.ee.network2.Service;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One ID document of the application (an entry of its _docs list): where it lives, its signer
 * view URL, its signing state and the principal and IDs it carries. A new one is NOT_PROCESS.
 */
public class ApplicationData {
    private String _name;
    private String selfUrl;
    private String signerViewUrl;
    private String state = DocumentProgressStates.INSTANCE.getNOT_PROCESS();
    private UiForm grantor;
    private List<IdDocument> idList;

    public String get_name() {
        return _name;
    }

    public void set_name(String _name) {
        this._name = _name;
    }

    public String getSelfUrl() {
        return selfUrl;
    }

    public void setSelfUrl(String selfUrl) {
        this.selfUrl = selfUrl;
    }

    public String getSignerViewUrl() {
        return signerViewUrl;
    }

    public void setSignerViewUrl(String signerViewUrl) {
        this.signerViewUrl = signerViewUrl;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public UiForm getGrantor() {
        return grantor;
    }

    public void setGrantor(UiForm grantor) {
        this.grantor = grantor;
    }

    public List<IdDocument> getIdList() {
        return idList;
    }

    public void setIdList(List<IdDocument> idList) {
        this.idList = idList;
    }

    /**
     * Reads the document at selfUrl and keeps its first recipient's signerview_url, which is then
     * passed to success. A reply without one goes to error with code -111.
     */
    public void fetchSignerViewUrlFromSelfUrl(String selfUrl, Service.Success<String> success, Service.Error error) {
        Map<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/json; charset=utf-8");
        new Net(selfUrl, Net.NetMethod.GET, null, null, null, headers).perform(
                (Net.Success) response -> {
                    String url;
                    try {
                        JsonObject jsonObject = new Gson().fromJson(response, JsonObject.class);
                        url = jsonObject.get("allRecipients").getAsJsonArray().get(0)
                                .getAsJsonObject().get("signerview_url").getAsString();
                    } catch (Exception e) {
                        e.printStackTrace();
                        error.error(NetException.init("Something went wrong obtaining signerview_url", -111));
                        return;
                    }
                    setSignerViewUrl(url);
                    success.success(url);
                },
                error::error);
    }
}
