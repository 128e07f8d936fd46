/*
 * Stand-in for AndroidPdfViewer's ScrollHandle (see PDFView): the members the stand-in PDFView
 * calls on the app's handle.
 */
package com.github.barteksc.pdfviewer.scroll;

import com.github.barteksc.pdfviewer.PDFView;

public interface ScrollHandle {
    // Attaches the handle to the view once the document is loaded.
    void setupLayout(PDFView pdfView);

    void destroyLayout();

    // The page in view, counted from 1.
    void setPageNum(int pageNum);
}
