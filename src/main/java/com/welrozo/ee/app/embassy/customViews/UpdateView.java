/*
 * Contract for views that refresh their displayed state from a backing model.
 */
package com.welrozo.ee.app.embassy.customViews;

public interface UpdateView {


    void UpdateView();


}
