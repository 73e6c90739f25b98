/*
 * Draws a three-dot vertical level meter, lighting dots from the bottom up as progress rises.
 * setprogress stores the progress and compares it with a third of the maximum to set each dot's
 * paint colour; onDraw draws the bottom dot when progress is positive, the middle one above one
 * third and the top one above two thirds. setprogress only stores values and colours, so the
 * change shows on the next draw.
 */
package com.welrozo.signmodule.app.customViews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class SoundLevelView extends View {

    private int progress;
    /**
     * Dot radius in pixels; every dot uses the same one.
     */
    private int radius=10;
    private String colorOff="#ededed";
    private String colorOn="#47c73c";
    /**
     * One third of the maximum passed to setprogress; zero until the first call, so any positive
     * progress then draws all three dots.
     */
    private double factor;

    /**
     * Paints for the bottom, middle and top dots in that order; every constructor starts them in
     * the off colour.
     */
    Paint paint=new Paint();
    Paint paint2=new Paint();
    Paint paint3=new Paint();

    public SoundLevelView(Context context) {
        super(context);
        paint.setColor(Color.parseColor(colorOff));
        paint2.setColor(Color.parseColor(colorOff));
        paint3.setColor(Color.parseColor(colorOff));
    }

    public SoundLevelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.parseColor(colorOff));
        paint2.setColor(Color.parseColor(colorOff));
        paint3.setColor(Color.parseColor(colorOff));
    }

    public SoundLevelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        paint.setColor(Color.parseColor(colorOff));
        paint2.setColor(Color.parseColor(colorOff));
        paint3.setColor(Color.parseColor(colorOff));
    }

    public SoundLevelView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        paint.setColor(Color.parseColor(colorOff));
        paint2.setColor(Color.parseColor(colorOff));
        paint3.setColor(Color.parseColor(colorOff));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // set attributes for paint object



        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);

        paint2.setStyle(Paint.Style.FILL);
        paint2.setAntiAlias(true);

        paint3.setStyle(Paint.Style.FILL);
        paint3.setAntiAlias(true);

        // Dots sit centred horizontally at three quarters, half and one quarter of the height;
        // integer division rounds each down.
        if (progress > 0) {

            canvas.drawCircle(
                    getWidth() / 2, 
                    getHeight()*3/4, // cy 
                    radius, // radius 
                    paint);
        }
        // A dot whose threshold is not passed is not drawn at all, so progress of zero or below
        // shows nothing.
        if (progress > factor) {

            canvas.drawCircle(
                    getWidth() / 2, 
                    getHeight()*2/4, // cy 
                    radius, // radius 
                    paint2);
        }

        if (progress > factor*2) {

            canvas.drawCircle(
                    getWidth() / 2, 
                    getHeight()/4, // cy 
                    radius, // radius 
                    paint3);

        }
    }


    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);


    }


    public void setprogress(final int progress,int max) {
        this.progress=progress;
        // With max 0 the factor is 0, so a progress of 5 falls in the last branch and lights all
        // three.
        factor=(double) max/(double)3;
        // With max 90 the factor is 30, so progress 20 lights one dot, 45 two and 70 three. A
        // progress of exactly 30 lights one dot and exactly 60 lights two, as onDraw shows them.
        if (this.progress<=factor) {

            paint.setColor(Color.parseColor(colorOn));
            paint2.setColor(Color.parseColor(colorOff));
            paint3.setColor(Color.parseColor(colorOff));
        }
        if (this.progress<=factor*2&&this.progress>factor) {

            paint.setColor(Color.parseColor(colorOn));
            paint2.setColor(Color.parseColor(colorOn));
            paint3.setColor(Color.parseColor(colorOff));
        }

        // Any progress above two thirds lights all three, even past max: 150 with max 90 does.
        if (this.progress>factor*2) {

            paint.setColor(Color.parseColor(colorOn)); 
            paint2.setColor(Color.parseColor(colorOn));
            paint3.setColor(Color.parseColor(colorOn));
        }

    }

}
