/*
 * Drives a two-pane PDF preview of one file: a main viewer that pages horizontally and fits width,
 * and a thumbnail strip that fits height. initData checks the path from the fragment arguments and
 * navigates back to the document steps when it is missing or the file does not exist. setupPdfView
 * then loads both viewers, and either load callback hides the fragment's loader. Tapping the main
 * viewer toggles the strip with a slide animation, and tapping a thumbnail jumps the main viewer
 * to that page.
 */
package com.welrozo.ee.app.embassy.fragment.pdfPreview

import android.animation.Animator
import android.graphics.Paint
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.widget.LinearLayout
import android.widget.Toast

import com.github.barteksc.pdfviewer.PDFView
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener
import com.github.barteksc.pdfviewer.util.FitPolicy
import com.welrozo.ee.app.R
import com.welrozo.ee.app.embassy.util.navigation.FragmentNavigation

import java.io.File

class PdfPreviewPresenter(internal var fragment: PdfPreviewFragment) : OnLoadCompleteListener {

    private val TAG = "PdfPreviewPresenter"

    /**
     * Set only when initData finds an existing file; setupPdfView checks isInitialized and does
     * nothing otherwise.
     */
    lateinit var path: String

    /**
     * Last page the main viewer was jumped to from a thumbnail tap; -1 means none yet, so the
     * first tap on page 0 still jumps.
     */
    internal var scrolledPage = -1
    internal var boxPaint = Paint()
    internal var textPaint = Paint()

    /**
     * Whether the thumbnail strip is shown; starts true, and each tap on the main viewer requests
     * the opposite state.
     */
    internal var isThumbnailVisible = true

    /**
     * True while the strip's slide animation runs; showThumbnails ignores requests during that
     * time so toggles do not overlap.
     */
    internal var isAnimationPlay = false
    fun initData(args: Bundle?) {

        if (args == null) {
            navigateToDocSteps()
        }

        val data = args!!.getString("path", null)
        if (data == null) {
            navigateToDocSteps()
            return
        } else {
            // A path that names no file on disk is treated like a missing one, leaving path
            // uninitialized so setupPdfView returns early.
            if (!File(data).exists()) {
                navigateToDocSteps()
                return
            } else {
                path = data
            }
        }
    }

    fun navigateToDocSteps() {
        // Posted to the UI thread so the toast and the fragment transaction run on the main thread
        // whatever thread calls this.
        fragment.activity!!.runOnUiThread {
            Toast.makeText(fragment.activity, "Something went wrong", Toast.LENGTH_SHORT).show()
            FragmentNavigation.newInstance(fragment.requireFragmentManager(), FragmentNavigation.MAIN_CONTAINER)
                .navigateDocSteps()
        }
    }

    companion object {
        fun newInstance(pdfPreviewFragment: PdfPreviewFragment): PdfPreviewPresenter {
            return PdfPreviewPresenter(pdfPreviewFragment)
        }
    }

    /**
     *
     * setup PDF preview paging and zoom
     *
     */
    fun setupPdfView() {

        if (!::path.isInitialized) return

        Log.d(TAG, "calling setupPdfView path " + path)


        val file = File(path)


        fragment.mainView.findViewById<PDFView>(R.id.pdfView).useBestQuality(true)
        fragment.mainView.findViewById<PDFView>(R.id.pdfView)
            .fromFile(file)
            .enableSwipe(true) // allows to block changing pages using swipe
            .swipeHorizontal(true)
            .enableDoubletap(true)
            .pageFling(true)
            .onError { t -> Log.e(TAG, "Error loading pdf").also { t.printStackTrace() } }
            .onTap {
                Log.e(TAG, "TAp on Main pdf viewer")

                showThumbnails(!isThumbnailVisible)
                // Returning false leaves the tap unconsumed, so the viewer's default tap handling
                // still runs.
                false
            }
            .onLoad(this)
            .pageFitPolicy(FitPolicy.WIDTH).load()

        setupThumbnails(file)    // initiate thumbnails
    }

    /**
     *
     * setup Thumbnails PDF zoom and paging
     *
     */
    fun setupThumbnails(file: File) {

        // Pinning min, mid and max zoom to 1 keeps the strip at its fit-to-height scale, which the
        // tap-to-page arithmetic below relies on.
        fragment.mainView.findViewById<PDFView>(R.id.pdfViewThumb).resetZoom()
        fragment.mainView.findViewById<PDFView>(R.id.pdfViewThumb).setMaxZoom(1f)
        fragment.mainView.findViewById<PDFView>(R.id.pdfViewThumb).setMinZoom(1f)
        fragment.mainView.findViewById<PDFView>(R.id.pdfViewThumb).zoomTo(1f)
        fragment.mainView.findViewById<PDFView>(R.id.pdfViewThumb).setMidZoom(1f)

        fragment.mainView.findViewById<PDFView>(R.id.pdfViewThumb).useBestQuality(false)
        fragment.mainView.findViewById<PDFView>(R.id.pdfViewThumb)
            .fromFile(file)
            .enableSwipe(true) // allows to block changing pages using swipe
            .swipeHorizontal(true)
            .enableDoubletap(false)
            .spacing(3)
            .onError { t -> t.printStackTrace() }
            .onLoad {
                Log.e(TAG, "pdfViewThumb loadComplete")

                fragment.activity!!.runOnUiThread {
                    fragment.fullLoader.hide()
                }

            }
            .onDrawAll { _, _, _, _ ->

            }
            .onTap {

                // page index under the tap, from the thumbnail strip's horizontal offset
                val x =
                    it.x - fragment.mainView.findViewById<PDFView>(R.id.pdfViewThumb).currentXOffset
                val pageSize =
                    fragment.mainView.findViewById<PDFView>(R.id.pdfViewThumb).getPageSize(0)
                // Treats each thumbnail as wide as page 0 and ignores spacing; e.g. with 200 px
                // pages, an offset of -300 and a tap at x = 150, 450 / 200 = 2.25 gives page 2.
                var page = (x / pageSize.width).toInt()

                if (scrolledPage != page) {
                    // When the main view is zoomed in, the zoom is reset with animation first and
                    // the jump is delayed 450 ms so it runs after the reset; scrolledPage changes
                    // only once the jump runs.
                    if (fragment.mainView.findViewById<PDFView>(R.id.pdfView).zoom > 1) {
                        fragment.mainView.findViewById<PDFView>(R.id.pdfView)
                            .resetZoomWithAnimation()
                        Handler().postDelayed({
                            fragment.mainView.findViewById<PDFView>(R.id.pdfView).jumpTo(page, true)
                            scrolledPage = page
                        }, 450)
                        fragment.mainView.findViewById<PDFView>(R.id.pdfView).pageFillsScreen()
                    } else {
                        fragment.mainView.findViewById<PDFView>(R.id.pdfView).jumpTo(page, true)
                        scrolledPage = page
                    }
                }
                fragment.mainView.findViewById<PDFView>(R.id.pdfViewThumb).resetZoom()
                false
            }
            .pageFitPolicy(FitPolicy.HEIGHT)
            .load()

    }

    fun showThumbnails(visibility: Boolean) {

        if (isAnimationPlay) {
            Log.e(TAG, "Previous animations still in play. Animation not finished")
            return
        }
        isThumbnailVisible = visibility
        val height = fragment.mainView.findViewById<LinearLayout>(R.id.preview).height
        // The strip slides down by its own height to hide and back to translation 0 to show; e.g.
        // a 120 px strip moves to translationY 120.
        val value: Int = if (isThumbnailVisible) 0 else height
        fragment.mainView.findViewById<LinearLayout>(R.id.preview).animate().setDuration(100)
            .translationY(value.toFloat()).setListener(
                object : Animator.AnimatorListener {
                    override fun onAnimationRepeat(animation: Animator) {}
                    override fun onAnimationEnd(animation: Animator) {
                        Log.e(TAG, "onAnimationEnd")

                        isAnimationPlay = false
                    }

                    override fun onAnimationCancel(animation: Animator) {}
                    override fun onAnimationStart(animation: Animator) {
                        Log.e(TAG, "onAnimationStart")
                        isAnimationPlay = true
                    }
                })
    }


    /**
     * Main viewer's load callback; like the strip's onLoad it hides the loader on the UI thread,
     * so whichever viewer finishes first removes it.
     */
    override fun loadComplete(nbPages: Int) {

        Log.e(TAG, "Calling loadComplete")

        fragment.activity!!.runOnUiThread {
            fragment.fullLoader.hide()
        }
    }
}
