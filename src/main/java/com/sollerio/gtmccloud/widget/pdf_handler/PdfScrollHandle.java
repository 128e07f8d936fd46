/*
 * A page-number label that PDFView uses as its scroll handle. setupLayout adds it to the top right
 * of the PDFView, setPageNum shows the number it receives, and destroyLayout removes it from
 * whatever parent holds it.
 */
package com.sollerio.gtmccloud.widget.pdf_handler;

import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.scroll.ScrollHandle;

/**
 * The number of the page in view, at the top right of the PDF.
 */
public class PdfScrollHandle extends TextView implements ScrollHandle {

    public PdfScrollHandle(Context context) {
        super(context);
        setTextColor(Color.WHITE);
        // A translucent black background with alpha 0x99 keeps the white text readable over any
        // page.
        setBackgroundColor(0x99000000);
        // The padding is 8 dp horizontally and 4 dp vertically, converted to pixels; at density
        // 2.0 that gives 16 px and 8 px.
        int padding = (int) (8 * getResources().getDisplayMetrics().density);
        setPadding(padding, padding / 2, padding, padding / 2);
    }

    @Override
    public void setupLayout(PDFView pdfView) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        pdfView.addView(this, params);
    }

    @Override
    public void destroyLayout() {
        if (getParent() != null) ((ViewGroup) getParent()).removeView(this);
    }

    @Override
    public void setPageNum(int pageNum) {
        setText(String.valueOf(pageNum));
    }
}
