/*
 * Declares refreshView, a no-argument callback that implementing classes provide.
 */
package com.welrozo.ee.app.embassy.interfaces;

public interface FragmentUpdatable {
    public void refreshView();

}
