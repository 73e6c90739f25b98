/*
 * Hosts the PDF preview screen. newInstance stores the file path in the arguments bundle under the
 * key path, and onCreateView inflates the layout, builds a FullLoader over parentView, then hands
 * the arguments to a new PdfPreviewPresenter. The presenter reads mainView and fullLoader from
 * this fragment, so both must be assigned before initData and setupPdfView run, which is the order
 * onCreateView follows.
 */
package com.welrozo.ee.app.embassy.fragment.pdfPreview

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.fragment.app.Fragment

import com.welrozo.ee.app.R
import com.welrozo.ee.inperson.util.FullLoader

class PdfPreviewFragment : Fragment(), View.OnClickListener {

    lateinit var presenter: PdfPreviewPresenter

    lateinit var mainView: View

    lateinit var fullLoader: FullLoader

    companion object {

        fun newInstance(path: String): PdfPreviewFragment {
            val bundle = Bundle()
            bundle.putString("path", path)
            val extraFragment = PdfPreviewFragment()
            extraFragment.arguments = bundle
            return extraFragment
        }

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        mainView = inflater.inflate(R.layout.em_pdf_preview_fragment, container, false)


        fullLoader = FullLoader(
            mainView.findViewById<LinearLayout>(R.id.parentView)!!,
            activity!!
        )

        presenter = PdfPreviewPresenter.newInstance(this)
        presenter.initData(arguments)
        presenter.setupPdfView()
        return mainView
    }

    override fun onClick(v: View) {

    }
}
