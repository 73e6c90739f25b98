// Stand-in for AndroidPdfViewer's FitPolicy (library not served).
package com.github.barteksc.pdfviewer.util;

public enum FitPolicy { WIDTH, HEIGHT, BOTH }
