/*
 * Holds the values recorded for one field: position, state, data and screen position as strings, a
 * Positions frame size, an Integer recordedSeconds and a useInputFrom string. Accessors only read
 * and write the private fields, and the no-argument constructor leaves every field null.
 */
package com.welrozo.ee.models.output;

import com.google.gson.annotations.Expose;
import com.welrozo.signmodule.app.models.output.Positions;

public class Field {
    public Field(){

    }

    private String fieldPosition;
    private String state;
    private String data;
    private String screenPos;
    @Expose(serialize = false)
    private Integer recordedSeconds;
    private Positions srcFrameSize;
    @Expose(serialize = false)
    private String useInputFrom;

    public Positions getSrcFrameSize() {
        return srcFrameSize;
    }

    public void setSrcFrameSize(Positions srcFrameSize) {
        this.srcFrameSize = srcFrameSize;
    }

    public String getFieldPosition() {
        return fieldPosition;
    }

    public void setFieldPosition(String fieldPosition) {
        this.fieldPosition = fieldPosition;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getScreenPos() {
        return screenPos;
    }

    public void setScreenPos(String screenPos) {
        this.screenPos = screenPos;
    }

    public Integer getRecordedSeconds() {
        return recordedSeconds;
    }

    public void setRecordedSeconds(Integer recordedSeconds) {
        this.recordedSeconds = recordedSeconds;
    }

    public String getUseInputFrom() {
        return useInputFrom;
    }

    public void setUseInputFrom(String useInputFrom) {
        this.useInputFrom = useInputFrom;
    }
}
