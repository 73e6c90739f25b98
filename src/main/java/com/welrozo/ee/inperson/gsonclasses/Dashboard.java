package com.welrozo.ee.inperson.gsonclasses;

import java.util.List;

/**
 * One page of the user's documents as the document search returns it.
 */
public class Dashboard {
    private List<Content> content = null;

    public List<Content> getContent() {
        return content;
    }

    public void setContent(List<Content> content) {
        this.content = content;
    }
}
