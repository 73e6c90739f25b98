// Stand-in for AndroidPdfViewer's listener OnErrorListener (library not served).
package com.github.barteksc.pdfviewer.listener;

public interface OnErrorListener {
    void onError(Throwable t);
}
