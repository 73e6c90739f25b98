/*
 * Collects the signer's full name and initials before signing, and can remember them across
 * sessions. On creation it restores the remember switch from shared preferences and, when the
 * switch was on, fills both fields from two internal-storage entries read through SignDataHandel.
 * Continue requires both trimmed fields to be non-empty, stores changed values when remember is
 * checked, copies the names into static fields on CreatePdf, then opens SignDocument and finishes.
 * A blank field instead gets an error border, which the text watchers replace with the normal
 * border once text is typed.
 */
package com.welrozo.signmodule.app.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;

import com.welrozo.signmodule.app.R;
import com.welrozo.signmodule.app.docProcess.Document;
import com.welrozo.signmodule.app.models.CreatePdf;
import com.welrozo.signmodule.app.models.SignDataHandel;

public class FullName_Initilas extends AppCompatActivity {

    Button btncontinue;
    EditText fullName;
    EditText initials;
    SwitchCompat remember;
    Activity activity;
    /**
     * Storage keys passed to SignDataHandel for both reading and writing; renaming either one
     * makes previously saved values unreachable from this screen.
     */
    final String initial_filename = "viditureinitials";
    final String funnName_fileName = "viditurefullname";
    TextView docID, nameL, initialL;
    Toolbar toolbar;
    ImageButton btnforward;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_name__initilas);
        toolbar=(Toolbar)findViewById(R.id.toolbarv2);
        activity = this;
        btncontinue = (Button) findViewById(R.id.btnContinue);

        fullName = (EditText) findViewById(R.id.tfFullNAme);
        initials = (EditText) findViewById(R.id.tfInitials);
        remember = (SwitchCompat) findViewById(R.id.swRemember);
        docID = (TextView) findViewById(R.id.tvDocID);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Signer Details");
        toolbar.setTitleTextColor(getResources().getColor(R.color.themeTextBlack));


        // Document.document is dereferenced without a check, so a current document must already
        // exist when this screen starts.
        docID.setText(Document.document.getShortId());
        // The saved switch state is applied before switchChange installs its listener, so
        // restoring it does not fire that listener; setSwitchState does its own prefill instead.
        setSwitchState();
        switchChange();
        pressEnter();
        continueListener();
        keyPressColorchange();

    }

    @Override
    public boolean onCreateOptionsMenu (Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_full_name__initilas, menu);
        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    public void continueListener() {
        btncontinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                SignDataHandel signDataHandel = new SignDataHandel(activity);
                // The switch position is saved on every press, before the fields are validated, so
                // it is kept even when the input is rejected.
                saveSwitchState();
                String fullName = FullName_Initilas.this.fullName.getText().toString();
                String initials = FullName_Initilas.this.initials.getText().toString();
                // Each field needs at least one non-whitespace character; for example, initials of
                // "  " fail here, skipping saving and navigation and falling through to the
                // error-border checks. The untrimmed strings are what get stored and passed on.
                if (fullName.trim().length() > 0 && initials.trim().length() > 0) {
                    String pre_initials = signDataHandel.getInternalStorageData(initial_filename);
                    String pre_fullName = signDataHandel.getInternalStorageData(funnName_fileName);
                    // With remember off nothing is erased, so values saved earlier stay in storage
                    // and are offered again when the switch is turned back on.
                    if (remember.isChecked()) {
                        // Writes only when the entry differs from the stored value or the stored
                        // value is empty, so resubmitting unchanged initials does not rewrite
                        // storage.
                        if (!initials.equals(pre_initials) || pre_initials.equals("") || pre_initials == null) {
                            signDataHandel.putInternalStorageData(initial_filename, initials);
                            System.out.println("store data name =" + fullName);
                        }
                        if (!fullName.equals(pre_fullName) || pre_fullName.equals("") || pre_fullName == null) {
                            signDataHandel.putInternalStorageData(funnName_fileName, fullName);
                        }
                        System.out.println("saved personal data");
                        System.out.println("checked checked remember");
                    } else {
                        System.out.println("not checked remember");
                    }
                    // The names reach the signing step only through these static fields, since the
                    // intent carries no extras, so they must be set before SignDocument starts.
                    CreatePdf.fullName = fullName;
                    CreatePdf.initilas = initials;
                    CreatePdf.signView=true;
                    Intent intent = new Intent(FullName_Initilas.this, SignDocument.class);
                    startActivity(intent);
                    // Finishing removes this screen from the back stack, so leaving SignDocument
                    // does not return here.
                    finish();
                }

                // These checks are independent, so when both fields are blank both get the error
                // border.
                if (fullName.trim().length() <= 0) {
                    FullName_Initilas.this.fullName.setBackgroundResource(R.drawable.edit_text_border_error);

                }
                if (initials.trim().length() <= 0) {
                    FullName_Initilas.this.initials.setBackgroundResource(R.drawable.edit_text_border_error);

                }


            }
        });
    }

    /**
     * Forwards the arrow press to Continue by simulating a click, so validation and saving stay on
     * one path.
     */
    public void forwarArrowListener() {
        btnforward.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                btncontinue.performClick();
            }
        });
    }

    /**
     * Turning the switch on fills a field from storage only when that field is blank, ignoring
     * whitespace, and a saved value exists, so typed text is never overwritten. Turning it off
     * leaves the fields unchanged.
     */
    public void switchChange() {
        remember.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                SignDataHandel signDataHandel = new SignDataHandel(activity);
                String pre_initials = signDataHandel.getInternalStorageData(initial_filename);
                String pre_fullName = signDataHandel.getInternalStorageData(funnName_fileName);
                String in = initials.getText().toString();
                String fn = fullName.getText().toString();
                if (isChecked) {
                    if (pre_initials != null && !pre_initials.equals("") && FullName_Initilas.this.initials.getText().toString().trim().equals("")) {
                        initials.setText(pre_initials);
                    }

                    if (pre_fullName != null && !pre_fullName.equals("") && FullName_Initilas.this.fullName.getText().toString().trim().equals("")) {
                        fullName.setText(pre_fullName);
                    }
                }
            }
        });
    }

    /**
     * Stores the switch under "switchState" using commit, which writes synchronously, so the value
     * is saved before the activity finishes.
     */
    public void saveSwitchState() {
        if (remember.isChecked()) {
            SharedPreferences.Editor editor = getSharedPreferences("welrozoRememberState", MODE_PRIVATE).edit();
            editor.putBoolean("switchState", true);
            editor.commit();
        } else {
            SharedPreferences.Editor editor = getSharedPreferences("welrozoRememberState", MODE_PRIVATE).edit();
            editor.putBoolean("switchState", false);
            editor.commit();
        }
    }

    /**
     * A missing preference defaults to false, so remember starts off on first launch. When it is
     * on, both fields receive the stored values as they are, without the emptiness checks used
     * elsewhere.
     */
    public void setSwitchState() {
        SharedPreferences pref = getSharedPreferences("welrozoRememberState", MODE_PRIVATE);
        boolean rememberState = pref.getBoolean("switchState", false);
        remember.setChecked(rememberState);
        if (rememberState) {
            SignDataHandel signDataHandel = new SignDataHandel(activity);
            String pre_initials = signDataHandel.getInternalStorageData(initial_filename);
            String pre_fullName = signDataHandel.getInternalStorageData(funnName_fileName);
            initials.setText(pre_initials);
            fullName.setText(pre_fullName);
        }
    }

    /**
     * Fills each field only when its stored value is non-null and non-empty, and otherwise leaves
     * the field as it is.
     */
    public void checkUserData(Activity activity) {
        SignDataHandel signDataHandel = new SignDataHandel(activity);
        String pre_initials = signDataHandel.getInternalStorageData(initial_filename);
        String pre_fullName = signDataHandel.getInternalStorageData(funnName_fileName);
        if (pre_initials != null && !pre_initials.equals("")) {
            initials.setText(pre_initials);
        }
        if (pre_fullName != null && !pre_fullName.equals("")) {
            fullName.setText(pre_fullName);
        }
    }

    /**
     * Only an editor action that carries an Enter key event hides the keyboard and consumes the
     * action. Actions that arrive with a null event return false, so the default editor handling
     * still runs.
     */
    public void pressEnter() {
        EditText[] tf = {fullName, initials};
        for (int a = 0; a < tf.length; a++) {
            tf[a].setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
                    if (event != null && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                        InputMethodManager imm = (InputMethodManager) FullName_Initilas.this.getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(textView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                        return true;
                    }
                    return false;
                }
            });
        }
    }

    /**
     * The index is captured so each watcher knows its field: 0 is the full name and 1 the
     * initials. Once that field has a character, its error border is replaced by the normal one.
     * Clearing the field again does not bring the error border back until Continue is pressed.
     */
    public void keyPressColorchange() {
        EditText[] tf = {fullName, initials};
        for (int a = 0; a < tf.length; a++) {
            final int index = a;
            tf[a].addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    System.out.println("beforeTextChanged");
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    System.out.println("onTextChanged");
                    if (tf[index].getText().length() > 0) {
                        if (index == 0)
                            FullName_Initilas.this.fullName.setBackgroundResource(R.drawable.edit_text_border);
                        else
                            FullName_Initilas.this.initials.setBackgroundResource(R.drawable.edit_text_border);
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {
                    System.out.println("afterTextChanged");
                }
            });
        }
    }
}
