/*
 * Holds one filled value inside an Input as four strings: id, name, type and value. A number or
 * date arrives as text, and nothing here parses it or checks it against type.
 */
package com.welrozo.ee.models.ee.forminput.activeagentpower;

public class Field {
    private String id;
    private String name;
    private String type;
    private String value;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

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

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
