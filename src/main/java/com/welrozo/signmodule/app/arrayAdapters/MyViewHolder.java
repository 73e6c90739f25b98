/*
 * Holds one row's page layout and the drawables cached for it, in a static nested class that
 * implements the MyViewHolders marker interface.
 */
package com.welrozo.signmodule.app.arrayAdapters;

import android.graphics.drawable.BitmapDrawable;

import com.welrozo.signmodule.app.models.CustomRelativeLayout;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class MyViewHolder {
    public static class ViewHolder implements MyViewHolders {
        private CustomRelativeLayout layout;
        /**
         * Starts as a ConcurrentHashMap, which rejects null keys and values; setImags replaces it
         * with whatever map is passed.
         */
        private Map<Integer, BitmapDrawable> imags = new ConcurrentHashMap<>();

        public Map<Integer, BitmapDrawable> getImags() {
            return imags;
        }

        public void setImags(Map<Integer, BitmapDrawable> imags) {
            this.imags = imags;
        }

        public CustomRelativeLayout getLayout() {
            return layout;
        }

        public void setLayout(CustomRelativeLayout layout) {
            this.layout = layout;
        }
    }
}
