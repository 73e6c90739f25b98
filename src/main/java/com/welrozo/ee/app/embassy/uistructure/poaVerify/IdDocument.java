package com.welrozo.ee.app.embassy.uistructure.poaVerify;

/**
 * One supporting document a user can capture. id, name, ref (e.g. PASSPORT, DRIVING_LICENSE) and
 * isBack come from the JSON; the rest is the capture state.
 */
public class IdDocument {
    private int id;
    private String name;
    private String ref;
    private boolean isBack;
    private boolean selected;
    private boolean verified;
    private boolean processed;
    private String frontImagePath;
    private String backImagePath;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getRef() {
        return ref;
    }

    public void setRef(String ref) {
        this.ref = ref;
    }

    public boolean isBack() {
        return isBack;
    }

    public void setBack(boolean back) {
        isBack = back;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isVerified() {
        return verified;
    }

    public void setVerified(boolean verified) {
        this.verified = verified;
    }

    public boolean isProcessed() {
        return processed;
    }

    public void setProcessed(boolean processed) {
        this.processed = processed;
    }

    public String getFrontImagePath() {
        return frontImagePath;
    }

    public void setFrontImagePath(String frontImagePath) {
        this.frontImagePath = frontImagePath;
    }

    public String getBackImagePath() {
        return backImagePath;
    }

    public void setBackImagePath(String backImagePath) {
        this.backImagePath = backImagePath;
    }

    /**
     * True once either side has a captured image.
     */
    public boolean hasData() {
        return frontImagePath != null || backImagePath != null;
    }

    /**
     * Drops the images and the verification result; the selection stays.
     */
    public void clearData() {
        frontImagePath = null;
        backImagePath = null;
        verified = false;
        processed = false;
    }

    /**
     * A fresh copy of the JSON part only, with no capture state.
     */
    public IdDocument cloneNew() {
        IdDocument c = new IdDocument();
        c.setId(id);
        c.setName(name);
        c.setRef(ref);
        c.setBack(isBack);
        return c;
    }
}
