package com.welrozo.ee.models.ee.forminput.activeagentpower;

import java.util.List;

/**
 * One filled input form, keyed by the uId that groups point at.
 */
public class Input {
    private String id;
    private List<Field> fields;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public List<Field> getFields() {
        return fields;
    }

    public void setFields(List<Field> fields) {
        this.fields = fields;
    }
}
