package com.welrozo.signmodule.app.embassy.uistructure.poaVerify;

/**
 * One id a user can give for a Section: its name and form id, whether it has a back side, whether
 * it is selected, and the paths of its captured images.
 */
public class PoaId {
    private String name;
    private String formId;
    private boolean needBack;
    private boolean selected;
    private String frontImagePath;
    private String backImagePath;

    public String getName() {
        return name;
    }

    public String getFormId() {
        return formId;
    }

    public boolean isNeedBack() {
        return needBack;
    }

    public boolean isSelected() {
        return selected;
    }

    public String getFrontImagePath() {
        return frontImagePath;
    }

    public String getBackImagePath() {
        return backImagePath;
    }
}
