/*
 * Lets a vertical scroll view drive a paired horizontal one by passing it every touch, so one
 * gesture scrolls both axes; hsv must be set before the first touch.
 */
package com.welrozo.signmodule.app.models;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;
import android.widget.ScrollView;

public class VScrollView extends ScrollView {

    public VScrollView(Context context) {
        super(context);

    }

    public VScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public HorizontalScrollView hsv;

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        super.onTouchEvent(ev);
        hsv.dispatchTouchEvent(ev);

        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        super.onInterceptTouchEvent(ev);

        hsv.onInterceptTouchEvent(ev);

        // Returning true intercepts every gesture, so child views never get touches directly.
        return true;
    }
}
