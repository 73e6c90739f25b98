/*
 * Describes one field input: string data, position and state values, a Positions frame size, an
 * Alt kind, and two extra values marked for Gson. Every member is private and read or written only
 * through its pass-through accessor.
 */
package com.welrozo.signmodule.app.models.output;

import com.google.gson.annotations.Expose;

public class Field {

    private String data;
    private String screenPos;
    private String fieldPosition;
    private String state;
    private Positions srcFrameSize;
    private Alt altKind;

    @Expose(serialize = false)
    private Integer recordedSeconds;

    @Expose(serialize = false)
    private String useInputFrom;

    public Alt getAltKind() {
        return altKind;
    }

    public void setAltKind(Alt altKind) {
        this.altKind = altKind;
    }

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

    /**
     * recordedSeconds is an Integer wrapper, so it reads null, not 0, until set.
     */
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
