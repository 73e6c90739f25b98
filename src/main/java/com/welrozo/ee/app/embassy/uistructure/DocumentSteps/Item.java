package com.welrozo.ee.app.embassy.uistructure.DocumentSteps;

import java.util.ArrayList;
import java.util.List;

/**
 * One entry of the steps list: a "header" or a "row" step. waitFor names the step ids that must be
 * complete before this one opens.
 */
public class Item {
    private int id;
    private String title;
    private String type;
    private boolean complete;
    private List<String> waitFor = new ArrayList<>();

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public boolean isComplete() {
        return complete;
    }

    /** Kotlin callers read it both as `complete` and as `isComplete`. */
    public boolean getComplete() {
        return complete;
    }

    public void setComplete(boolean complete) {
        this.complete = complete;
    }

    public List<String> getWaitFor() {
        return waitFor;
    }

    public void setWaitFor(List<String> waitFor) {
        this.waitFor = waitFor;
    }

    /**
     * A missing list gives an empty array.
     */
    public String[] getWaitForAsArray() {
        if (waitFor == null) {
            return new String[0];
        }
        return waitFor.toArray(new String[0]);
    }
}
