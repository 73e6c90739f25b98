/*
 * Hosts the ID capture screen. It builds an IdCapturePresenter and hands setup to it in order:
 * init, setupRecyclerView, initNorrilinSDK. Taps on either retake button clear the ID data through
 * the presenter, and next validates before popping back. Results from a launched capture arrive in
 * onActivityResult and go to the shared NorrilinService with the presenter attached as the
 * progress callback. newInstance stores sectionId and poaId as the fragment's arguments.
 */
package com.welrozo.ee.app.embassy.fragment.idCapture

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout

import com.welrozo.ee.app.R
import com.welrozo.ee.app.embassy.accuantv10.NorrilinService
import com.welrozo.ee.app.embassy.fragment.base.BaseFragment
import com.welrozo.ee.inperson.util.FullLoader

class IdCaptureFragment : BaseFragment(), View.OnClickListener {

    lateinit var mainView: View
    lateinit var presenter: IdCapturePresenter
    lateinit var fullLoader: FullLoader

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        mainView = inflater.inflate(R.layout.em_id_capture_frgment, container, false)
        helpBtn = mainView.findViewById<ImageView>(R.id.helpBtn)
        helpVisible = false
        presenter = IdCapturePresenter.newInstance(this)

        // activity!! throws if the fragment is not attached when the view is created.
        fullLoader = FullLoader(mainView.findViewById<LinearLayout>(R.id.parentView), activity!!)

        // The presenter is created just above, so these calls can reach this fragment through it.
        presenter.init()
        presenter.setupRecyclerView()
        presenter.initNorrilinSDK()

        mainView.findViewById<ImageView>(R.id.errorRetake).setOnClickListener(this)
        mainView.findViewById<ImageView>(R.id.successRetake).setOnClickListener(this)
        mainView.findViewById<Button>(R.id.nextBtn).setOnClickListener(this)

        // Clears whatever the shared NorrilinService instance holds from an earlier capture each
        // time this view is created.
        NorrilinService.getInstance().clearData()

        return mainView
    }

    override fun onClick(v: View) {
        when (v.id) {

            // These ids come from com.welrozo.signmodule.app.R, while the views were looked up
            // with the app's R. A branch matches only when both resolve to the same id value.
            com.welrozo.signmodule.app.R.id.errorRetake -> {
                presenter.clearIdData()
            }

            com.welrozo.signmodule.app.R.id.successRetake -> {
                presenter.clearIdData()
            }

            com.welrozo.signmodule.app.R.id.nextBtn -> {
                // Validation starts before onBackPressed, while the fragment is still attached.
                presenter.validateId()
                activity!!.onBackPressed()
            }
        }
    }

    private val TAG = "IdCaptureFragment"

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The flag and callback are set before the result is forwarded, so progress reported while
        // NorrilinService handles it reaches the presenter.
        presenter.idValidationInProgress = true
        NorrilinService.getInstance().setIdProgressCallback(presenter)
        NorrilinService.getInstance().onActivityResult(requestCode, resultCode, data)
    }

    override fun onResume() {
        super.onResume()
        Log.e(TAG, "onResume called")
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    companion object {
        /**
         * Anything that reads these arguments must use the same keys, "sectionId" and "poaId".
         */
        fun newInstance(sectionId: String, poaId: Int): IdCaptureFragment {
            val bundle = Bundle()
            bundle.putString("sectionId", sectionId)
            bundle.putInt("poaId", poaId)
            return IdCaptureFragment().apply {
                setArguments(bundle)
            }
        }
    }
}
