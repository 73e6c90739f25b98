// Stand-in for the SegmentedControl library's SegmentViewHolder (not served): one segment, its
// data (the label) and whether it is selected.
package segmented_control.widget.custom.android.com.segmentedcontrol.item;

import android.widget.TextView;

public class SegmentViewHolder {
    private final TextView view;
    private final Object segmentData;
    private boolean selected;

    public SegmentViewHolder(TextView view, Object segmentData) {
        this.view = view;
        this.segmentData = segmentData;
    }

    public TextView getView() { return view; }

    public Object getSegmentData() { return segmentData; }

    public boolean isSelected() { return selected; }

    public void setSelected(boolean selected) { this.selected = selected; }
}
