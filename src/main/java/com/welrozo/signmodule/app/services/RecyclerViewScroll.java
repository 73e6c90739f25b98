/*
 * Smooth-scrolls a RecyclerView so that the page stored in the static pageToScroll lines up with
 * the top of the list.
 */
package com.welrozo.signmodule.app.services;

import android.app.Activity;

import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

public class RecyclerViewScroll {

    /**
     * -1 means no target and the scroll is skipped; set this before calling scrollToPreviousPage.
     */
    public static int pageToScroll = -1;

    public void scrollToPreviousPage(final RecyclerView recyclerView, final Activity activity){
        // post queues the scroll on the view's UI thread behind work already queued, such as a
        // pending layout pass.
        recyclerView.post(new Runnable() {

            @Override
            public void run() {
                RecyclerView.SmoothScroller smoothScroller = new LinearSmoothScroller(activity) {

                    // Align the target page with the top of the list
                    @Override
                    protected int getVerticalSnapPreference() {
                        return LinearSmoothScroller.SNAP_TO_START;
                    }
                };

                if(pageToScroll != -1) {
                    smoothScroller.setTargetPosition(pageToScroll);
                    recyclerView.getLayoutManager().startSmoothScroll(smoothScroller);
                }
            }

        });
    }

}
