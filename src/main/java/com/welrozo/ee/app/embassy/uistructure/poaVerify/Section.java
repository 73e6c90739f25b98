package com.welrozo.ee.app.embassy.uistructure.poaVerify;

import java.util.ArrayList;
import java.util.List;

/**
 * A group of documents of which `required` must be given. documents lists the ids from the JSON;
 * idDocuments holds the copies IdentityForm.fillOptions builds from them.
 */
public class Section {
    private String id;
    private String title;
    private List<Integer> documents = new ArrayList<>();
    private List<String> requiredIds = new ArrayList<>();
    private int required;
    private List<IdDocument> idDocuments = new ArrayList<>();

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<Integer> getDocuments() {
        return documents;
    }

    public void setDocuments(List<Integer> documents) {
        this.documents = documents;
    }

    public List<String> getRequiredIds() {
        return requiredIds;
    }

    public void setRequiredIds(List<String> requiredIds) {
        this.requiredIds = requiredIds;
    }

    public int getRequired() {
        return required;
    }

    public void setRequired(int required) {
        this.required = required;
    }

    public List<IdDocument> getIdDocuments() {
        return idDocuments;
    }

    public void setIdDocuments(List<IdDocument> idDocuments) {
        this.idDocuments = idDocuments;
    }

    /**
     * Compares each required id with the document's ref, ignoring case. A null or empty
     * requiredIds means no document is required.
     */
    public boolean isRequiredId(IdDocument idDocument) {
        if (requiredIds == null) {
            return false;
        }
        for (String reqId : requiredIds) {
            if (reqId.equalsIgnoreCase(idDocument.getRef())) {
                return true;
            }
        }
        return false;
    }

    /**
     * A new list of the selected documents, in document order.
     */
    public List<IdDocument> getSelectedPoaIds() {
        List<IdDocument> selected = new ArrayList<>();
        for (IdDocument doc : getIdDocuments()) {
            if (doc.isSelected()) {
                selected.add(doc);
            }
        }
        return selected;
    }
}
