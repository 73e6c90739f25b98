/*
 * Shows the completion screen once a submission is done. When the view is inflated, it sets the
 * title and puts the document reference number into the success message. It also stores that
 * number locally and sends two tracking events. Taps on the done button go to FinishPresenter,
 * which navigates away. mainView must be inflated before setRefNumber runs, because that method
 * looks up its text view through it.
 */
package com.welrozo.ee.app.embassy.fragment.Finish

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.welrozo.ee.app.R
import com.welrozo.ee.app.embassy.analytics.AnalyticsEvents
import com.welrozo.ee.app.embassy.analytics.AnalyticsImpl
import com.welrozo.ee.app.embassy.analytics.AnalyticsService
import com.welrozo.ee.app.embassy.fragment.base.BaseFragment
import com.welrozo.ee.app.embassy.mixpanel.Variables
import com.welrozo.ee.app.embassy.services.DocumentService
import com.welrozo.ee.app.embassy.util.StringResource
import com.welrozo.ee.inperson.util.FullLoader
import com.welrozo.ee.network2.LocalStorageService
import java.util.HashMap

class FinishFragment : BaseFragment() , View.OnClickListener {



    /**
     * Assigned only in onCreateView; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mainView: View
    lateinit var fullLoader:FullLoader
    lateinit var presenter: FinishPresenter


    private val TAG = "FinishFragment"



    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        mainView = inflater.inflate(R.layout.em_finish_fragment, container, false)
        helpBtn = mainView.findViewById<ImageView>(R.id.helpBtn)
        helpVisible = true
        var parentView:LinearLayout = mainView.findViewById(R.id.parentView)
        fullLoader = FullLoader(parentView,activity!!)
        // The presenter keeps a reference to this fragment and must exist before any done click
        // reaches onClick.
        presenter = FinishPresenter.newInstance(this)

        var mainTitle = mainView.findViewById<TextView>(R.id.mainTitle)
        mainTitle.setText(R.string.congratulation)

        var doneBtn = mainView.findViewById<Button>(R.id.doneBtn)
        doneBtn.setOnClickListener(this)
        // Called only after mainView is assigned above, since setRefNumber finds mainText through
        // it.
        setRefNumber()

        // If the service is null, the safe call skips this event entirely; otherwise it is tracked
        // with an empty property map.
        var analyticsService: AnalyticsImpl? = AnalyticsService.getInstance().service
        analyticsService?.track(AnalyticsEvents.epoaDone, HashMap<String,String>())
        return mainView
    }

    /**
     * Only the done button is registered with this listener, so other ids are ignored.
     */
    override fun onClick(view: View) {
        if (view.getId() == R.id.doneBtn) {
            presenter.clickDone()
        }
    }

    /**
     * Fills the success message from the reference held by DocumentService. For example, a message
     * containing 12345 with reference "AB7" shows "AB7" in every place the literal 12345 appeared.
     */
    fun setRefNumber(){
        var refText = StringResource.get(R.string.your_poa_submit_success)
        var refNumber:String? = DocumentService.getInstance().refNumber
        // With no reference, the message keeps its literal placeholder and nothing is saved to
        // local storage.
        if(refNumber!=null){
            Log.e(TAG,"refNumber : $refNumber")
            refText = Regex("12345").replace(refText, refNumber)
            LocalStorageService.getInstance().saveLastFinishedDocumentReference(refNumber)
        }else{
            Log.e(TAG,"refNumber null: $refNumber")
        }
        // The finish-screen event is tracked in both branches, with the reference under the "ref"
        // key.
        var dataMap = mapOf("ref" to refNumber)
        track(Variables.finishScreen,dataMap as Map<String, String>)


        var mainText = mainView.findViewById<TextView>(R.id.mainText)
        mainText.text = refText
    }


    companion object {

        /**
         * Creates the fragment with an empty argument bundle; it reads no arguments.
         */
        fun newInstance(): FinishFragment {
            val b = Bundle()
            val fragment = FinishFragment()
            fragment.setArguments(b)
            return fragment
        }
    }



}
