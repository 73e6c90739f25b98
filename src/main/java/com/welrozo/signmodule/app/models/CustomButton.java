/*
 * Button subclass that can place two label views into a given layout and later make them
 * invisible; CanDraw is one static flag shared by every instance, and onDraw only delegates to the
 * base class.
 */
package com.welrozo.signmodule.app.models;

import android.content.Context;
import android.graphics.Canvas;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

public class CustomButton extends AppCompatButton {
    public static boolean CanDraw=true;

    private int x;


    Context context;
    TextView videoFullName;
    TextView NameLabel;



    public CustomButton(Context context) {
        super(context);
        this.context = context;

    }


    /**
     * addView throws if the label already has a parent, so each show call works once until the
     * label is removed; the hide methods only change visibility and leave it in place.
     */
    public void showNameLabel(RelativeLayout parentLayout){parentLayout.addView(NameLabel);}

    public void hideNameLabel(){NameLabel.setVisibility(INVISIBLE);}

    public void showVideoFullName(RelativeLayout parentLayout){parentLayout.addView(videoFullName);}

    public void hideVideoFullName(){
        // only hide when not already invisible
        if(videoFullName.getVisibility() != INVISIBLE)videoFullName.setVisibility(INVISIBLE);
    }



    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }









}
