/*
 * Inflates the passport photo upload layout and sets its title. It extends the framework
 * android.app.Fragment, not the AndroidX Fragment that the other screens use. Because of that, it
 * has to be added through a framework FragmentManager.
 */
package com.welrozo.ee.app.embassy.fragment.idrenew.passportflow.uploadid

import android.app.Fragment
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.welrozo.ee.app.R

class UploadIdFragment : Fragment() {

    lateinit var mainView: View
    private val TAG = "UploadIdFragment"
    companion object {
        fun newInstance(): UploadIdFragment {
            return UploadIdFragment()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        mainView = inflater.inflate(R.layout.em_upload_id_fragment, container, false)
        // toolbar
        mainView.findViewById<TextView>(R.id.mainTitle).text = "UPLOAD PASSPORT PHOTO"
        return mainView

    }


}
