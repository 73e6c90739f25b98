// Stand-in for the Snacky library (de.mateware.snacky, not served): builds a material Snackbar,
// coloured by type (success green, error red) unless a background colour is set. No icons.
package de.mateware.snacky;

import android.view.View;

import com.google.android.material.snackbar.Snackbar;

public class Snacky {
    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        private View view;
        private CharSequence text = "";
        private int duration = Snackbar.LENGTH_SHORT;
        private Integer backgroundColor;

        public Builder setView(View view) {
            this.view = view;
            return this;
        }

        public Builder setText(CharSequence text) {
            this.text = text;
            return this;
        }

        public Builder setDuration(int duration) {
            this.duration = duration;
            return this;
        }

        public Builder setBackgroundColor(int color) {
            backgroundColor = color;
            return this;
        }

        public Snackbar success() {
            return make(0xFF4CAF50);
        }

        public Snackbar error() {
            return make(0xFFF44336);
        }

        public Snackbar build() {
            return make(null);
        }

        private Snackbar make(Integer typeColor) {
            // With no view set, this call fails inside Snackbar.make, while Snacky itself checks
            // for a missing view or activity and throws its own MissingViewException.
            Snackbar snackbar = Snackbar.make(view, text, duration);
            Integer color = backgroundColor != null ? backgroundColor : typeColor;
            if (color != null) snackbar.getView().setBackgroundColor(color);
            return snackbar;
        }
    }
}
