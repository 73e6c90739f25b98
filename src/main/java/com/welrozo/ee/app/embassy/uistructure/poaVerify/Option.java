package com.welrozo.ee.app.embassy.uistructure.poaVerify;

import java.util.ArrayList;
import java.util.List;

/**
 * One choice of the identity screen's toggle, with its own document sections.
 */
public class Option {
    private String id;
    private String name;
    private boolean selected;
    private List<Section> sections = new ArrayList<>();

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

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public List<Section> getSections() {
        return sections;
    }

    public void setSections(List<Section> sections) {
        this.sections = sections;
    }

    /**
     * The selected documents of every section, in section order; empty when none.
     */
    public List<IdDocument> getSelectedIds() {
        List<IdDocument> docs = new ArrayList<>();
        if (sections == null) return docs;
        for (Section section : sections) {
            docs.addAll(section.getSelectedPoaIds());
        }
        return docs;
    }
}
