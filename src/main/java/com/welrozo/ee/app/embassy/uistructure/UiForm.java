package com.welrozo.ee.app.embassy.uistructure;

import java.util.ArrayList;
import java.util.List;

/**
 * One form of the UI JSON. It holds either a flat "fields" list or a sectioned "form"; fillFields
 * copies the sectioned fields into the flat list, sharing the same FormField objects.
 */
public class UiForm {
    private String title;
    private String subtitle;
    private String description;
    private List<FormField> fields = new ArrayList<>();
    private Form form;
    private String formType;
    private boolean hasMoreEnable;
    private String refId;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public List<FormField> getFields() {
        return fields;
    }

    public void setFields(List<FormField> fields) {
        this.fields = fields;
    }

    public Form getForm() {
        return form;
    }

    public void setForm(Form form) {
        this.form = form;
    }

    public String getFormType() {
        return formType;
    }

    public void setFormType(String formType) {
        this.formType = formType;
    }

    public boolean isHasMoreEnable() {
        return hasMoreEnable;
    }

    public void setHasMoreEnable(boolean hasMoreEnable) {
        this.hasMoreEnable = hasMoreEnable;
    }

    public String getRefId() {
        return refId;
    }

    public void setRefId(String refId) {
        this.refId = refId;
    }

    /**
     * Without a sectioned form the flat list is kept as loaded.
     */
    public void fillFields() {
        if (form != null) {
            fields = form.getFormFields();
        }
    }

    /**
     * A copy with new field objects, its flat list filled; refId is not copied.
     */
    public UiForm getClone() {
        UiForm c = new UiForm();
        c.setTitle(title);
        c.setSubtitle(subtitle);
        c.setDescription(description);
        c.setFormType(formType);
        c.setHasMoreEnable(hasMoreEnable);
        if (form != null) {
            c.setForm(form.getClone());
            c.fillFields();
        } else if (fields != null) {
            for (FormField f : fields) {
                c.getFields().add(f.getClone());
            }
        }
        return c;
    }
}
