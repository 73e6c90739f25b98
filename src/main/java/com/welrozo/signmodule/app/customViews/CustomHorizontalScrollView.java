package com.welrozo.signmodule.app.customViews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

/**
 * Horizontal scroll view whose scrolling can be switched off at runtime.
 */
public class CustomHorizontalScrollView extends HorizontalScrollView {

    private boolean mScrollable = true;

    public CustomHorizontalScrollView(final Context context) {
        super(context, null);
    }

    public CustomHorizontalScrollView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollingEnabled(final boolean enabled) {
        this.mScrollable = enabled;
    }

    public boolean isScrollable() {
        return this.mScrollable;
    }

    @Override
    public boolean onTouchEvent(final MotionEvent ev) {
        // Only ACTION_DOWN is gated. Returning false there means this view gets no further events
        // of that gesture. Gestures begun while enabled still go to the superclass.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // if we can scroll pass the event to the superclass
                if (this.mScrollable) return super.onTouchEvent(ev);
                // only continue to handle the touch event if scrolling enabled
                return this.mScrollable; // mScrollable is always false at this point
            default:
                return super.onTouchEvent(ev);
        }
    }

    /**
     * When disabled it never intercepts, so child views keep receiving touches.
     */
    @Override
    public boolean onInterceptTouchEvent(final MotionEvent ev) {
        // Don't do anything with intercepted touch events if
        // we are not scrollable
        if (!this.mScrollable) return false;
        else return super.onInterceptTouchEvent(ev);
    }
}
