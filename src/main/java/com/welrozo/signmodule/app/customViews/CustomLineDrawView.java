/*
 * Draws dashed connector lines between consecutive fields of one sorted VField group, plus
 * optional solid arrows above the first field and below the last. setButtonList stores and sorts
 * the group, then invalidates. The next dispatchDraw configures the shared dashed paint and calls
 * startDraw, which walks each adjacent pair and picks one of three routes from their relative
 * positions. The route helpers read getX, getY and sizes straight from the VField views, so the
 * drawing lines up only if this view shares their coordinate space.
 */
package com.welrozo.signmodule.app.customViews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import androidx.annotation.Nullable;

import com.welrozo.signmodule.app.models.ErrorHandel;

import java.util.Collections;
import java.util.List;

public class CustomLineDrawView extends View {

    private final String TAG = "CustomLineDrawView";
    /**
     * Shared by every connector route and reconfigured on each dispatchDraw before any path uses
     * it.
     */
    Paint paint = new Paint();
 /**
  * Null until setButtonList is called, and dispatchDraw draws nothing while it is null.
  */
 List<VField> buttonList;

    /**
     * Pixel constants. GAP is the clearance in the route tests and the offset of horizontal runs.
     * ARROW_HEIGHT is the shaft length, ARROW_HEAD the head's vertical reach, and ARROW_HEAD_ANGLE
     * the head's horizontal spread to each side.
     */
    final int GAP = 10;
    final int ARROW_HEIGHT = 50;
    final int ARROW_HEAD = 20;
    final int ARROW_HEAD_ANGLE = 15;

    public CustomLineDrawView(Context context) {
        super(context);
    }

    public CustomLineDrawView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomLineDrawView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public CustomLineDrawView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Walks the pairs (0,1), (1,2) and so on, so n fields yield n-1 connectors. With zero or one
     * field the loop never runs, and no arrow is drawn either.
     */
    public void startDraw(Canvas canvas) {
        for (int startCursor = 0; startCursor < (buttonList.size() - 1); startCursor++) {

            VField buttonA = buttonList.get(startCursor);
            VField buttonB = buttonList.get(startCursor + 1);

            // These strings are diagnostic text only; nothing below reads them.
            String errorString = " THIS IS A :" + buttonA.getFieldData().getFieldPosition() + " A x : " + buttonA.getX() + " A y : " + buttonA.getY() + " A Bottom : " + buttonA.getBottom() + " B : " + buttonB.getFieldData().getFieldPosition() + " B x: " + buttonB.getX() + " B y : " + buttonB.getY() + " B Bottom : " + buttonB.getBottom();

            ErrorHandel.errorMessage("startDraw", errorString);

            String errorString2 = " CHECK FLAG POSITION :" + buttonA.getFieldData().getFieldPosition() + " A DOWN : " + buttonA.getFieldData().isDrawDownArrow() + " A UP : " + buttonA.getFieldData().isDrawUpArrow();

            ErrorHandel.errorMessageSpecial("startDraw", errorString2);

            String errorString3 = " CHECK FLAG POSITION : " + buttonB.getFieldData().getFieldPosition() + " B DOWN : " + buttonB.getFieldData().isDrawDownArrow() + " B UP : " + buttonB.getFieldData().isDrawUpArrow();

            ErrorHandel.errorMessageSpecial("startDraw", errorString3);



            // First test: B's horizontal centre lies left of A's left edge by more than GAP.
            // Example: A.x=200 and B.x=100 with B width 40 give a centre of 120, which is below
            // 190, so this branch is taken.
            if (buttonA.getX() - GAP > buttonB.getX() + buttonB.getWidth()/2) {
                    // True when A's bottom plus GAP is lower on screen than B's vertical middle;
                    // the route then goes under B instead of into its side. Continuing the example
                    // with A.y=300, A height 40, B.y=500 and B height 40: 350 > 520 is false, so
                    // the right elbow is chosen.
                    if((buttonA.getY() + buttonA.getHeight() + GAP) > buttonB.getY()+ buttonB.getHeight()/2){
                        drawBottomConnectorLine(buttonA,buttonB,canvas);
                        Log.d("AB"," CALLING ABAF A : " + buttonA.getFieldData().getFieldPosition() + " B : " + buttonB.getFieldData().getFieldPosition());
                    }else{
                        // DRAW LINE WITH RIGHT ELBOW
                        drawRightElbowLine(buttonA,buttonB,canvas);
                        Log.d("AC"," CALLING AC A : " + buttonA.getFieldData().getFieldPosition() + " B : " + buttonB.getFieldData().getFieldPosition());

                    }

            }else if(buttonA.getX() +  buttonA.getWidth() + GAP  < buttonB.getX() + buttonB.getWidth()/2) {
                // Reached when B's centre is beyond A.x + A's width + GAP. The vertical test
                // matches the branch above, and the elbow enters B's left edge.
                if((buttonA.getY() + buttonA.getHeight() + GAP) > buttonB.getY()+ buttonB.getHeight()/2){
                    drawBottomConnectorLine(buttonA,buttonB,canvas);
                    Log.d("AF"," CALLING ABAF A : " + buttonA.getFieldData().getFieldPosition() + " B : " + buttonB.getFieldData().getFieldPosition());
                }else{
                    // DRAW LINE WITH LEFT ELBOW

                    drawLeftElbowLine(buttonA,buttonB,canvas);
                    Log.d("AE"," CALLING AE A : " + buttonA.getFieldData().getFieldPosition() + " B : " + buttonB.getFieldData().getFieldPosition());

                }

            }else{
                // DRAW LINE WITH SIDE BRACKET
                drawSideBracketLine(buttonA,buttonB,canvas);
                Log.d("AD"," CALLING AD A : " + buttonA.getFieldData().getFieldPosition() + " B : " + buttonB.getFieldData().getFieldPosition());
            }

            // Up arrow only on the first field, down arrow only on the last. With exactly two
            // fields, both arrows can be drawn in the single pass.
            if(startCursor == 0 && buttonA.getFieldData().isDrawUpArrow() ){
                drawUpArrow(buttonA,canvas);
            }
            // True only on the final pass, when buttonB is the last field of the sorted list.
            if((startCursor +1) ==  (buttonList.size() -1)) {
                if(buttonB.getFieldData().isDrawDownArrow())
                    drawDownArrow(buttonB, canvas);
            }

        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // super runs first, so the connectors are painted over anything it draws.
        super.dispatchDraw(canvas);
        // The paint is reset on every draw to a dashed stroke, 10 px on and 5 px off, in the
        // connector colour.
        paint.setColor(Color.parseColor("#47c73c"));
        paint.setStyle(Paint.Style.STROKE);
        paint.setPathEffect(new DashPathEffect(new float[]{10, 5}, 0));
        paint.setAntiAlias(true);
        if(buttonList != null) {
                startDraw(canvas);
        }
    }

    public List<VField> getButtonList() {
        return buttonList;
    }

    public void setButtonList(List<VField> buttonList) {
        this.buttonList = buttonList;
        // Sorts the caller's own list in place by VField's natural ordering, so connector pairs
        // follow that order; invalidate then makes dispatchDraw use the new group.
        Collections.sort(buttonList);
        invalidate();
    }

    /**
     * Route to B's underside: down from A's bottom centre to GAP below B's bottom, across to B's
     * centre, then up to B's bottom edge. Widths are halved in integer arithmetic, so a 41 px
     * field centres at x+20.
     */
    private void drawBottomConnectorLine(VField a, VField b, Canvas canvas) {
        Path path = new Path();
        path.moveTo(a.getX()+a.getWidth()/2,a.getY()+a.getHeight());
        path.lineTo(a.getX()+a.getWidth()/2, b.getY()+b.getHeight() + GAP);
        canvas.drawPath(path,paint);

        Path path2 = new Path();
        path2.moveTo(a.getX()+a.getWidth()/2,b.getY()+b.getHeight() + GAP);
        path2.lineTo(b.getX()+b.getWidth()/2, b.getY()+b.getHeight() + GAP);
        canvas.drawPath(path2,paint);

        Path path3 = new Path();
        path3.moveTo(b.getX()+b.getWidth()/2, b.getY()+b.getHeight() + GAP);
        path3.lineTo(b.getX()+b.getWidth()/2, b.getY()+b.getHeight() );
        canvas.drawPath(path3,paint);

    }

    /**
     * Goes down from A's bottom centre to B's vertical middle, then right to B's left edge. It is
     * used when B's centre lies right of A by more than GAP.
     */
    private void drawLeftElbowLine(VField a, VField b, Canvas canvas) {
        Path path = new Path();
        path.moveTo(a.getX()+a.getWidth()/2,a.getY()+a.getHeight());
        path.lineTo(a.getX()+a.getWidth()/2, b.getY()+b.getHeight()/2);
        canvas.drawPath(path,paint);

        Path path2 = new Path();
        path2.moveTo(a.getX()+a.getWidth()/2, b.getY()+b.getHeight()/2);
        path2.lineTo(b.getX(), b.getY()+b.getHeight()/2);
        canvas.drawPath(path2,paint);
    }

    /**
     * Mirror of the left elbow, ending at B's right edge. With the earlier example A at (200,300)
     * and B at (100,500), both 40x40, the line runs from (220,340) down to y=520, then left to
     * x=140.
     */
    private void drawRightElbowLine(VField a, VField b, Canvas canvas) {
        Path path = new Path();
        path.moveTo(a.getX()+a.getWidth()/2,a.getY()+a.getHeight());
        path.lineTo(a.getX()+a.getWidth()/2, b.getY()+b.getHeight()/2);
        canvas.drawPath(path,paint);

        Path path2 = new Path();
        path2.moveTo(a.getX()+a.getWidth()/2, b.getY()+b.getHeight()/2);
        path2.lineTo(b.getX()+b.getWidth(), b.getY()+b.getHeight()/2);
        canvas.drawPath(path2,paint);
    }

    /**
     * Used when neither horizontal test fires, meaning B's centre is within GAP of A's span. The
     * bracket's vertical run sits GAP left of whichever field starts further left: out from A's
     * left edge at its middle, down or up to B's middle, then back to B's left edge. For A.x=100
     * and B.x=120 the vertical run is at x=90.
     */
    private void drawSideBracketLine(VField a, VField b, Canvas canvas) {

        float buttonAXCords = a.getX();
        float buttonAYCords = a.getY();
        float buttonAHeight = a.getHeight();
        float buttonAWidth = a.getWidth();

        float buttonBXCords = b.getX();
        float buttonBYCords = b.getY();
        float buttonBHeight = b.getHeight();
        float buttonBWidth = b.getWidth();

        float sideX;

        if(buttonAXCords > buttonBXCords){
            sideX = buttonBXCords;
        }else{
            sideX = buttonAXCords;
        }

        Path path = new Path();
        path.moveTo(a.getX(),a.getY()+a.getHeight()/2);
        path.lineTo(sideX - GAP, a.getY()+a.getHeight()/2);
        canvas.drawPath(path,paint);

        Path path2 = new Path();
        path2.moveTo(sideX - GAP, a.getY()+a.getHeight()/2);
        path2.lineTo(sideX - GAP, b.getY()+b.getHeight()/2);
        canvas.drawPath(path2,paint);

        Path path3 = new Path();
        path3.moveTo(sideX - GAP, b.getY()+b.getHeight()/2);
        path3.lineTo(b.getX(), b.getY()+b.getHeight()/2);
        canvas.drawPath(path3,paint);

    }

    /**
     * Draws a solid 3 px arrow down from the bottom centre: a 50 px shaft, then two strokes from
     * the tip going 20 px back up and 15 px out to each side. It uses a fresh paint with no dash
     * effect, unlike the connectors.
     */
    public void drawDownArrow(VField a, Canvas canvas){

        Paint paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(3);
        paint.setColor(Color.parseColor("#47c73c"));
        paint.setAntiAlias(true);

        Path path = new Path();
        path.moveTo(a.getX()+a.getWidth()/2,a.getY()+a.getHeight());

        path.lineTo(a.getX()+a.getWidth()/2, (a.getY()+a.getHeight())+ARROW_HEIGHT);

        canvas.drawPath(path,paint);

        path = new Path();
        path.moveTo(a.getX()+a.getWidth()/2, (a.getY()+a.getHeight())+ARROW_HEIGHT);
        path.lineTo(a.getX()+a.getWidth()/2-ARROW_HEAD_ANGLE, (((a.getY()+a.getHeight())+ARROW_HEIGHT)-ARROW_HEAD));
        canvas.drawPath(path,paint);


        path = new Path();
        path.moveTo(a.getX()+a.getWidth()/2, (a.getY()+a.getHeight())+ARROW_HEIGHT);
        path.lineTo(a.getX()+a.getWidth()/2+ARROW_HEAD_ANGLE, ((a.getY()+a.getHeight()+ARROW_HEIGHT)-ARROW_HEAD));
        canvas.drawPath(path,paint);


    }

    /**
     * Same shape as drawDownArrow but pointing up from the top edge. For a field at y=300 the tip
     * is at y=250 and the head strokes end at y=270.
     */
    public void drawUpArrow(VField a, Canvas canvas) {

        Paint paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(3);
        paint.setColor(Color.parseColor("#47c73c"));
        paint.setAntiAlias(true);

        Path path = new Path();
        path.moveTo(a.getX()+a.getWidth()/2,a.getY());
        path.lineTo(a.getX()+a.getWidth()/2, (a.getY())-ARROW_HEIGHT);
        canvas.drawPath(path,paint);

        path = new Path();
        path.moveTo(a.getX()+a.getWidth()/2, (a.getY())-ARROW_HEIGHT);
        path.lineTo(a.getX()+a.getWidth()/2-ARROW_HEAD_ANGLE, (((a.getY())-ARROW_HEIGHT)+ARROW_HEAD));
        canvas.drawPath(path,paint);

        path = new Path();
        path.moveTo(a.getX()+a.getWidth()/2, (a.getY())-ARROW_HEIGHT);
        path.lineTo(a.getX()+a.getWidth()/2+ARROW_HEAD_ANGLE, ((a.getY()-ARROW_HEIGHT)+ARROW_HEAD));
        canvas.drawPath(path,paint);

    }


}
