/*
 * Resolves a field id taken from fragment arguments to the matching FormField in the shared
 * RequestPresenter.requestForm.
 */
package com.welrozo.ee.app.embassy.fragment.esignature

import android.os.Bundle

import com.welrozo.ee.app.embassy.fragment.request.RequestPresenter
import com.welrozo.ee.app.embassy.uistructure.FormField
import com.welrozo.ee.app.embassy.uistructure.RequestForm

class SignaturePresenter(internal var fragment: SignatureFragment) {
    lateinit var field: FormField

    fun initData(arguments: Bundle) {
        // getString returns null when the key is absent, and a null id matches only a field whose
        // id is also null.
        val id = arguments.getString("id")
        // With no shared form, the method returns early and field stays uninitialised, so reading
        // it throws UninitializedPropertyAccessException.
        if (RequestPresenter.requestForm == null)
            return
        val form: RequestForm = RequestPresenter.requestForm!!

        form.fields.forEach {
            if (it.id == id) {
                field = it
                // The inline forEach lets this return leave initData itself, so with duplicate ids
                // the first match wins.
                return
            }
        }

    }

    companion object {

        fun newInstance(signatureFragment: SignatureFragment): SignaturePresenter {
            return SignaturePresenter(signatureFragment)
        }
    }
}
