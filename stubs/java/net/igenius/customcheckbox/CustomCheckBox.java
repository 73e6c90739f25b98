// Stand-in for the CustomCheckBox library (net.igenius.customcheckbox, not served): a plain
// CheckBox.
package net.igenius.customcheckbox;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatCheckBox;

public class CustomCheckBox extends AppCompatCheckBox {
    public CustomCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
