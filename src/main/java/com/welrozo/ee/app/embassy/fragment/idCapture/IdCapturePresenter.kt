/*
 * Runs the ID-document capture screen. It reads the section and document for the fragment's
 * arguments, prepares the capture SDK through NorrilinService and opens the camera activity. It
 * then saves each cropped side, sends the images for processing once enough sides exist, and shows
 * a verified or error card. The capture path runs capture, showCamera, onCropFinish or
 * onCropFailed, the saveToStorage callback, processData, the service's processData and then
 * idDetectionResult. These steps share the idDocument flags and paths, the CapturedImage singleton
 * and idValidationInProgress. init must run first because most methods dereference idDocument and
 * fragment with !!.
 */
package com.welrozo.ee.app.embassy.fragment.idCapture

import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import android.widget.TextView
import android.widget.Toast

import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.norrilin.acuantmobilesdk.Controller
import com.norrilin.acuantmobilesdk.models.CardType
import com.norrilin.acuantmobilesdk.models.Error
import com.norrilin.acuantmobilesdk.models.Image
import com.norrilin.acuantmobilesdk.models.ImageProcessingResult
import com.afollestad.materialdialogs.MaterialDialog
import com.welrozo.ee.EpoaApp
import com.welrozo.ee.app.R
import com.welrozo.ee.app.embassy.accuantv10.NorrilinService
import com.welrozo.ee.app.embassy.accuantv10.CapturedImage
import com.welrozo.ee.app.embassy.accuantv10.Constants
import com.welrozo.ee.app.embassy.accuantv10.IdDocTypes
import com.welrozo.ee.app.embassy.accuantv10.documentcapturecamera.DocumentCaptureActivity
import com.welrozo.ee.app.embassy.dialogs.ErrorDialogs
import com.welrozo.ee.app.embassy.mixpanel.Variables
import com.welrozo.ee.app.embassy.services.ConfigService
import com.welrozo.ee.app.embassy.services.IdentityVerifyService
import com.welrozo.ee.app.embassy.services.LogsService
import com.welrozo.ee.app.embassy.services.SignIdDocService
import com.welrozo.ee.app.embassy.uistructure.poaVerify.IdDocument
import com.welrozo.ee.app.embassy.uistructure.poaVerify.Section
import com.welrozo.ee.app.embassy.util.StringResource
import com.welrozo.ee.app.embassy.util.navigation.FragmentNavigation
import com.welrozo.signmodule.app.models.HttpRequestHander

import java.io.File

/**
 * Acts as both the signing progress callback and the SDK processing listener, so NorrilinService
 * and SignIdDocService call back into it directly.
 */
class IdCapturePresenter(internal var fragment: IdCaptureFragment?) : SignIdDocService.ProgressCallback, NorrilinService.IdProcessListerner {


    private val TAG = "IdCapturePresenter"
    /**
     * The document under capture; this presenter writes its isProcessed and isVerified flags and
     * its front and back image paths, and the adapter is built from it.
     */
    internal var idDocument: IdDocument? = null
    internal var section: Section? = null
    internal var sectionId: String = ""
    internal var poaId: Int = 0
    /**
     * Readable from outside, but only this module may change it; it is true from startSigning
     * until SignSuccess or SignError.
     */
    var isSigningInProgress = false
        internal set
    internal var adapter: IdCaptureAdapter? = null
    /**
     * Set on SignSuccess so that later startSigning calls return at once instead of signing a
     * second time.
     */
    internal var isFinishIdSign = false
    /**
     * Set to the activity's filesDir in init and replaced by the Norrilin folder on each
     * onCropFinish.
     */
    lateinit var fileDir: File
    /**
     * True only while the SDK is validating images; each failure branch and idDetectionResult set
     * it back to false.
     */
    public var idValidationInProgress: Boolean = false

    public lateinit var errorDialogs: ErrorDialogs





    companion object {
        fun newInstance(fragment: IdCaptureFragment): IdCapturePresenter {
            return IdCapturePresenter(fragment)
        }
    }

    /**
     * Needs an attached activity. When no section is found it returns early and leaves idDocument
     * null, so methods that use idDocument!! will throw after that.
     */
    fun init() {
        fileDir = fragment!!.activity!!.filesDir
        errorDialogs = ErrorDialogs(fragment!!.requireActivity())
        handleArgs()
        section = IdentityVerifyService.getInstance().getSectionFromSelectedOption(sectionId)

        if (section == null) {
            Log.e(TAG, "section is null")
            return
        }
        idDocument = IdentityVerifyService.getInstance().getIdFromSection(section, poaId)

        if (idDocument != null) {
            fragment!!.mainView.findViewById<TextView>(R.id.mainTitle).text = idDocument!!.name
            setIdCurrentStatus()
        } else {
            Log.e(TAG, "id is null")
        }
        IdentityVerifyService.getInstance().isEthiopian()



    }

    /**
     * Skips SDK initialisation when a controller already exists. Otherwise it shows the loader,
     * which the callback hides whether or not there was an error, and it only calls setupSDK on
     * success.
     */
    fun initNorrilinSDK() {

        if (NorrilinService.getInstance().controller != null) {
            setupSDK()
            return
        }

        fragment!!.fullLoader.show()
        NorrilinService.getInstance().initSDK(fragment!!.activity!!, object : NorrilinService.InitCallback {
            override fun onFinishedinitialization(error: Error?) {
                hideloading()
                if (error != null) {
                    Log.e(TAG, "Error in init Acunat \n" + error.errorDescription)
                    Toast.makeText(fragment!!.activity, R.string.something_went_worng, Toast.LENGTH_SHORT).show()
                } else {
                    Log.d(TAG, "Init success NorrilinSDK")
                    setupSDK()
                }

            }
        })

    }

    /**
     * Registers this presenter as the processing listener, tells the service whether a back side
     * is needed, and clears earlier captured data so it does not carry into this document.
     */
    fun setupSDK() {
        NorrilinService.getInstance().controller = Controller.getInstance()
        NorrilinService.getInstance().setIdProgressCallback(this)
        NorrilinService.getInstance().setNeedBack(idDocument!!.isBack)
        NorrilinService.getInstance().clearData()
    }


    /**
     * Marks the document as processed and stores the verdict before refreshing the status card,
     * because setIdCurrentStatus shows nothing until isProcessed is true.
     */
    override fun idDetectionResult(isSuccess: Boolean, msg: String) {
        Log.e(TAG, "idDetectionResult calling isSuccess $isSuccess msg: $msg")
        idDocument!!.isVerified = isSuccess
        idDocument!!.isProcessed = true
        setIdCurrentStatus()
        refreshAdapter()
        hideloading()
        idValidationInProgress = false

        // Pushes the logs on a separate thread so that reading the images and calling LogsService
        // do not run on the caller's thread.
        Thread{
            pushLogs(isSuccess)
        }.start()

        fragment?.track(Variables.idCaptureFinishValidation, mapOf("isSuccess" to isSuccess.toString()))
    }

    fun pushLogs(isSuccess:Boolean){
        val result = NorrilinService.getInstance().imageProcessingResult
        // A missing path gives a null file, so a single-sided document sends only the front image.
        val frontImageFile = if(idDocument!!.frontImagePath != null) File(idDocument!!.frontImagePath!!) else null
        val backImageFile = if(idDocument!!.backImagePath != null) File(idDocument!!.backImagePath!!) else null

        LogsService.getInstance().pushNorrilinResult(result,isSuccess,frontImageFile,backImageFile)
    }

    /**
     * Does nothing before setupRecyclerView has built the adapter or once the fragment is null or
     * detached.
     */
    fun refreshAdapter() {
        if (adapter == null || fragment == null) return
        if (!fragment!!.isDetached) {
            adapter!!.notifyDataSetChanged()
        }
    }


    override fun onCropFinish(norrilinImage: Image?, isFrontImage: Boolean) {
        Log.e(TAG, "onCropFinish calling")

        // The shared CapturedImage is checked and saved, not the norrilinImage argument.
        if (CapturedImage.norrilinImage == null
            || CapturedImage.norrilinImage!!.image == null) {
            idValidationInProgress = false
            fragment!!.activity!!.runOnUiThread {
                hideloading()
                refreshAdapter()
                Toast.makeText(fragment!!.activity, "Failed to crop image", Toast.LENGTH_SHORT).show()
            }
            return
        }


        // Images go under filesDir/Norrilin/<sectionId>_<ref>_<id>. For example, section "s1" with a
        // PASSPORT ref and id 7 gives "Norrilin/s1_PASSPORT_7". This replaces the fileDir set in
        // init.
        fileDir = File(EpoaApp.appContext.filesDir.absolutePath+ File.separator+"Norrilin")
        val sId = this.section!!.id
        val id = idDocument!!.ref.toString() + "_" + idDocument!!.id
        val sDir = File(fileDir, sId + "_" + id)
        sDir.mkdirs()


        // The callback's isFront flag chooses which path field to fill. UI work is posted to the
        // main looper, and processData runs after every save, so a two-sided document moves on
        // only once the second side is stored.
        com.welrozo.ee.app.embassy.norrilin.NorrilinService.getInstance().saveToStorage(CapturedImage.norrilinImage!!.image, sDir.absolutePath, isFrontImage) { path, success, isFront ->
            Log.e(TAG, "onImageSave calling path : $path success : $success isFront : $isFront")
            if (isFront) {
                idDocument!!.frontImagePath = path
            } else {
                idDocument!!.backImagePath = path
            }
            Log.e(TAG, "onImageSave calling")
            Handler(Looper.getMainLooper()).post {
                if (adapter != null) {
                    adapter!!.notifyDataSetChanged()
                }
                processData()
            }
        }
    }

    override fun onCropFailed(norrilinImage: Image?, isFrontImage: Boolean) {
        idValidationInProgress = false
        fragment!!.activity!!.runOnUiThread {
            hideloading()
            refreshAdapter()
            Toast.makeText(fragment!!.activity, "Failed to crop image", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Gates processing on the images that exist. For example, when isBack is true and only the
     * front is saved, it hides the loader and returns to wait for the back capture.
     */
    fun processData() {


        if (idDocument!!.isBack) {
            if (idDocument!!.frontImagePath == null || idDocument!!.backImagePath == null) {
                refreshAdapter()
                hideloading()
                Log.e(TAG, "need both side and have only one image")
                idValidationInProgress = false
                return
            }
        } else if (!idDocument!!.isBack) {
            if (idDocument!!.frontImagePath == null) {
                refreshAdapter()
                hideloading()
                Log.e(TAG, "no images available")
                idValidationInProgress = false
                return
            }
        }

        // Documents whose ref is neither passport nor driving licence are reported as verified
        // without SDK processing.
        if(isSkipProcessing()){
            idDetectionResult(true, "success")
            idValidationInProgress = false
            return
        }

        Log.d(TAG, "start processing data")
        // Falls back to AUTO when there is no shared captured image to give a detected card type.
        var cardType = CardType.AUTO
        if (CapturedImage.norrilinImage != null) {
            cardType = CapturedImage.norrilinImage!!.detectedCardType
            Log.e(TAG, "Has detected card type")
        } else {
            Log.e(TAG, "NO detected card type")
        }
        // This match is case-sensitive, while isSkipProcessing ignores case. A ref such as
        // "passport" therefore gets past the skip check and is sent as INDETIFICATION_CARD.
        var idType = IdDocTypes.INDETIFICATION_CARD
        val ref = idDocument!!.ref
        if ("PASSPORT" == ref) {
            idType = IdDocTypes.PASSPORT
        } else if ("DRIVING_LICENSE" == ref) {
            idType = IdDocTypes.DRIVING_LICENSE
        }
        idValidationInProgress = true
        NorrilinService.getInstance().processData(cardType, idType)



    }


    /**
     * setImageSide gets true for the front side. The camera result comes back to the fragment
     * under REQUEST_CAMERA_PHOTO.
     */
    fun showCamera(isBack: Boolean) {
        NorrilinService.getInstance().setImageSide(!isBack)
        val intent = Intent(fragment!!.activity, DocumentCaptureActivity::class.java)
        intent.putExtra("WAIT", 2)
        fragment!!.startActivityForResult(intent, Constants.REQUEST_CAMERA_PHOTO)
    }

    override fun imageProcessingFinished(result: ImageProcessingResult?) {
    }


    /**
     * Leaves both cards as they are until the document has been processed.
     */
    private fun setIdCurrentStatus() {
        if (idDocument!!.isProcessed) {
            if (idDocument!!.isVerified) {
                showSuccessMessage()
            } else {
                showErrorMessage()
            }
        }
    }


    /**
     * When there are no arguments, poaId stays 0 and sectionId keeps its initial value. When
     * arguments exist but lack poaId, poaId becomes -1.
     */
    private fun handleArgs() {
        val args = fragment!!.arguments ?: return
        poaId = args.getInt("poaId", -1)
        sectionId = args.getString("sectionId", "")

    }

    /**
     * Hides the error card before showing the success card, so only one result card is visible.
     */
    fun showSuccessMessage() {
        fragment!!.mainView.findViewById<CardView>(R.id.errorCard).visibility = View.GONE
        fragment!!.mainView.findViewById<TextView>(R.id.successText).text = idDocument!!.name + " " + StringResource.get(R.string.verified)
        fragment!!.mainView.findViewById<CardView>(R.id.successCard).visibility = View.VISIBLE
    }

    fun showErrorMessage() {
        fragment!!.mainView.findViewById<CardView>(R.id.successCard).visibility = View.GONE
        fragment!!.mainView.findViewById<TextView>(R.id.errorText).text = StringResource.get(R.string.unable_to_verify) + " " + idDocument!!.name
        fragment!!.mainView.findViewById<CardView>(R.id.errorCard).visibility = View.VISIBLE
    }


    /**
     * Needs the idDocument found by init. Until this runs, refreshAdapter does nothing and
     * showError would throw on adapter!!.
     */
    fun setupRecyclerView() {
        adapter = IdCaptureAdapter(idDocument!!, this)
        fragment!!.mainView.findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(fragment!!.activity)
        fragment!!.mainView.findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
    }

    /**
     * Clears any unverified document. Passports and driving licences are also cleared when
     * isValidId fails, for example when the document was verified but never marked as processed.
     */
    fun validateId() {
        if (!idDocument!!.isVerified) {
            clearIdData()
        }

        val ref = idDocument!!.ref

        if ("PASSPORT" == ref) {
            if (!isValidId()) {
                clearIdData()
            }
        } else if ("DRIVING_LICENSE" == ref) {
            if (!isValidId()) {
                clearIdData()
            }
        }
    }

    /**
     * Resets the document, the shared CapturedImage and the service's data together, so the next
     * capture starts from nothing on every side.
     */
    fun clearIdData() {
        idDocument!!.isVerified = false
        idDocument!!.isProcessed = false
        idDocument!!.frontImagePath = null
        idDocument!!.backImagePath = null
        CapturedImage.clear()
        NorrilinService.getInstance().clearData()
        fragment!!.mainView.findViewById<CardView>(R.id.errorCard).visibility = View.GONE
        fragment!!.mainView.findViewById<CardView>(R.id.successCard).visibility = View.GONE
        if (adapter != null) {
            adapter!!.notifyDataSetChanged()
        }
    }


    /**
     * setFrontImage and showCamera's setImageSide both receive !isBack. The loader shown here is
     * hidden by the crop, processing or result paths.
     */
    fun capture(isBack: Boolean) {
        fragment?.track(if(isBack) Variables.captureBack else Variables.captureFront)
        NorrilinService.getInstance().setFrontImage(!isBack)
        fragment!!.fullLoader.show()
        showCamera(isBack)
    }

    /**
     * Case by case: two-sided scanning the back side gives true, two-sided not scanning the back
     * side gives false, and every single-sided case gives true.
     */
    fun isFrontImage(scanBackSide: Boolean, bothside: Boolean): Boolean {
        Log.e(TAG, "isFrontImage calling")
        if (bothside && scanBackSide) {
            Log.e(TAG, "double side front")
            return true
        } else if (bothside && !scanBackSide) {
            Log.e(TAG, "double side back")
            return false
        } else if (!bothside && !scanBackSide) {
            Log.e(TAG, "single side front")
            return true
        } else//!both-side and scanBackSide
        {
            return true
        }
    }

    /**
     * Drops the captured images and flags before showing the dialog. It builds the dialog on the
     * UI thread, so it can be called from a background callback, and the positive button only
     * dismisses it.
     */
    fun showError(title: String, msg: String) {
        if (idDocument != null) {
            idDocument!!.backImagePath = null
            idDocument!!.frontImagePath = null
            idDocument!!.isVerified = false
            idDocument!!.isProcessed = false
            adapter!!.notifyDataSetChanged()
        }



        fragment!!.activity!!.runOnUiThread {
            val dialog = errorDialogs.getErrorDialog(title, msg, object : ErrorDialogs.Callbacks {
                override fun onPositive(dialog: MaterialDialog?) {
                    dialog?.dismiss()
                }

                override fun onNegative(dialog: MaterialDialog?) {

                }
            })
            dialog?.show()
        }
    }

    /**
     * Catches the exception thrown when the fragment or activity is already gone, so callers on
     * any thread can call it without checking.
     */
    fun hideloading() {
        try {
            fragment!!.activity!!.runOnUiThread() {
                fragment!!.fullLoader.hide()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    fun startSigning() {
        if (isFinishIdSign)
            return
        // This clears stored ID images through the NorrilinService in the norrilin package, which
        // is a different class from the accuantv10 service used elsewhere.
        com.welrozo.ee.app.embassy.norrilin.NorrilinService.getInstance().clenIdImages()
        isSigningInProgress = true

        SignIdDocService.getInstance().getSignerViewUrl(
            { value ->
                Log.e(TAG, "success getting signer mainView url")
                // Signs against the URL held in HttpRequestHander, and the result comes back
                // through SignSuccess or SignError.
                SignIdDocService.getInstance().signIdDoc(HttpRequestHander.url, this)
            },
            { error ->
                hideloading()
                isFinishIdSign = false
                Log.e(TAG, "Error in getting signerview url")
            }

        )

    }

    /**
     * Marks identity verification as finished in the shared service and navigates to payment on
     * the UI thread.
     */
    override fun SignSuccess() {
        IdentityVerifyService.getInstance().isIdVerifyFinish = true
        fragment?.requireActivity()?.runOnUiThread {
            FragmentNavigation.newInstance(fragment!!.requireFragmentManager(), FragmentNavigation.MAIN_CONTAINER).navigateToPaymentNew()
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


    /**
     * Ignores case, so "passport" and "PASSPORT" both go through SDK processing, and any other ref
     * is skipped.
     */
    fun isSkipProcessing():Boolean{
        if(idDocument!!.ref.equals("PASSPORT",true) || idDocument!!.ref.equals("DRIVING_LICENSE",true)){
            return false
        }else{
            return true
        }
    }


    /**
     * When a config is loaded and document validation is not required, a processed but unverified
     * document counts as valid. Otherwise the document must be both processed and verified.
     */
    fun isValidId():Boolean {
        return if (ConfigService.getInstance().hasConfig() && !ConfigService.getInstance().isDocumentValidationRequired) {
            idDocument!!.isProcessed
        } else {
            idDocument!!.isProcessed && idDocument!!.isVerified
        }
    }
}
