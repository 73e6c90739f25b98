/*
 * Callback for a click on a view at a given item position.
 */
package com.welrozo.signmodule.app.models;

import android.view.View;

public interface ItemClick {
	public void onClickItem(View v,int pos);
}
