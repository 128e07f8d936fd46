/*
 * Stand-in for AndroidPdfViewer's PDFView (com.github.barteksc.pdfviewer; served as
 * com.github.mhiew:android-pdf-viewer, whose renderer, pdfium, is native Android code that cannot
 * load on this JVM, so the served aar is left out of the build). Only the members the app calls:
 * fromUri(..) and its configurator open the file, count its pages (its "/Type /Page" objects) and
 * show each page as a plain white placeholder with its number, in a vertical list that scrolls;
 * getPageCount() and getCurrentPage() report them, and the scroll handle shows the page in view.
 */
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.github.barteksc.pdfviewer.link.DefaultLinkHandler;
import com.github.barteksc.pdfviewer.scroll.ScrollHandle;
import com.github.barteksc.pdfviewer.util.FitPolicy;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PDFView extends RelativeLayout {
    private static final Pattern PAGE = Pattern.compile("/Type\\s*/Page(?![A-Za-z])");
    private ScrollView pages;
    private ScrollHandle scrollHandle;
    private int pageCount, currentPage;

    public PDFView(Context context, AttributeSet set) {
        super(context, set);
    }

    public Configurator fromUri(Uri uri) {
        return new Configurator(uri);
    }

    public int getPageCount() {
        return pageCount;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    private void load(Configurator config) {
        if (pages != null) removeView(pages);
        if (scrollHandle != null) scrollHandle.destroyLayout();
        pageCount = 0;
        try (InputStream in = getContext().getContentResolver().openInputStream(config.uri)) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) bytes.write(buffer, 0, len);
            Matcher matcher = PAGE.matcher(new String(bytes.toByteArray(), StandardCharsets.ISO_8859_1));
            while (matcher.find()) pageCount++;
        } catch (IOException | RuntimeException e) {
            // A file that cannot be read leaves the view empty with a page count of 0 and reports
            // nothing, since this stub's Configurator has no onError listener as the real one
            // does.
            return;
        }
        pages = new ScrollView(getContext());
        LinearLayout list = new LinearLayout(getContext());
        list.setOrientation(LinearLayout.VERTICAL);
        list.setBackgroundColor(Color.LTGRAY);
        int spacing = (int) (config.spacing * getResources().getDisplayMetrics().density);
        for (int i = 0; i < pageCount; i++) {
            TextView page = new TextView(getContext());
            page.setText(String.valueOf(i + 1));
            page.setTextSize(48);
            page.setGravity(Gravity.CENTER);
            page.setBackgroundColor(Color.WHITE);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, 0);
            params.topMargin = i == 0 ? 0 : spacing;
            list.addView(page, params);
        }
        // Each page is as high as an A4 page of the view's width.
        pages.addOnLayoutChangeListener((v, l, t, r, b, ol, ot, or, ob) -> {
            for (int i = 0; i < list.getChildCount(); i++) {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) list.getChildAt(i).getLayoutParams();
                // The real AndroidPdfViewer sizes each page from the document's own page
                // dimensions and the fit policy; here every placeholder gets the same A4
                // proportion of the view's width, e.g. a view 1080 pixels wide gives each page
                // 1080 * 297 / 210 = 1527 pixels.
                if (params.height != (r - l) * 297 / 210) {
                    params.height = (r - l) * 297 / 210;
                    list.getChildAt(i).setLayoutParams(params);
                }
            }
        });
        pages.addView(list);
        pages.setOnScrollChangeListener((v, x, y, oldX, oldY) -> {
            int page = 0;
            while (page < pageCount - 1 && list.getChildAt(page + 1).getTop() <= y + pages.getHeight() / 2) page++;
            showPage(page);
        });
        addView(pages, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        scrollHandle = config.scrollHandle;
        if (scrollHandle != null) scrollHandle.setupLayout(this);
        currentPage = -1;
        int page = Math.min(config.defaultPage, Math.max(pageCount - 1, 0));
        showPage(page);
        pages.post(() -> pages.scrollTo(0, list.getChildAt(page) == null ? 0 : list.getChildAt(page).getTop()));
    }

    private void showPage(int page) {
        if (page == currentPage) return;
        currentPage = page;
        if (scrollHandle != null) scrollHandle.setPageNum(page + 1);
    }

    public class Configurator {
        private final Uri uri;
        private int defaultPage, spacing;
        private ScrollHandle scrollHandle;

        private Configurator(Uri uri) {
            this.uri = uri;
        }

        public Configurator defaultPage(int defaultPage) {
            this.defaultPage = defaultPage;
            return this;
        }

        public Configurator spacing(int spacing) {
            this.spacing = spacing;
            return this;
        }

        public Configurator scrollHandle(ScrollHandle scrollHandle) {
            this.scrollHandle = scrollHandle;
            return this;
        }

        // The placeholders are always a vertical list, fitted to the width, so these change nothing.
        public Configurator enableSwipe(boolean enableSwipe) {
            return this;
        }

        public Configurator swipeHorizontal(boolean swipeHorizontal) {
            return this;
        }

        public Configurator enableAntialiasing(boolean enableAntialiasing) {
            return this;
        }

        public Configurator enableDoubletap(boolean enableDoubletap) {
            return this;
        }

        public Configurator linkHandler(DefaultLinkHandler linkHandler) {
            return this;
        }

        public Configurator pageFitPolicy(FitPolicy pageFitPolicy) {
            return this;
        }

        public void load() {
            PDFView.this.load(this);
        }
    }
}
