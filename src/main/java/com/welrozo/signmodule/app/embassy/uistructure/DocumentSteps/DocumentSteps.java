/*
 * A group of document steps: a title, its list of Item objects, and a finished flag that is set
 * from outside rather than computed. hasWait checks the items against state ids passed in by the
 * caller.
 */
package com.welrozo.signmodule.app.embassy.uistructure.DocumentSteps;

import com.welrozo.ee.app.embassy.uistructure.DocumentSteps.Item;
import android.util.Log;

import java.util.List;

public class DocumentSteps {

    private String title;
    private List<Item> item;
    private boolean isFinished;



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

    // true if any step whose id is in waitStates is not complete yet
    public boolean hasWait(String[] waitStates) {

        boolean hasWait=false;

        // A missing item list counts as no wait. An empty waitStates array also returns false, but
        // a null array throws NullPointerException in the loop below.
        if (getItem()==null) {return false;}

        for (String wtState:waitStates){

            for (Item stepItem:item) {

                // The id is turned into text so it can be compared with the strings; for example,
                // an item with id 3 matches the wait state "3".
                String id=String.valueOf(stepItem.getId());
                if (id.equals(wtState) && !stepItem.isComplete()) {
                    Log.e("","");
                    hasWait = true;
                    // This exits only the inner loop, so the remaining states are still scanned
                    // even though the result can no longer go back to false.
                    break;
                }
            }


        }

        return hasWait;

    }
}
