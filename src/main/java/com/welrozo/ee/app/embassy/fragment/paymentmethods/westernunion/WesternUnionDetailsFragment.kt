/*
 * Shows the Western Union transfer details with the document reference number and lets the user
 * save a screenshot of them or continue to the finish screen. onCreateView inflates the layout,
 * wires the help button and the continue and screenshot buttons, and fills the reference field. A
 * screenshot plays a shutter sound, renders the scroll view into a bitmap and hands it to
 * saveImageToDCMI. That call's callbacks report the outcome in a snackbar. The shutter sound
 * player is created on first use and released in onDestroy.
 */
package com.welrozo.ee.app.embassy.fragment.paymentmethods.westernunion

import android.graphics.Bitmap
import android.graphics.Canvas
import android.media.MediaActionSound
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.welrozo.ee.app.R
import com.welrozo.ee.app.embassy.fragment.base.BaseFragment
import com.welrozo.ee.app.embassy.services.DocumentService
import com.welrozo.ee.app.embassy.util.extention.getString
import com.welrozo.ee.app.embassy.util.extention.saveImageToDCMI
import com.welrozo.ee.app.embassy.util.navigation.FragmentNavigation
import com.welrozo.ee.inperson.util.FullLoader
import kotlinx.android.synthetic.main.western_union_details_fragment.view.*

class WesternUnionDetailsFragment : BaseFragment() {

    private val logTag = "WesternUnionDetailsF"

    companion object {
        fun newInstance() = WesternUnionDetailsFragment()
    }

    lateinit var mainView: View
    lateinit var fullLoader: FullLoader
    // Created lazily on the first screenshot and reused for later ones, then released and nulled
    // in onDestroy.
    private var mediaActionSound: MediaActionSound? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {

        mainView = inflater.inflate(R.layout.western_union_details_fragment, container, false)

        helpBtn = mainView.helpBtn
        helpVisible = true

        mainView.mainTitle.setText(getString(R.string.transfter_using_western_union))
        mainView.continueBtn.setOnClickListener { gotoFinishFragment() }
        // Falls back to an empty string when no reference number is set yet.
        mainView.docId.setText(DocumentService.getInstance().refNumber?:"")

        mainView.screenShotBtn.setOnClickListener { takeCreateScreenShot() }

        setData()

        return mainView
    }


    private fun takeCreateScreenShot() {
        val sound = mediaActionSound ?: MediaActionSound().also { mediaActionSound = it }
        sound.play(MediaActionSound.SHUTTER_CLICK)

        // The bitmap is sized to the scroll view's own width and height, so the capture covers
        // that view's current bounds rather than the whole screen.
        val view = mainView.scrolView
        val width = view.getWidth();
        val height = view.getHeight();
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val c = Canvas(bitmap)
        view.draw(c)
      saveImage(bitmap)

    }

    private fun saveImage(bitmap: Bitmap) {
        // Appending the current time in milliseconds gives each saved capture a distinct file
        // name.
        val fileName = "epoa_payment_details_${System.currentTimeMillis()}"
        bitmap.saveImageToDCMI(fileName, requireContext(),
            success = { filePath ->
                requireActivity().runOnUiThread {
                    showMessageSnackBar(mainView.parentView, R.string.success.getString()+ "Image saved to $filePath")
                }
            },
            error = { fileName, it ->
                requireActivity().runOnUiThread {
                    showMessageSnackBar(mainView.parentView, R.string.something_went_worng.getString())
                }
            })
    }


    override fun onDestroy() {
        // Frees the sound player's resources when the fragment is destroyed.
        mediaActionSound?.release()
        mediaActionSound = null
        super.onDestroy()
    }

    private fun gotoFinishFragment() {

        val fn = FragmentNavigation.newInstance(requireFragmentManager(), FragmentNavigation.MAIN_CONTAINER)
        fn.navigateToFinish()

    }

    private fun setData() {

        // Overwrites the field only when a reference number exists, so otherwise the value set in
        // onCreateView stays.
        DocumentService.getInstance().refNumber?.let {

        mainView.docId.setText(it)
        }

    }
}
