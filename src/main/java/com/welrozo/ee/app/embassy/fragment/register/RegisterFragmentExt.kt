/*
 * Checks the registration fields as the user types. setTextChangeListeners puts a TextWatcher on
 * the name, email, password, retype and phone fields, and each watcher re-runs its check after
 * every edit. A check calls showError or resetError, which change only the label styling and the
 * EditText error state. Password and retype are linked, because editing the password also
 * re-checks a non-blank retype value against it. Every helper finds its views through
 * RegisterFragment.mainView, so it relies on onCreateView having inflated it.
 */
package com.welrozo.ee.app.embassy.fragment.register

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import android.widget.TextView

import com.hbb20.CountryCodePicker
import com.welrozo.ee.app.R
import com.welrozo.ee.app.embassy.fragment.base.BaseFragment
import com.welrozo.ee.app.embassy.util.extention.isEmailValid
import com.welrozo.ee.app.embassy.util.extention.isPhoneValid
import com.welrozo.ee.app.embassy.util.extention.showError
import com.welrozo.ee.app.embassy.util.extention.resetError

fun RegisterFragment.setTextChangeListeners() {
    mainView.findViewById<EditText>(R.id.name).addTextChangedListener(object : TextWatcher {
        override fun afterTextChanged(s: Editable?) {
            nullOrBlankValidation(s.toString(), mainView.findViewById(R.id.name), mainView.findViewById(R.id.nameLabel))
        }

        override fun beforeTextChanged(text: CharSequence?, p1: Int, p2: Int, p3: Int) {}

        override fun onTextChanged(text: CharSequence?, p1: Int, p2: Int, p3: Int) {}
    })

    mainView.findViewById<EditText>(R.id.email).addTextChangedListener(object : TextWatcher {
        override fun afterTextChanged(s: Editable?) {
                emailValidation(s.toString(), mainView.findViewById(R.id.email), mainView.findViewById(R.id.emailLabel))
        }

        override fun beforeTextChanged(text: CharSequence?, p1: Int, p2: Int, p3: Int) {}

        override fun onTextChanged(text: CharSequence?, p1: Int, p2: Int, p3: Int) {}
    })

    mainView.findViewById<EditText>(R.id.password).addTextChangedListener(object :TextWatcher{
        override fun afterTextChanged(s: Editable?) {
            // Runs only when retype already has text, so typing the first password does not flag
            // an empty retype. Example: with retype "secret1", changing the password to "secret2"
            // marks retype as mismatched.
            if (mainView.findViewById<EditText>(R.id.passwordRetype).text.toString().isNotBlank()){
               retypePasswordMismatchValidation(mainView.findViewById<EditText>(R.id.passwordRetype).text.toString(), mainView.findViewById(R.id.passwordRetype), mainView.findViewById(R.id.retypePasswordLabel))
            }
            // The length check comes first: "abc12" (5 characters) is an error, while "abc123" (6)
            // goes on to the blank check, which is the only path that can clear the error.
            if (s.toString().length < 6){
                showError(mainView.findViewById(R.id.password), mainView.findViewById(R.id.passwordLabel), "Password must have more than 5 characters")
            }else{
                nullOrBlankValidation(s.toString(), mainView.findViewById(R.id.password), mainView.findViewById(R.id.passwordLabel))
            }
        }

        override fun beforeTextChanged(text: CharSequence?, p1: Int, p2: Int, p3: Int) {}

        override fun onTextChanged(text: CharSequence?, p1: Int, p2: Int, p3: Int) {}
    })

    mainView.findViewById<EditText>(R.id.passwordRetype).addTextChangedListener(object :TextWatcher{
        override fun afterTextChanged(s: Editable?) {
            retypePasswordMismatchValidation(s.toString(), mainView.findViewById(R.id.passwordRetype), mainView.findViewById(R.id.retypePasswordLabel))
        }

        override fun beforeTextChanged(text: CharSequence?, p1: Int, p2: Int, p3: Int) {}

        override fun onTextChanged(text: CharSequence?, p1: Int, p2: Int, p3: Int) {}
    })

    mainView.findViewById<EditText>(R.id.phone).addTextChangedListener(object : TextWatcher{
        override fun afterTextChanged(s: Editable?) {
            // Checks the full international number, for example "+44" followed by the typed
            // digits. Only edits to the phone text run this check, so choosing another country in
            // the picker does not re-check it.
            if (!"${mainView.findViewById<CountryCodePicker>(R.id.ccp)
					.selectedCountryCodeWithPlus}$s".isPhoneValid()){
                showError(mainView.findViewById(R.id.phone), mainView.findViewById(R.id.phoneLabel), "Phone number not valid")
            }else{
                resetError(mainView.findViewById(R.id.phone), mainView.findViewById(R.id.phoneLabel))
            }
        }

        override fun beforeTextChanged(text: CharSequence?, p1: Int, p2: Int, p3: Int) {}

        override fun onTextChanged(text: CharSequence?, p1: Int, p2: Int, p3: Int) {}
    })
}

/**
 * Used by both the name and password fields. It passes when data holds any character that is not
 * whitespace.
 */
fun BaseFragment.nullOrBlankValidation(data: String, editText: EditText, label: TextView){
    if (data.isBlank()){
        showError(editText, label, "Name is not valid")
    }else{
        resetError(editText = editText, label = label)
    }
}

/**
 * Clears the error only when isEmailValid accepts the raw text. Unlike at submit, the text is not
 * trimmed here.
 */
fun BaseFragment.emailValidation(data: String,editText: EditText,label: TextView){
    if (!data.isEmailValid()){
        showError(editText,label,"Email is not valid")
    }else{
        resetError(editText, label = label)
    }
}

fun RegisterFragment.retypePasswordMismatchValidation(data: String, editText: EditText, label: TextView){
    // Compares against the password text as it is now. A blank retype is always an error, so two
    // empty fields still show a mismatch.
    if (data != mainView.findViewById<EditText>(R.id.password).text.toString() || data.isBlank()){
        showError(editText,label,"Mismatch Retype Password")
    }else{
        resetError(editText, label = label)
    }
}

// Only the label is highlighted; the message is not displayed.
fun BaseFragment.showError(editText: EditText, label: TextView, msg: String = "") {
    label.showError()
}

/**
 * Clears the EditText error and resets the label with textBlack2, even though showError above only
 * changes the label.
 */
fun BaseFragment.resetError(editText: EditText,label: TextView) {
    editText.error = null
    label.resetError(R.color.textBlack2)
}
