/*
 * Stand-in for AndroidPdfViewer's DefaultLinkHandler (see PDFView): the placeholder pages have no
 * links to follow.
 */
package com.github.barteksc.pdfviewer.link;

import com.github.barteksc.pdfviewer.PDFView;

public class DefaultLinkHandler {

    public DefaultLinkHandler(PDFView pdfView) {
    }
}
