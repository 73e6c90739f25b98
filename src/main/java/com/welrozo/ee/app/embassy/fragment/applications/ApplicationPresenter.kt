/*
 * Loads the application list for ApplicationFragment and binds it to the screen. initData shows
 * the fragment's loader and starts a fetch on ApplicationService. On success the list is read from
 * the service's documentList, wrapped in an ApplicationAdapter and attached to the RecyclerView;
 * on failure a toast is shown. Both paths end by hiding the loader.
 */
package com.welrozo.ee.app.embassy.fragment.applications

import android.util.Log
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.welrozo.ee.app.R
import com.welrozo.ee.app.embassy.services.ApplicationService
import com.welrozo.ee.inperson.gsonclasses.Content
import com.welrozo.ee.inperson.gsonclasses.Dashboard
import com.welrozo.ee.network2.NetException

class ApplicationPresenter(internal var fragment: ApplicationFragment) {
    private val TAG = "ApplicationPresenter"

    companion object {
        fun newInstance(fragment: ApplicationFragment): ApplicationPresenter {
            return ApplicationPresenter(fragment)
        }
    }

    lateinit var docList: List<Content>
    lateinit var adapter: ApplicationAdapter

    fun initData() {
        fragment.fullLoader.show()

        ApplicationService.getInstance().fetchApplicationList(
            { dashboard: Dashboard ->
                Log.d(TAG, "Success fetch doc list")
                // Reads the list from the service's stored documentList rather than from the
                // dashboard argument.
                docList = ApplicationService.getInstance().documentList.content
                setupRecyclerView()
                hideloading()
            },
            { e: NetException ->
                Log.e(TAG, "Error fetch doc list")
                e.printStackTrace()
                hideloading()
                fragment.activity?.let { activity ->
                    Toast.makeText(
                        activity,
                        "Somethign went wrong while fetching appliction",
                        Toast.LENGTH_SHORT
                    ).show()
                }
            })

    }

    fun setupRecyclerView() {
        adapter = ApplicationAdapter(docList, fragment)
        // Needs fragment.mainView to hold the inflated layout, which onCreateView assigns before
        // it calls initData.
        fragment.mainView.findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(fragment.activity)
        fragment.mainView.findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
    }

    fun hideloading() {
        // If the fragment has no activity, the !! throws; the exception is caught and printed, so
        // the loader stays on screen.
        try {
            fragment.activity!!.runOnUiThread {
                fragment.fullLoader.hide()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
