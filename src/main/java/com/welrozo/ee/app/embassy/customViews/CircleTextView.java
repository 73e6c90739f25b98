/*
 * A centred text view drawn on a circle shape, made square after layout so the circle is not
 * stretched into an oval.
 */
package com.welrozo.ee.app.embassy.customViews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

import com.welrozo.ee.app.R;

public class CircleTextView extends AppCompatTextView {

    public CircleTextView(Context context) {
        super(context);
        init();
    }

    public CircleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CircleTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public void init() {
        setBackgroundResource(R.drawable.circle_shape);
        setGravity(Gravity.CENTER);
        // Width is only known after layout, so the height is set in a posted task; it copies the
        // width once and does not follow later width changes.
        post(() -> setHeight(getWidth()));

    }

}
