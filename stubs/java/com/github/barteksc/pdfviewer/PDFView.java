// Stand-in for AndroidPdfViewer's PDFView (com.github.barteksc.pdfviewer, a renderer; not served):
// a plain view that renders nothing. load() reads the file, counts its pages ("/Type /Page"
// objects) and reports them to the load listener, or the failure to the error listener; taps,
// zoom and page position are kept as plain state, each page taking the view's size.
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.SizeF;
import android.view.MotionEvent;
import android.view.View;

import com.github.barteksc.pdfviewer.listener.OnDrawListener;
import com.github.barteksc.pdfviewer.listener.OnErrorListener;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnTapListener;
import com.github.barteksc.pdfviewer.util.FitPolicy;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PDFView extends View {
    private static final Pattern PAGE = Pattern.compile("/Type\\s*/Page(?![a-zA-Z])");
    private float zoom = 1f, minZoom = 1f, midZoom = 1.75f, maxZoom = 3f;
    private int pageCount;
    private int currentPage;
    private boolean horizontal;
    private boolean bestQuality;
    private OnTapListener onTap;
    private OnDrawListener onDrawAll;

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Configurator fromFile(File file) {
        return new Configurator(file);
    }

    /**
     * The flag is kept but unused here, since nothing is rendered, whereas the real viewer uses it
     * to pick a higher-quality bitmap format.
     */
    public void useBestQuality(boolean bestQuality) {
        this.bestQuality = bestQuality;
    }

    public void setMinZoom(float minZoom) { this.minZoom = minZoom; }

    public void setMidZoom(float midZoom) { this.midZoom = midZoom; }

    public void setMaxZoom(float maxZoom) { this.maxZoom = maxZoom; }

    public void zoomTo(float zoom) {
        this.zoom = zoom;
        invalidate();
    }

    public float getZoom() { return zoom; }

    public void resetZoom() { zoomTo(minZoom); }

    public void resetZoomWithAnimation() { resetZoom(); }

    public void jumpTo(int page, boolean withAnimation) {
        currentPage = Math.max(0, Math.min(page, pageCount - 1));
        invalidate();
    }

    /** Pages lie side by side when swiping horizontally, so the offset follows the current page. */
    public float getCurrentXOffset() {
        return horizontal ? -currentPage * getWidth() * zoom : 0f;
    }

    /**
     * Every index gets the view's size times zoom here, unlike the real viewer, which gives each
     * page its own scaled size.
     */
    public SizeF getPageSize(int pageIndex) {
        return new SizeF(getWidth() * zoom, getHeight() * zoom);
    }

    public boolean pageFillsScreen() {
        SizeF size = getPageSize(currentPage);
        return size.getWidth() >= getWidth() && size.getHeight() >= getHeight();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && onTap != null) onTap.onTap(event);
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (onDrawAll != null && pageCount > 0) onDrawAll.onLayerDrawn(canvas, getWidth() * zoom, getHeight() * zoom, currentPage);
    }

    public class Configurator {
        private final File file;
        private boolean swipeHorizontal;
        private OnErrorListener onError;
        private OnLoadCompleteListener onLoad;
        private OnTapListener onTapListener;
        private OnDrawListener onDrawListener;

        Configurator(File file) {
            this.file = file;
        }

        /**
         * Swipe, double tap, fling, spacing and fit policy are ignored here, while the real viewer
         * applies each.
         */
        public Configurator enableSwipe(boolean enable) { return this; }

        public Configurator swipeHorizontal(boolean horizontal) {
            swipeHorizontal = horizontal;
            return this;
        }

        public Configurator enableDoubletap(boolean enable) { return this; }

        public Configurator pageFling(boolean fling) { return this; }

        public Configurator spacing(int spacing) { return this; }

        public Configurator pageFitPolicy(FitPolicy policy) { return this; }

        public Configurator onError(OnErrorListener listener) {
            onError = listener;
            return this;
        }

        public Configurator onLoad(OnLoadCompleteListener listener) {
            onLoad = listener;
            return this;
        }

        public Configurator onTap(OnTapListener listener) {
            onTapListener = listener;
            return this;
        }

        public Configurator onDrawAll(OnDrawListener listener) {
            onDrawListener = listener;
            return this;
        }

        /** Reports on the main thread, as the real viewer does after its background load. */
        public void load() {
            horizontal = swipeHorizontal;
            onTap = onTapListener;
            onDrawAll = onDrawListener;
            currentPage = 0;
            Handler main = new Handler(Looper.getMainLooper());
            try {
                // The file is read and scanned on the calling thread here, whereas the real viewer
                // decodes it in the background with Pdfium.
                Matcher matcher = PAGE.matcher(new String(Files.readAllBytes(file.toPath()), StandardCharsets.ISO_8859_1));
                int pages = 0;
                while (matcher.find()) pages++;
                final int count = pages;
                main.post(() -> {
                    pageCount = count;
                    invalidate();
                    if (onLoad != null) onLoad.loadComplete(count);
                });
            } catch (final Exception e) {
                main.post(() -> {
                    if (onError != null) onError.onError(e);
                });
            }
        }
    }
}
