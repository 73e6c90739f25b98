/*
 * Holds two strings, event and optionalText, as public fields with pass-through accessors, both
 * null until set. Inside this package the simple name Date means this class unless java.util.Date
 * is imported by name.
 */
package com.welrozo.signmodule.app.models.ee.forminput;

public class Date {
    public String event;
    public String optionalText;

    public String getEvent() {
        return event;
    }

    public void setEvent(String event) {
        this.event = event;
    }

    public String getOptionalText() {
        return optionalText;
    }

    public void setOptionalText(String optionalText) {
        this.optionalText = optionalText;
    }
}
