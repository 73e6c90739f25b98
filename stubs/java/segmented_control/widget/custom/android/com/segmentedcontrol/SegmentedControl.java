// Stand-in for the SegmentedControl library (segmented_control.widget.custom.android.com, not
// served): a row of segments labelled from the string array named by the layout attribute
// "segments" (or android:entries). Selecting one tells the listeners about the segment left
// (isSelected false) and the one selected (true; isReselected when it already was).
package segmented_control.widget.custom.android.com.segmentedcontrol;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import segmented_control.widget.custom.android.com.segmentedcontrol.item.SegmentViewHolder;
import segmented_control.widget.custom.android.com.segmentedcontrol.listeners.OnSegmentSelectedListener;

/**
 * Only the "segments" or "entries" attribute is read here, and every other layout attribute is
 * ignored. This differs from the library, whose segments take their colours and styling from
 * layout attributes. In this stub the padding and the selected and unselected colours are fixed in
 * code.
 */
public class SegmentedControl extends LinearLayout {
    private final List<SegmentViewHolder> segments = new ArrayList<>();
    private final List<OnSegmentSelectedListener> listeners = new ArrayList<>();
    private int selected = -1;

    public SegmentedControl(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        for (int i = 0; attrs != null && i < attrs.getAttributeCount(); i++) {
            String name = attrs.getAttributeName(i);
            if (name.equals("segments") || name.equals("entries")) {
                for (CharSequence label : getResources().getTextArray(attrs.getAttributeResourceValue(i, 0))) {
                    addSegment(label);
                }
            }
        }
    }

    private void addSegment(CharSequence label) {
        final int position = segments.size();
        TextView view = new TextView(getContext());
        view.setText(label);
        view.setGravity(Gravity.CENTER);
        view.setPadding(16, 16, 16, 16);
        view.setOnClickListener(v -> setSelectedSegment(position));
        segments.add(new SegmentViewHolder(view, label));
        addView(view, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
    }

    public void setSelectedSegment(int position) {
        int previous = selected;
        selected = position;
        for (int i = 0; i < segments.size(); i++) {
            SegmentViewHolder segment = segments.get(i);
            segment.setSelected(i == position);
            segment.getView().setBackgroundColor(i == position ? 0xFF3F51B5 : Color.TRANSPARENT);
            segment.getView().setTextColor(i == position ? Color.WHITE : Color.DKGRAY);
        }
        for (OnSegmentSelectedListener listener : new ArrayList<>(listeners)) {
            if (previous >= 0 && previous != position && previous < segments.size()) {
                listener.onSegmentSelected(segments.get(previous), false, false);
            }
            if (position >= 0 && position < segments.size()) {
                listener.onSegmentSelected(segments.get(position), true, previous == position);
            }
        }
    }

    public void addOnSegmentSelectListener(OnSegmentSelectedListener listener) {
        listeners.add(listener);
    }
}
