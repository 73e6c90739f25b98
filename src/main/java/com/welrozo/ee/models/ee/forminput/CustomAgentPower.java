package com.welrozo.ee.models.ee.forminput;

/**
 * A power the user wrote in, with the category it belongs to.
 */
public class CustomAgentPower {
    public String text;
    public String category;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }
}
