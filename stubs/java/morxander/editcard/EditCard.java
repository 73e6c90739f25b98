// Stand-in for the EditCard library (morxander.editcard, not served): a number field for a card
// number; getCardNumber() gives the digits typed, without the spaces.
package morxander.editcard;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

public class EditCard extends AppCompatEditText {
    public EditCard(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInputType(InputType.TYPE_CLASS_NUMBER);
    }

    public String getCardNumber() {
        return getText().toString().replace(" ", "");
    }
}
