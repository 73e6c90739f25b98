package com.welrozo.ee.models.ee.forminput.activeagentpower;

/**
 * Holds one selected power as an id plus an input string of its own, set apart from its Group's
 * input.
 */
public class Power {
    private String id;
    private String input;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getInput() {
        return input;
    }

    public void setInput(String input) {
        this.input = input;
    }
}
