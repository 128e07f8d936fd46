package com.sollerio.gtmccloud.widget.catalog.FlipPage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The catalog's pages: draws the current page, or in the double view the current spread, from the
 * page images (files or addresses) on a Canvas, and turns to the next or previous page when a
 * finger swipes across it.
 *
 * The flip index: in the single view it is the page's index. In the double view a spread shows
 * page index-1 on the left and page index on the right; the first page is the cover alone on the
 * right (index 0), then the spreads are at the even indices.
 */
public class PageFlipView extends View {
    /** A swipe shorter than this part of the width springs back. */
    private static final float TURN_PART = 0.1f;
    /**
     * Pixels a finger must move before a drag starts.
     */
    private static final int TOUCH_SLOP = 20;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    /**
     * Loaded page bitmaps by path.
     */
    private final Map<String, Bitmap> bitmaps = new HashMap<>();
    /**
     * Every requested load, finished or not, by path. A path is requested only once until fetch
     * lets it go.
     */
    private final Map<String, CustomTarget<Bitmap>> targets = new HashMap<>();

    private List<String> paths = new ArrayList<>();
    private boolean isInit;
    private boolean isDouble;
    private int index;
    private int sizeW, sizeH;
    private OnDrawListener listener;

    private boolean fingerDown, moving;
    private float downX, dragX;

    public PageFlipView(Context context) {
        super(context);
    }

    public interface OnDrawListener {
        /** The page is being dragged. */
        void onDrawMovingPage();

        /** A page (flip index) is shown and settled. */
        void onDrawFullPage(int pageNo);
    }

    public void setOnDrawListener(OnDrawListener listener) {
        this.listener = listener;
    }

    /** Shows the pages from the page with this index; the listener hears of it afterwards. */
    public void init(List<String> imagePaths, int pageIndex) {
        // null gives an empty list. The given list is kept rather than copied.
        paths = imagePaths == null ? new ArrayList<>() : imagePaths;
        // Example in the double view: page 3 gives flip index 4, the spread of pages 3 and 4.
        index = flipIndexOf(pageIndex);
        isInit = true;
        settle();
    }

    public boolean isInit() {
        return isInit;
    }

    public void setSize(int width, int height) {
        sizeW = width;
        sizeH = height;
        fetch();
        invalidate();
    }

    /** Switches between one page and spreads, staying on the first page shown. */
    public void setIsDoubleView(boolean isDoubleView) {
        if (isDouble == isDoubleView) return;
        // Read before isDouble changes, since firstPageIndex depends on the old mode.
        int page = firstPageIndex();
        isDouble = isDoubleView;
        index = flipIndexOf(page);
        if (isInit) settle();
    }

    public boolean isSinglePage() {
        return !isDouble;
    }

    /** The image of a flip index's page: in the double view the left page of that spread. "" for none. */
    public String getPageImagePath(int flipIndex) {
        // Example in the double view: flip index 4 gives page 3. Flip index 0 gives -1, so "".
        int page = isDouble ? flipIndex - 1 : flipIndex;
        return page >= 0 && page < paths.size() ? paths.get(page) : "";
    }

    /** Shows the page with this index (in the double view, the spread that holds it). */
    public void jumpPage(int pageIndex) {
        if (!isInit) return;
        // Clamped to the existing pages. With no pages the index becomes that of page 0.
        index = flipIndexOf(Math.max(0, Math.min(pageIndex, paths.size() - 1)));
        settle();
    }

    public void jumpPage(String imagePath) {
        // A path not among the pages is ignored.
        int page = paths.indexOf(imagePath);
        if (page != -1) jumpPage(page);
    }

    public void onFingerDown(float x, float y) {
        fingerDown = true;
        moving = false;
        downX = x;
        dragX = 0;
    }

    public void onFingerMove(float x, float y) {
        if (!fingerDown) return;
        dragX = x - downX;
        // The listener hears onDrawMovingPage once per swipe, when the drag passes TOUCH_SLOP in
        // either direction.
        if (!moving && Math.abs(dragX) > TOUCH_SLOP) {
            moving = true;
            if (listener != null) listener.onDrawMovingPage();
        }
        if (moving) invalidate();
    }

    /** Ends a swipe: far enough, it turns to the next (leftwards) or previous page. */
    public void onFingerUp(float x, float y) {
        if (!fingerDown) return;
        fingerDown = false;
        // A tap without a drag changes nothing and does not settle.
        if (!moving) return;
        moving = false;
        int step = isDouble ? 2 : 1;
        // Example: on a 1000 px wide area a swipe must exceed 100 px.
        if (Math.abs(dragX) > areaWidth() * TURN_PART) {
            int next = dragX < 0 ? index + step : index - step;
            // Past the first or last page the index stays, and the page springs back.
            if (hasFlipIndex(next)) index = next;
        }
        dragX = 0;
        settle();
    }

    public void onResume() {
        invalidate();
    }

    public void onPause() {
    }

    private int firstPageIndex() {
        // In the double view the cover (index 0) gives page 0. Otherwise it is the left page,
        // index-1.
        return isDouble ? Math.max(0, index - 1) : index;
    }

    private int flipIndexOf(int pageIndex) {
        if (!isDouble) return pageIndex;
        // An odd page sits on the left of the next even flip index.
        return pageIndex % 2 == 0 ? pageIndex : pageIndex + 1;
    }

    private boolean hasFlipIndex(int flipIndex) {
        if (flipIndex < 0) return false;
        // In the double view a spread exists while its left page does. The last spread may lack
        // its right page.
        return isDouble ? flipIndex - 1 < paths.size() : flipIndex < paths.size();
    }

    // Redraws the page where it rests, and tells the listener once the current work is done.
    private void settle() {
        fetch();
        invalidate();
        final int shown = index;
        // Posted so the listener hears after the current work. It is skipped if the index changed
        // meanwhile, so quick moves report only the last page.
        handler.post(() -> {
            if (listener != null && shown == index) listener.onDrawFullPage(index);
        });
    }

    private int areaWidth() {
        // Before layout, the size given to setSize is used.
        return getWidth() > 0 ? getWidth() : sizeW;
    }

    private int areaHeight() {
        return getHeight() > 0 ? getHeight() : sizeH;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!isInit) return;
        int w = areaWidth(), h = areaHeight();
        drawSpread(canvas, index, dragX, w, h);
        // While dragging, the neighbouring spread is drawn one width away on the side the finger
        // moves from. Example: dragX -300 with w 1000 puts it at 700.
        if (dragX != 0) {
            int step = isDouble ? 2 : 1;
            int neighbour = dragX < 0 ? index + step : index - step;
            if (hasFlipIndex(neighbour))
                drawSpread(canvas, neighbour, dragX < 0 ? dragX + w : dragX - w, w, h);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fetch();
    }

    // Fetches the pages around the current one and lets go of the others.
    private void fetch() {
        int w = areaWidth(), h = areaHeight();
        // Nothing is fetched before init or while the area has no size. setSize and onSizeChanged
        // call this again.
        if (!isInit || w <= 0 || h <= 0) return;
        Set<String> wanted = new HashSet<>();
        // Flip indices index-2 to index+3 cover the spreads just before and after in the double
        // view.
        for (int i = index - 2; i <= index + 3; i++) {
            String p = isDouble ? getPageImagePath(i) : (i >= 0 && i < paths.size() ? paths.get(i) : "");
            if (!p.isEmpty()) wanted.add(p);
        }
        // Iterates over a copy of the keys, because entries are removed inside the loop.
        for (String p : new ArrayList<>(targets.keySet())) {
            if (!wanted.contains(p)) {
                Glide.with(this).clear(targets.remove(p));
                bitmaps.remove(p);
            }
        }
        // In the double view each page is requested at half the width. Paths already in targets
        // are not requested again at a new size.
        for (String p : wanted) load(p, isDouble ? w / 2 : w, h);
    }

    private void drawSpread(Canvas canvas, int flipIndex, float offset, int w, int h) {
        if (isDouble) {
            drawPage(canvas, getPageImagePath(flipIndex), new RectF(offset, 0, offset + w / 2f, h));
            drawPage(canvas, getPageImagePath(flipIndex + 1), new RectF(offset + w / 2f, 0, offset + w, h));
        } else {
            drawPage(canvas, getPageImagePath(flipIndex), new RectF(offset, 0, offset + w, h));
        }
    }

    private void drawPage(Canvas canvas, String path, RectF area) {
        // A missing page, such as left of the cover or right of the last spread, draws nothing.
        if (path.isEmpty()) return;
        Bitmap bitmap = bitmaps.get(path);
        if (bitmap == null) {
            // A page still loading shows as a white area.
            paint.setColor(Color.WHITE);
            canvas.drawRect(area, paint);
        } else {
            canvas.drawBitmap(bitmap, new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()), area, paint);
        }
    }

    private void load(String path, int w, int h) {
        if (targets.containsKey(path) || w <= 0 || h <= 0) return;
        CustomTarget<Bitmap> target = new CustomTarget<Bitmap>(w, h) {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                // The redraw replaces the white area with the page.
                bitmaps.put(path, resource);
                invalidate();
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
                // After clearing, Glide may reuse the bitmap, so it must not be drawn again.
                bitmaps.remove(path);
            }
        };
        targets.put(path, target);
        Glide.with(this).asBitmap().load(path).into(target);
    }
}
