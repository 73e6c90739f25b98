package com.welrozo.signmodule.app.models.output;

/**
 * The alternative kind an output field is sent as.
 */
public class Alt {
    private String name;
    private String type;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
