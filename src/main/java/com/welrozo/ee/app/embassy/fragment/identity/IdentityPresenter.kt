/*
 * Drives the identity step. It loads the IDs chosen in IdentityVerifyService, shows them through
 * VerifyDocumentAdapter, routes a capture request by document type, and starts signing when the
 * user moves on. Control enters from the fragment's onCreateView (initData, then
 * setupRecyclerView, which needs the list) and from clickNext. Signing results arrive through the
 * ProgressCallback methods, which hide the loader, update the flags and, on success, mark the
 * service's verification done and navigate to payment.
 */
package com.welrozo.ee.app.embassy.fragment.identity

import android.os.Handler
import android.os.Looper
import android.util.Log
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.afollestad.materialdialogs.MaterialDialog
import com.welrozo.ee.app.R
import com.welrozo.ee.app.embassy.dialogs.ErrorDialogs
import com.welrozo.ee.app.embassy.services.IdentityVerifyService
import com.welrozo.ee.app.embassy.services.SignIdDocService
import com.welrozo.ee.app.embassy.uistructure.poaVerify.IdDocument
import com.welrozo.ee.app.embassy.util.navigation.FragmentNavigation
import com.welrozo.signmodule.app.models.HttpRequestHander

class IdentityPresenter(var fragment : IdentityFragment) : SignIdDocService.ProgressCallback {
    private val TAG = "IdentityPresenter"

    internal var isFinishIdSign = false

    /**
     * Holds the document last passed to capture, so showError knows which entry to reset.
     */
    internal var idDocument : IdDocument? = null
     lateinit var list : List<IdDocument>


    lateinit var adapter: VerifyDocumentAdapter
    var errorDialogs:ErrorDialogs
    init {
        val callback1 = fragment.requireActivity()
        errorDialogs = ErrorDialogs(callback1)
    }

    companion object {
        var IsIDocumentInProgress : Boolean = false
        fun newInstance(f: IdentityFragment): IdentityPresenter {
            return IdentityPresenter(f)
        }
    }

    fun initData(){
        // Throws if the service has no selected option. The list must be set here before
        // setupRecyclerView builds the adapter from it.
        val selectedOption = IdentityVerifyService.instance.getSelectedOption()!!
        list = selectedOption.selectedIds
    }


    fun setupRecyclerView() {
        adapter = VerifyDocumentAdapter(list, fragment)
        fragment.mainView.findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(fragment.activity)
        fragment.mainView.findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
    }

    fun capture(idDocument: IdDocument) {
        this.idDocument = idDocument

        // Driving licence and green card take the drivingLicense path, and passport and ORIGIN_ID
        // take capturePassport. Any other ref chooses by isBack, so a back-side document takes the
        // licence path. Both paths end in callCapture(false).
        when (idDocument.ref) {
            "DRIVING_LICENSE" -> {
                drivingLicense()
            }
            "PASSPORT" -> {
                capturePassport()
            }
            "GREENCARD" -> {
                drivingLicense()
            }
            "ORIGIN_ID" -> {
                capturePassport()
            }
            else -> {
                // Handle other document types as needed
                if(idDocument.isBack){
                    drivingLicense()
                }else{
                    capturePassport()
                }
            }
        }
    }

    fun capturePassport() {
        IdentityVerifyService.instance.isEthiopian()
        callCapture(false)
    }

    fun drivingLicense() {
        Log.e(TAG, "drivingLicense called in presenter")
        callCapture(false)
    }

    fun captureYelloPassport() {
        Log.e(TAG, "captureYelloPassport called in presenter ")
    }


    private fun callCapture(isBackSide: Boolean) {
        fragment.fullLoader.show()
        Handler(Looper.getMainLooper()).postDelayed({

        }, 1000)
    }

    /**
     * Returns false only when both sides are needed and the back side is not being scanned. For
     * example, bothside=true with scanBackSide=false gives false, while bothside=false with
     * scanBackSide=true reaches the last branch and gives true.
     */
    fun isFrontImage(scanBackSide: Boolean, bothside: Boolean) : Boolean {
        Log.e(TAG, "isFrontImage calling")
        if(bothside && scanBackSide){
            Log.e(TAG, "double side front")
            return true
        }else if(bothside && !scanBackSide){
            Log.e(TAG, "double side back")
            return false
        }else if(!bothside && !scanBackSide){
            Log.e(TAG, "single side front")
            return true
        }else{
            return true
        }
    }

    fun showError(title: String, msg: String) {
        // Resets the document so it reads as unprocessed and unverified. The list refresh and the
        // dialog are posted to the UI thread, so this can be called from a network callback.
        if(this.idDocument != null){
            this.idDocument!!.backImagePath = null
            this.idDocument!!.frontImagePath = null
            this.idDocument!!.isVerified = false
            this.idDocument!!.isProcessed = false
            fragment.activity!!.runOnUiThread { adapter.notifyDataSetChanged() }
        }
        fragment.activity!!.runOnUiThread {
            val errorDialog = errorDialogs.getErrorDialog(title, msg, object:
                ErrorDialogs.Callbacks {
                override fun onPositive(dialog: MaterialDialog?) {
                    dialog?.dismiss()
                }

                override fun onNegative(dialog: MaterialDialog?) {
                    //No op
                }

            })
            errorDialog?.show()
        }
    }

    /**
     * The isFinishIdSign guard keeps a completed signing from running again. The signer view URL
     * is fetched first, and only on success is signIdDoc called, with this presenter as its
     * progress callback.
     */
    fun startSigning() {
        if(isFinishIdSign){
            return
        }
        this.isSigningInProgress = true
        SignIdDocService.getInstance().getSignerViewUrl({url ->
            Log.e(TAG, "success getting signer mainView url")
            SignIdDocService.getInstance().signIdDoc(HttpRequestHander.url, this)
        }, { error ->
            hideloading()
            // Leaving isFinishIdSign false lets a later clickNext pass the guard and try again.
            isFinishIdSign = false
            Log.e(TAG, "Error in getting signerview url")
        })
    }

    /**
     * Set true when signing starts and cleared by SignSuccess or SignError. It can only be written
     * from within the module.
     */
    var isSigningInProgress: Boolean = false
        internal set


    override fun SignSuccess() {
        IdentityVerifyService.instance.isIdVerifyFinish = true
        fragment.activity!!.runOnUiThread {
            FragmentNavigation.newInstance(fragment.fragmentManager!!, FragmentNavigation.MAIN_CONTAINER)
                .navigateToPaymentNew()
        }
        hideloading()
        Log.e(TAG, "Success sign id doc")
        isFinishIdSign = true
        isSigningInProgress = false
    }

    override fun SignError() {
        hideloading()
        isSigningInProgress = false
        Log.e(TAG, "Error sign id doc")

    }

    fun hideloading() {
        // Exceptions such as a null activity on a detached fragment are caught and printed, so a
        // late callback does not crash here.
        try {
            fragment!!.activity!!.runOnUiThread {
                fragment.fullLoader.hide()
            }
        }catch (e:Exception){
            e.printStackTrace()
        }

    }

    fun clickNext() {
        // Signing starts only when verification is not yet marked finished and every selected ID
        // is done. Otherwise, including after a successful SignSuccess, the user is sent back to
        // the document steps.
        if(!IdentityVerifyService.instance.isIdVerifyFinish
            && IdentityVerifyService.instance.isSelectedIdFinished()){
            //need to start signing
            Log.d(TAG, "Id verification finished and start signign")
            fragment.fullLoader.show()
            startSigning()

        }else{
            //Need to go back to document verification steps
            Log.e(TAG, "Id verification Not finished and go back to document steps")
            FragmentNavigation.newInstance(fragment.fragmentManager!!, FragmentNavigation.MAIN_CONTAINER)
                .navigateDocSteps()
        }

    }
}
