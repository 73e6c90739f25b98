/*
 * Shows a full-screen progress spinner over a container by switching visibility instead of adding
 * or removing views. The constructor inflates the loader once, tints its spinner and appends it
 * hidden to the given parent. show() then sizes it to the screen and hides every other child, and
 * hide() reverses that. Children are told apart only by the tag "A", so any sibling tagged "A" is
 * left untouched by both calls. show() works on the views directly and must run on the UI thread,
 * while hide() posts its own work there.
 */
package com.welrozo.signmodule.app.inperson.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.PorterDuff;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import com.welrozo.signmodule.app.R;
import com.welrozo.signmodule.app.inperson.network.DoLog;

public class FullLoader {

    private View menuLayout;
    private ViewGroup parent;
    private Activity activity;
    private RelativeLayout parentr;
    public FullLoader(ViewGroup parent, Activity activity)
    {
        this.parent=parent;
        this.activity=activity;

        // Inflating the full_loader layout
        LayoutInflater inflater = (LayoutInflater) this.activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Inflated with no root, so the view has no layout params until addView below gives it the
        // parent's defaults; show() edits those params and so depends on the constructor having
        // added it.
        menuLayout = inflater.inflate(R.layout.full_loader, null);
        ProgressBar progressBar=(ProgressBar)menuLayout.findViewById(R.id.progressBar);
        // SRC_IN replaces the spinner's colours with the theme colour while keeping its shape.
        progressBar.getIndeterminateDrawable().setColorFilter(ContextCompat.getColor(activity, R.color.embassyBlue),
                PorterDuff.Mode.SRC_IN);
        // Tag "A" marks the loader so show/hide leave it alone
        menuLayout.setVisibility(View.GONE);
        menuLayout.setTag("A");
        this.parent.addView(menuLayout);

    }
    public void show()
    {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int height = displayMetrics.heightPixels;
        int width = displayMetrics.widthPixels;

        // Leaves 250 px at the bottom uncovered; on a 1080 x 1920 screen the loader becomes 1080 x
        // 1670.
        this.menuLayout.getLayoutParams().height=(height-250);
        this.menuLayout.getLayoutParams().width=(width);
        this.menuLayout.requestLayout();
        this.menuLayout.setVisibility(View.VISIBLE);
        if(this.parent!=null) {
            for (int i = 0; i < this.parent.getChildCount(); i++) {
                View view = this.parent.getChildAt(i);
                if (!(view.getTag() != null && view.getTag().toString().equals("A"))) {
                    view.setVisibility(View.GONE);
                }
            }
        }

    }
    public void hide()
    {
        activity.runOnUiThread(() -> {
            menuLayout.setVisibility(View.GONE);
            if (this.parent != null) {
                for (int i = 0; i < this.parent.getChildCount(); i++) {
                    View view = this.parent.getChildAt(i);
                    if (!(view.getTag() != null && view.getTag().toString().equals("A"))) {
                        // Every untagged child ends up VISIBLE, including any that were GONE or
                        // INVISIBLE before show() ran.
                        view.setVisibility(View.VISIBLE);
                        DoLog.logd("FullLoader", "parent visible-------------");
                    }
                }
            }
            DoLog.logd("FullLoader", "menuLayout visibility status "+((menuLayout.getVisibility()==View.VISIBLE)?true:false));
        });
    }

}
