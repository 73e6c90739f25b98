// Stand-in for Stripe's CardInputWidget (billing stand-in, see com.stripe.android.Stripe): card
// number, expiry (MM/YY) and CVC fields; the card is handed out only when complete and valid
// (Luhn check on 12-19 digits, a month not past, 3-4 digit CVC), else null.
package com.stripe.android.view;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.stripe.android.model.CardParams;
import com.stripe.android.model.PaymentMethodCreateParams;

import java.util.Calendar;

public class CardInputWidget extends LinearLayout {
    private final EditText number;
    private final EditText expiry;
    private final EditText cvc;

    public CardInputWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        number = field("Card number", InputType.TYPE_CLASS_NUMBER, 2f);
        expiry = field("MM/YY", InputType.TYPE_CLASS_DATETIME, 1f);
        cvc = field("CVC", InputType.TYPE_CLASS_NUMBER, 1f);
    }

    private EditText field(String hint, int inputType, float weight) {
        EditText field = new EditText(getContext());
        field.setHint(hint);
        field.setInputType(inputType);
        addView(field, new LayoutParams(0, LayoutParams.WRAP_CONTENT, weight));
        return field;
    }

    public CardParams getCardParams() {
        int[] date = expiry();
        return date == null ? null : new CardParams(digits(number), date[0], date[1], digits(cvc));
    }

    public PaymentMethodCreateParams.Card getPaymentMethodCard() {
        int[] date = expiry();
        return date == null ? null : new PaymentMethodCreateParams.Card(digits(number), date[0], date[1], digits(cvc));
    }

    private static String digits(EditText field) {
        return field.getText().toString().replaceAll("[^0-9]", "");
    }

    /** Month and four-digit year when the whole card is valid, else null. */
    private int[] expiry() {
        String card = digits(number), code = digits(cvc);
        String[] date = expiry.getText().toString().trim().split("\\s*/\\s*");
        // Any 3 or 4 digit CVC is accepted whatever the card number, and no card brand is worked
        // out, while the SDK widget checks the CVC length against the brand it detects from the
        // number.
        if (card.length() < 12 || card.length() > 19 || code.length() < 3 || code.length() > 4
                || date.length != 2 || !date[0].matches("\\d{1,2}") || !date[1].matches("\\d{2}|\\d{4}")) {
            return null;
        }
        int sum = 0;
        for (int i = 0; i < card.length(); i++) {
            int d = card.charAt(card.length() - 1 - i) - '0';
            if (i % 2 == 1 && (d *= 2) > 9) d -= 9;
            sum += d;
        }
        int month = Integer.parseInt(date[0]);
        int year = Integer.parseInt(date[1]) + (date[1].length() == 2 ? 2000 : 0);
        Calendar now = Calendar.getInstance();
        boolean past = year * 12 + month < now.get(Calendar.YEAR) * 12 + now.get(Calendar.MONTH) + 1;
        return sum % 10 != 0 || month < 1 || month > 12 || past ? null : new int[] {month, year};
    }
}
