// Stand-in for the AndroidToggleSwitch library (com.llollox.androidtoggleswitch, not served): a
// row of labels (the entries), one of them checked; a tap on another one checks it and tells the
// change listener.
package com.llollox.androidtoggleswitch.widgets;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class ToggleSwitch extends LinearLayout {
    private List<String> entries = new ArrayList<>();
    private int checkedPosition = -1;
    private OnChangeListener onChangeListener;

    /**
     * This stub reads no custom XML attributes, so colours and padding stay fixed as set below,
     * while the library takes them from attributes such as checkedBackgroundColor and
     * checkedTextColor.
     */
    public ToggleSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public List<String> getEntries() {
        return entries;
    }

    public void setEntries(List<String> entries) {
        this.entries = entries;
        removeAllViews();
        for (int i = 0; i < entries.size(); i++) {
            final int position = i;
            TextView label = new TextView(getContext());
            label.setText(entries.get(i));
            label.setGravity(Gravity.CENTER);
            label.setPadding(16, 16, 16, 16);
            label.setOnClickListener(v -> {
                if (position == checkedPosition) return;
                setCheckedPosition(position);
                if (onChangeListener != null) onChangeListener.onToggleSwitchChanged(position);
            });
            addView(label, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        }
        setCheckedPosition(checkedPosition);
    }

    public int getCheckedPosition() {
        return checkedPosition;
    }

    public void setCheckedPosition(int checkedPosition) {
        this.checkedPosition = checkedPosition;
        for (int i = 0; i < getChildCount(); i++) {
            TextView label = (TextView) getChildAt(i);
            label.setSelected(i == checkedPosition);
            label.setBackgroundColor(i == checkedPosition ? 0xFF3F51B5 : Color.TRANSPARENT);
            label.setTextColor(i == checkedPosition ? Color.WHITE : Color.DKGRAY);
        }
    }

    public void setOnChangeListener(OnChangeListener onChangeListener) {
        this.onChangeListener = onChangeListener;
    }

    public interface OnChangeListener {
        void onToggleSwitchChanged(int position);
    }
}
