/*
 * Holds one titled group of document steps with its items and a finished flag, and can tell
 * whether any of a given set of item ids is still incomplete.
 */
package com.welrozo.ee.app.embassy.uistructure.DocumentSteps;

import android.util.Log;

import java.util.List;

public class DocumentSteps {
    private String title;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<Item> getItem() {
        return item;
    }

    public void setItem(List<Item> item) {
        this.item = item;
    }

    public boolean isFinished() {
        return isFinished;
    }

    public void setFinished(boolean finished) {
        isFinished = finished;
    }

    private List<Item> item;
    private boolean isFinished;

    /**
     * Returns true when any item whose id, compared as a string, matches one of ids is not
     * complete; for example, ids {"3"} with item 3 incomplete gives true. A null item list gives
     * false. The break ends only the inner loop, so the remaining ids are still scanned.
     */
    public boolean hasWait(String[] ids) {
        List<Item> items = getItem();
        if (items == null) {
            return false;
        }
        boolean wait = false;
        for (String id : ids) {
            for (Item item : this.item) {
                if (String.valueOf(item.getId()).equals(id)) {
                    if (!item.isComplete()) {
                        wait = true;
                        Log.e("", "");
                        break;
                    }
                }
            }
        }
        return wait;
    }
}
