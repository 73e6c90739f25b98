/*
 * Hit-tests each touch down and up against the visible children to remember the row under the
 * finger, with its top and adapter position. Events with two or more pointers also go to
 * checkMotionEvent, which re-targets to the row under the topmost pointer, and to a scale detector
 * whose listener keeps a zoom clamped between 1 and 4. During a pinch the listener re-anchors that
 * row through the layout manager and sets the horizontal scroll view's X scroll so the focus point
 * stays put, then notifies an optional PinchZoomListner. The scale callbacks use the scroll view
 * without a null check, so setCustomHorizontalScrollView must run before the first pinch.
 */
package com.welrozo.signmodule.app.customViews;

import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welrozo.signmodule.app.constantVars.ConstantVariables;
import com.welrozo.signmodule.app.services.RecyclerViewScroll;

/**
 * RecyclerView that detects multitouch and applies pinch zoom together with
 * an attached horizontal scroll view.
 */
public class CustomRecyclerView extends RecyclerView {

    private ScaleGestureDetector SGD;
    /**
     * Not cleared when a touch hits no child, so it keeps the last row that was hit.
     */
    private View TouchedView = null;
    /**
     * Top of the touched row and the horizontal scroll at the start of the current pinch; onScale
     * scales both by pinchScale.
     */
    private int YScroll_After_anEvent = 0;
    private int XScroll_After_anEvent = 0;
    /**
     * Pinch focus point captured in onScaleBegin, in view coordinates.
     */
    private float bef_y;
    private float bef_x;
    /**
     * Cumulative zoom kept across pinches and clamped to MIN_ZOOM..MAX_ZOOM; this is the value
     * passed to onPinchZoom.
     */
    private float scale = 1f;
    /**
     * Starts at -1, which no clamped scale can equal, so the first onScale always applies.
     */
    private float previousScale = -1f;
    /**
     * Zoom factor of the current pinch alone; reset to 1 at its start and end.
     */
    private float pinchScale=1f;

    private CustomHorizontalScrollView scrollview;
    private int currentYscroll;
    /**
     * Adapter position of the touched row, used as the anchor for scrollToPositionWithOffset.
     */
    private int currentChildIndex;
    private PinchZoomListner pinchZoomListner;

    private int prev_fomTop=0;
    private int prev_fromLeft=0;
    private final float MIN_ZOOM = 1f,MAX_ZOOM = 4f;
    /**
     * Returned by the touch listener; true consumes the event so the list does not scroll while a
     * pinch is held at a zoom limit.
     */
    private boolean ScrollLock = false;
    private int InitialXscroll;
    boolean isOnScaleEndCalled=false;
    public CustomRecyclerView(Context context) {
        super(context);

        onReady(context);
    }

    public CustomRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        onReady(context);

    }

    public CustomRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        onReady(context);

    }

    public void onReady( Context context) {
        SGD = new ScaleGestureDetector(context, new ScaleListener());
        this.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Raw screen coordinates minus the view's screen position give view-local
                // coordinates, the same space getHitRect reports child bounds in.
                if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_UP) {

                    Rect rect = new Rect();
                    int childCount = getChildCount();
                    int[] listViewCoordinates = new int[2];
                    getLocationOnScreen(listViewCoordinates);
                    int x = (int) event.getRawX() - listViewCoordinates[0];
                    int y = (int) event.getRawY() - listViewCoordinates[1];
                    for (int i = 0; i < childCount; i++) {
                        View child = getChildAt(i);
                        child.getHitRect(rect);
                        if (rect.contains(x, y)) {

                            if (child != null)
                                TouchedView = child;
                            break;
                        }
                    }
                    if (TouchedView != null) {
                        currentYscroll = TouchedView.getTop();
                        currentChildIndex = getChildAdapterPosition(TouchedView);
                    }
                }
                if (scrollview!=null){
                    InitialXscroll = scrollview.getScrollX();

                }
                // Only multi-pointer events reach the scale detector, so single-finger drags never
                // start a pinch.
                if (event.getPointerCount() > 1) {

                    checkMotionEvent(event);

                    SGD.onTouchEvent(event);
                }

                    // Publishes the touched row's position to shared static fields; any exception
                    // thrown here is swallowed so the listener still returns ScrollLock.
                    try {
                        ConstantVariables.currentVisiblePage = getChildAdapterPosition(TouchedView);
                        RecyclerViewScroll.pageToScroll = getChildAdapterPosition(TouchedView);
                    } catch (Exception ex) {

                    }

                    return ScrollLock;
                }
        });

    }

    /**
     * onPinchStarted and onPinchEnd default to no-ops; onPinchZoom receives the clamped cumulative
     * scale.
     */
    public abstract static class PinchZoomListner {
        public void onPinchStarted() {
        }

        public void onPinchEnd() {
        }

        public abstract void onPinchZoom(float scale);

    }

    public void checkMotionEvent(MotionEvent event) {
        if (event == null)
            return;

        // only reacts to the second pointer going down
        if (event.getAction() == MotionEvent.ACTION_POINTER_2_DOWN) {

            Rect rect = new Rect();
            int childCount = getChildCount();
            int[] listViewCoordinates = new int[2];
            getLocationOnScreen(listViewCoordinates);
            int x = -1, y = -1;

            int c = event.getPointerCount();
            // The topmost pointer needs at least two to choose from.
            if (c < 2)
                return;



            // pick the topmost pointer
            for (int i = 0; i < c; i++) {
                // Picks the pointer with the smallest y: pointers at y 300 and 120 give 120.
                if (y == -1||y>event.getY(i)) {
                    y = (int) event.getY(i);
                    x = (int) event.getX(i);
                   }

            }
            for (int i = 0; i < childCount; i++) {
                View child = getChildAt(i);
                child.getHitRect(rect);
                if (rect.contains(x, y)) {

                    if (child != null)
                        TouchedView = child;
                    break;
                }
            }
            if (TouchedView != null) {
                currentYscroll = TouchedView.getTop();
                currentChildIndex = getChildAdapterPosition(TouchedView);
            }
        }
    }

    private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        int pr_frmtop = 0;

        @Override
        public void onScaleEnd(ScaleGestureDetector detector) {
            super.onScaleEnd(detector);
            // Re-enables horizontal scrolling that onScaleBegin turned off and records where the
            // row and scroll ended, so a later pinch starts from there.
            scrollview.setScrollingEnabled(true);
            pinchScale = 1f;
            if (TouchedView != null)
                YScroll_After_anEvent = TouchedView.getTop();
            XScroll_After_anEvent = scrollview.getScrollX();
            if (pinchZoomListner != null)
                pinchZoomListner.onPinchEnd();
            ScrollLock = false;
            // The adapter is refreshed only after the first pinch ends, except on KitKat and
            // older, where every pinch end refreshes it.
            if (!isOnScaleEndCalled||Build.VERSION.SDK_INT<=Build.VERSION_CODES.KITKAT) {
                getAdapter().notifyDataSetChanged();
                isOnScaleEndCalled = true;
            }

        }


        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {

            bef_y = detector.getFocusY();
            bef_x = detector.getFocusX();
            // Falls back to the top stored at the last hit test when no row has been touched.
            YScroll_After_anEvent = TouchedView == null ? currentYscroll : TouchedView.getTop();
            XScroll_After_anEvent = scrollview.getScrollX();
            prev_fomTop=0;
            prev_fromLeft=0;
            pinchScale=1f;
            System.out.println("Touched Point X : " + bef_x);
            System.out.println("Touched Point Y : " + bef_y);

            // Stops the horizontal view from scrolling on its own so only onScale moves it during
            // the pinch.
            scrollview.setScrollingEnabled(false);

            if (pinchZoomListner != null)
                pinchZoomListner.onPinchStarted();
            return super.onScaleBegin(detector);
        }

        @Override
        public boolean onScale(ScaleGestureDetector scaleDetector) {
             // With scale 3.8 and factor 1.1 the product 4.18 is capped at 4; if previousScale is
             // already 4, nothing changes and ScrollLock is set instead.
             float afer_scale = Math.min(scale * scaleDetector.getScaleFactor(), MAX_ZOOM);

            float maxscale = Math.max(MIN_ZOOM, afer_scale);
            if (maxscale != previousScale) {
                scale *= scaleDetector.getScaleFactor();
                scale = Math.max(MIN_ZOOM, Math.min(scale, MAX_ZOOM));

                previousScale = scale;

                pinchScale*= scaleDetector.getScaleFactor();
                // At the minimum zoom the per-pinch factor is forced back to 1, so pinching in
                // below 1 moves nothing.
                pinchScale=MIN_ZOOM<scale?Math.min(pinchScale, MAX_ZOOM):1f;

                if (pinchZoomListner != null)
                    pinchZoomListner.onPinchZoom(scale);

                // keep the focus point in place while zooming vertically
                int scrollTo =  -Math.round(bef_y * pinchScale- bef_y )+Math.round(YScroll_After_anEvent*pinchScale);

                if (prev_fomTop!=scrollTo) {
                    prev_fomTop=scrollTo;
                    ((LinearLayoutManager) getLayoutManager()).findFirstVisibleItemPosition();
                    // A new offset is applied only while it stays within 10 percent of the
                    // previous one, so one noisy step cannot make the row jump; pr_frmtop is not
                    // reset between pinches.
                    if (validateFromTop(scrollTo,pr_frmtop))
                        ((LinearLayoutManager) getLayoutManager()).scrollToPositionWithOffset(currentChildIndex, scrollTo);

                    pr_frmtop=scrollTo;
                }

                // Scales the focus point's distance from the scroll origin plus the origin itself:
                // with bef_x 300, a starting scroll of 100 and pinchScale 2, this is 200 + 200 =
                // 400.
                int scrollXTo = Math.round(( bef_x - XScroll_After_anEvent)*pinchScale-( bef_x - XScroll_After_anEvent))+Math.round(XScroll_After_anEvent*pinchScale);

                if (prev_fromLeft!=scrollXTo) {
                    scrollview.setScrollX(scrollXTo);
                }
            }
            else {
                ScrollLock=true;
            }
            return true;
        }

        public int recal(int initial, float scale) {
            return (int) (initial * scale);
        }

        /**
         * Zero on either side passes. Otherwise the larger magnitude is divided by the smaller:
         * 105 and 100 give 1.05 and pass, 150 and 100 give 1.5 and fail.
         */
        public  boolean validateFromTop(int value1,int value2){
                int val1=Math.abs(value1);
                int val2=Math.abs(value2);
                if (val1==0||val2==0)
                    return true;
                int num_max=Math.max(val1,val2);
                int num_min=Math.min(val1,val2);
                double diff=(double)num_max/num_min;

                return diff<1.1d;
        }
    }

    public View getTouchedView() {
        return TouchedView;
    }

    public int getCurrentYScroll() {
        return currentYscroll;
    }

    public void setCustomHorizontalScrollView(CustomHorizontalScrollView scrollview) {
        this.scrollview = scrollview;
    }

    public void setPinchScaleListner(PinchZoomListner pinchZoomListner) {
        this.pinchZoomListner = pinchZoomListner;
    }

    final float FLING_FACTOR=0.4f;
    @Override
    public boolean fling(int velocityX, int velocityY) {
        // The compound assignment truncates back to int: a velocity of 1234 becomes 493.
        velocityY*=FLING_FACTOR;
        return super.fling(velocityX, (int) velocityY);
    }
}
