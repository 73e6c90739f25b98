/*
 * Adds pinch-zoom and one-finger panning to a ListView. A ScaleGestureDetector updates
 * mScaleFactor, kept between 1 and 3, and the size from onMeasure sets how far the content may
 * pan. onTouchEvent moves mPosX and mPosY within those limits, and dispatchDraw applies the pan
 * and scale before drawing the children. While zoomed, dispatchDraw also moves the first button of
 * CreatePdf.buttonList to its scaled position and turns off CustomButton.CanDraw, restoring both
 * at scale 1.
 */
package com.welrozo.signmodule.app.models;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ListView;

public class ZoomableView extends ListView {

    /**
     * Id of the finger that drives panning, or INVALID_POINTER_ID when none is down.
     */
    private int mActivePointerId = INVALID_POINTER_ID;
    private static final int INVALID_POINTER_ID = -1;
    private float mPosX;
    private float mPosY;
    private float mLastTouchX;
    private float mLastTouchY;
    private ScaleGestureDetector mScaleDetector = new ScaleGestureDetector(getContext(), new ScaleListener());
    private float mScaleFactor = 1.0f;

    private float width;
    private float height;

    private float maxWidth = 0;
    private float maxHeight = 0;

    public ZoomableView(Context context) {
        super(context);

    }

    public ZoomableView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public ZoomableView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            mScaleFactor *= detector.getScaleFactor();

            // Don't let the object get too small or too large.
            mScaleFactor = Math.max(1.0f, Math.min(mScaleFactor, 3.0f));
            // Pan limits are negative offsets: at width 1000 and scale 2, maxWidth is -1000, so
            // mPosX stays within -1000..0 and the 2000-pixel scaled content always covers the
            // view.
            maxWidth = width - (width * mScaleFactor);
            maxHeight = height - (height * mScaleFactor);
            invalidate();

            ErrorHandel.e("ScaleListener", "-----------------------------------------------");
            ErrorHandel.e("ScaleListener", " SGD  current : " + detector.getCurrentSpanX() + "mPosY : " + detector.getCurrentSpanY());
            ErrorHandel.e("ScaleListener", " SGD  PreviousSpanX : " + detector.getPreviousSpanX() + " PreviousSpanY : " + detector.getCurrentSpanY());
            ErrorHandel.e("ScaleListener", "-----------------------------------------------");
            return true;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The measured size feeds the pan limits and is recorded before the superclass measures.
        this.width = MeasureSpec.getSize(widthMeasureSpec);
        this.height = MeasureSpec.getSize(heightMeasureSpec);

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private int cwidth;
    private int cheight;

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        super.onTouchEvent(ev);
        final int action = ev.getAction();
        // Every event reaches the scale detector, so a pinch updates the scale even while the same
        // events also pan.
        mScaleDetector.onTouchEvent(ev);
        // rect stays null until the first dispatchDraw, so canvas coordinates are logged only
        // after a draw.
        if (rect != null) {
            ErrorHandel.e("TOUCH", " CANVAS  cx : " + (int) ((ev.getX() / mScaleFactor) + rect.left) + " cy : " + (int) ((ev.getY() / mScaleFactor) + rect.top));
            ErrorHandel.e("TOUCH", " CANVAS  mPosX : " + mPosX + " mPosY : " + mPosX + ev.getPointerCount());
        }
        switch (action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN: {
                ErrorHandel.e("MotionEvent", "ACTION_DOWN");
                ErrorHandel.e("TOUCH", " X " + ev.getX() + " Y " + ev.getY());
                ErrorHandel.e("TOUCH", " SCALE " + mScaleFactor);
                ErrorHandel.e("TOUCH", " WITH  X " + ev.getX() / mScaleFactor + " Y " + ev.getY());
                ErrorHandel.e("TOUCH", " CANVAS  W : " + cwidth + " H : " + cheight);
                ErrorHandel.e("TOUCH", " CANVAS Cal  W : " + width + " H : " + height);


                final float x = ev.getX();
                final float y = ev.getY();

                mLastTouchX = x;
                mLastTouchY = y;
                // Panning follows this finger's id, not its index, because indices shift as other
                // fingers go down and up.
                mActivePointerId = ev.getPointerId(0);
                break;
            }

            case MotionEvent.ACTION_MOVE: {
                final int pointerIndex = ev.findPointerIndex(mActivePointerId);
                final float x = ev.getX(pointerIndex);
                final float y = ev.getY(pointerIndex);

                // Deltas are screen pixels added to the offset unscaled, because dispatchDraw
                // translates before it scales.
                final float dx = x - mLastTouchX;
                final float dy = y - mLastTouchY;

                // The clamps below keep 0 from letting the content's top-left edge move inward and
                // keep maxWidth and maxHeight from letting its far edge leave the view.
                mPosX += dx;
                mPosY += dy;

                // Keep the panned content inside the zoomed bounds
                if (mPosX > 0) {
                    mPosX = 0;

                } else if (mPosX < maxWidth) {
                    mPosX = maxWidth;

                }
                if (mPosY > 0) {
                    mPosY = 0;

                } else if (mPosY < maxHeight) {
                    mPosY = maxHeight;

                }

                mLastTouchX = x;
                mLastTouchY = y;


                invalidate();
                ErrorHandel.e("MotionEvent", "ACTION_MOVE");
                break;
            }

            case MotionEvent.ACTION_UP: {
                mActivePointerId = INVALID_POINTER_ID;
                break;
            }

            case MotionEvent.ACTION_CANCEL: {
                mActivePointerId = INVALID_POINTER_ID;
                break;
            }
            case MotionEvent.ACTION_POINTER_UP: {
                final int pointerIndex = (action & MotionEvent.ACTION_POINTER_INDEX_MASK)
                        >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
                final int pointerId = ev.getPointerId(pointerIndex);
                if (pointerId == mActivePointerId) {
                    // This was our active pointer going up. Choose a new active pointer and adjust accordingly.
                    final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
                    // When the active finger lifts, the finger at index 1 takes over if index 0
                    // lifted, otherwise index 0 does; taking its current point as the last touch
                    // avoids a jump in the pan.
                    mLastTouchX = ev.getX(newPointerIndex);
                    mLastTouchY = ev.getY(newPointerIndex);
                    mActivePointerId = ev.getPointerId(newPointerIndex);
                }
                ErrorHandel.e("MotionEvent", "ACTION_POINTER_UP");
                break;
            }
        }


        // Returning true keeps the later events of the gesture coming to this view.
        return true;
    }


    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

    }

    private CustomButton button;
    float x, y, difX, difY, currentX, currentY, previousX, previousY;
    Rect rect;


    @Override
    protected void dispatchDraw(Canvas canvas) {

        canvas.save();
        // At scale 1 any pan is reset, so unzoomed content sits at the origin.
        if (mScaleFactor == 1) {
            mPosX = 0;
            mPosY = 0;
        }

        // Translating before scaling maps a child point p to mPosX + mScaleFactor * p, so the pan
        // offset itself is not scaled.
        canvas.translate(mPosX, mPosY);
        canvas.scale(mScaleFactor, mScaleFactor);


        // The button's unzoomed position is captured once, on the first draw, from the first entry
        // of CreatePdf.buttonList, which must have an entry by then; later draws scale from it, so
        // x 100 at scale 1.5 gives 150.
        if (button == null) {
            button = CreatePdf.buttonList.get(0).getButton();
            x = button.getX();
            y = button.getY();

        }


        if (mScaleFactor > 1) {
            CustomButton.CanDraw = false;


            button.setX(x * mScaleFactor);
            button.setY(y * mScaleFactor);
        } else {
            CustomButton.CanDraw = true;
            button.setX(x);
            button.setY(y);
        }

        super.dispatchDraw(canvas);

        canvas.restore();
        // Canvas size and clip bounds taken after restore feed the touch logging in onTouchEvent.
        cwidth = canvas.getWidth();
        cheight = canvas.getHeight();
        rect = canvas.getClipBounds();

    }


    public float getmScaleFactor() {
        return mScaleFactor;
    }

    public void setmScaleFactor(float mScaleFactor) {
        this.mScaleFactor = mScaleFactor;
    }
}
