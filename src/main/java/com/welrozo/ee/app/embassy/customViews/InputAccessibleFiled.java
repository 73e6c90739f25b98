/*
 * Contract for views that copy their entered value into a backing model.
 */
package com.welrozo.ee.app.embassy.customViews;

public interface InputAccessibleFiled {
     void  collectData();
}
