/*
 * Shows a signature pad for one form field. onCreateView inflates the layout and creates the
 * presenter and loader, then has the presenter resolve the field from the fragment arguments
 * before wiring the pad. newInstance must be used to create the fragment, because those arguments
 * are unwrapped with !! and a fragment built without them throws when its view is created. The
 * pad's sign, start and clear callbacks are currently empty, and onClick does nothing.
 */
package com.welrozo.ee.app.embassy.fragment.esignature

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout

import com.github.gcacace.signaturepad.views.SignaturePad
import com.welrozo.ee.app.R
import com.welrozo.ee.app.embassy.fragment.base.BaseFragment
import com.welrozo.ee.app.embassy.uistructure.FormField
import com.welrozo.ee.inperson.util.FullLoader

class SignatureFragment : BaseFragment(), View.OnClickListener {
    lateinit var mainView: View
    lateinit var presenter: SignaturePresenter
    lateinit var fullLoader: FullLoader
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
         mainView = inflater.inflate(R.layout.signature_dialog_layout, container, false)
        helpBtn = mainView.findViewById<ImageView>(R.id.helpBtn)
        helpVisible = true

        presenter = SignaturePresenter.newInstance(this)
        // activity!! throws if the view is created while the fragment is not attached to an
        // activity.
        fullLoader = FullLoader(mainView.findViewById<LinearLayout>(R.id.parentView), activity!!)
        // The presenter must be initialised before later code reads presenter.field, which stays
        // uninitialised if the lookup finds nothing.
        presenter.initData(arguments!!)
        val signaturePad = mainView.findViewById<SignaturePad>(R.id.signaturePad)
        signaturePad.setOnSignedListener(object : SignaturePad.OnSignedListener{
            override fun onStartSigning() {

            }

            override fun onSigned() {

            }

            override fun onClear() {

            }

        })

        return mainView
    }

    override fun onClick(v: View) {
    }

    companion object {


        fun newInstance(field: FormField): SignatureFragment {
            val args = Bundle()
            // Only the field id travels in the Bundle; SignaturePresenter looks the field up again
            // in the shared request form.
            args.putString("id", field.id)

            val fragment = SignatureFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
