// Stand-in for AndroidPdfViewer's listener OnLoadCompleteListener (library not served).
package com.github.barteksc.pdfviewer.listener;

public interface OnLoadCompleteListener {
    void loadComplete(int nbPages);
}
