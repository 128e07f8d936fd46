/*
 * Collects finger strokes as SerializablePath objects and draws them scaled, over a page or inside
 * a note. Each touch position is divided by the scale so stored points stay in canvas units, and
 * onMeasure and onDraw multiply back by it. In pen mode a stroke is built from down to up and
 * appended on up. In eraser mode each touch point removes whole strokes whose segments pass within
 * half the stroke width plus a tolerance. The listener hears the first touch, each finished
 * stroke, each erase gesture's end and each undo, and receives the live stroke list.
 */
package com.sollerio.gtmccloud.widget.catalog.drawableview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.sollerio.gtmccloud.widget.catalog.drawableview.draw.SerializablePath;
import com.sollerio.gtmccloud.widget.catalog.drawableview.draw.log.CanvasLogger;
import com.sollerio.gtmccloud.widget.catalog.drawableview.draw.log.DebugCanvasLogger;

import java.util.ArrayList;

/**
 * A drawing surface over a page or inside a note. Strokes are kept in canvas coordinates (the
 * canvas size set by setCanvasSize) and shown multiplied by the scale. Modes: 0 none (touches are
 * not taken, so they reach the views below), 1 pen, 2 eraser (a finger removes the strokes it
 * touches).
 */
public class DrawableView extends View {

    public static final int MODE_NONE = 0;
    public static final int MODE_PEN = 1;
    public static final int MODE_ERASER = 2;

    /** Extra distance, in canvas pixels, around a stroke that the eraser still hits. */
    private static final float ERASER_TOLERANCE = 8f;

    /**
     * The lists passed are the view's own list, which later strokes, erases and undo change in
     * place, while clear and updatePaths swap in a new one.
     */
    public interface Listener {
        void onEraserCleared(DrawableView drawableView, ArrayList<SerializablePath> serializablePaths);

        void onPainted(DrawableView drawableView, ArrayList<SerializablePath> serializablePaths);

        void onUndo(DrawableView drawableView, ArrayList<SerializablePath> serializablePaths);

        void onDrawTouch(DrawableView drawableView);
    }

    /**
     * Read when a stroke starts, so changing it restyles only later strokes.
     */
    private DrawableViewConfig config = new DrawableViewConfig();
    private ArrayList<SerializablePath> paths = new ArrayList<>();
    /**
     * The stroke in progress, drawn on top but not yet in paths; null outside a pen gesture.
     */
    private SerializablePath currentPath;
    private int mode = MODE_NONE;
    /**
     * Size of the drawing area in canvas units; while either is zero, measuring is left to View
     * and no clip or bounds are drawn.
     */
    private int canvasWidth, canvasHeight;
    private float scale = 1f;
    private Listener listener;
    /**
     * After each draw it is given the clip, the scaled canvas rectangle and the scale.
     */
    private final CanvasLogger canvasLogger = new DebugCanvasLogger();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint boundsPaint = new Paint();

    public DrawableView(Context context) {
        super(context);
        init();
    }

    public DrawableView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        boundsPaint.setStyle(Paint.Style.STROKE);
        boundsPaint.setColor(0xFF9E9E9E);
    }

    public void setConfig(DrawableViewConfig config) {
        this.config = config;
        invalidate();
    }

    public void setCanvasSize(int width, int height) {
        canvasWidth = width;
        canvasHeight = height;
        requestLayout();
        invalidate();
    }

    public void setScale(float scale) {
        this.scale = scale;
        requestLayout();
        invalidate();
    }

    public void setMode(int mode) {
        this.mode = mode;
        // Drops a stroke in progress so it never joins paths.
        currentPath = null;
    }

    public int getMode() {
        return mode;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /** Removes every stroke. The list the listener was given before is left as it was. */
    public void clear() {
        paths = new ArrayList<>();
        currentPath = null;
        invalidate();
    }

    /** Removes the last stroke. */
    public void undo() {
        if (!paths.isEmpty()) {
            paths.remove(paths.size() - 1);
            invalidate();
        }
        // The listener is told even when there was nothing to undo.
        if (listener != null) listener.onUndo(this, paths);
    }

    /** Shows the given strokes (a copy of the list; null shows none). */
    public void updatePaths(ArrayList<SerializablePath> list) {
        // Copied, so later strokes and erases leave the caller's list unchanged.
        paths = list == null ? new ArrayList<>() : new ArrayList<>(list);
        currentPath = null;
        invalidate();
    }

    /** Shows the given strokes as a preview, shrunk or grown by the scale (the note list). */
    public void updatePreviewPaths(ArrayList<SerializablePath> list) {
        // Identical to updatePaths; the size change comes from the scale set with setScale.
        updatePaths(list);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (canvasWidth <= 0 || canvasHeight <= 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        // For example, a canvas of 800 x 1200 at scale 0.5 asks for 400 x 600, limited by the
        // parent's spec.
        setMeasuredDimension(resolveSize(Math.round(canvasWidth * scale), widthMeasureSpec),
                resolveSize(Math.round(canvasHeight * scale), heightMeasureSpec));
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mode == MODE_NONE) {
            // Returning false on down means the rest of the gesture is not sent here, so it
            // reaches the views below.
            return false;
        }
        // For example, a touch at x 300 with scale 1.5 is stored at 200 canvas units.
        float x = event.getX() / scale;
        float y = event.getY() / scale;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Stops a scrolling or paging parent from taking the gesture over once drawing
                // starts.
                if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
                if (listener != null) listener.onDrawTouch(this);
                if (mode == MODE_PEN) {
                    currentPath = new SerializablePath();
                    currentPath.setColor(config.getStrokeColor());
                    currentPath.setWidth(config.getStrokeWidth());
                    currentPath.saveMoveTo(x, y);
                } else {
                    erase(x, y);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (mode == MODE_PEN && currentPath != null) {
                    // Batched historical samples are added first, so fast strokes keep their curve
                    // instead of jumping straight between events.
                    for (int h = 0; h < event.getHistorySize(); h++) {
                        currentPath.saveLineTo(event.getHistoricalX(h) / scale, event.getHistoricalY(h) / scale);
                    }
                    currentPath.saveLineTo(x, y);
                } else if (mode == MODE_ERASER) {
                    erase(x, y);
                }
                break;
            case MotionEvent.ACTION_UP:
                // The final point is added before the stroke joins paths; a tap without movement
                // becomes a start point plus one line to the same point.
                if (mode == MODE_PEN && currentPath != null) {
                    currentPath.saveLineTo(x, y);
                    paths.add(currentPath);
                    currentPath = null;
                    if (listener != null) listener.onPainted(this, paths);
                } else if (mode == MODE_ERASER) {
                    erase(x, y);
                    if (listener != null) listener.onEraserCleared(this, paths);
                }
                break;
            // A cancelled pen stroke is dropped, but strokes already erased stay erased and no
            // listener is told.
            case MotionEvent.ACTION_CANCEL:
                currentPath = null;
                break;
        }
        // Redraws after every handled event so the stroke in progress follows the finger.
        invalidate();
        return true;
    }

    /** Removes the strokes that pass within reach of (x, y). */
    private void erase(float x, float y) {
        ArrayList<SerializablePath> kept = new ArrayList<>();
        for (SerializablePath p : paths) {
            if (!hits(p, x, y)) kept.add(p);
        }
        // Refilled in place rather than replaced, so the list a listener holds sees the removal.
        if (kept.size() != paths.size()) {
            paths.clear();
            paths.addAll(kept);
        }
    }

    private static boolean hits(SerializablePath p, float x, float y) {
        // For example, a 10-unit-wide stroke is hit within 5 + 8 = 13 canvas units of its line.
        float reach = p.getWidth() / 2 + ERASER_TOLERANCE;
        ArrayList<float[]> pts = p.getPoints();
        for (int i = 0; i < pts.size(); i++) {
            float[] a = pts.get(i);
            // The last point is paired with itself, so a one-point stroke is tested as a dot.
            float[] b = i + 1 < pts.size() ? pts.get(i + 1) : a;
            if (distanceToSegment(x, y, a[0], a[1], b[0], b[1]) <= reach) return true;
        }
        return false;
    }

    private static float distanceToSegment(float px, float py, float ax, float ay, float bx, float by) {
        float dx = bx - ax, dy = by - ay;
        float len = dx * dx + dy * dy;
        // t is where the point projects onto the segment, as a fraction clamped to [0, 1]; a
        // zero-length segment uses its start. For example, with a (0,0), b (10,0) and p (5,3), t
        // is 0.5 and the distance is 3.
        float t = len == 0 ? 0 : Math.max(0, Math.min(1, ((px - ax) * dx + (py - ay) * dy) / len));
        float cx = ax + t * dx - px, cy = ay + t * dy - py;
        return (float) Math.sqrt(cx * cx + cy * cy);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.save();
        // Draws stored canvas units at view size, the inverse of the division in onTouchEvent.
        canvas.scale(scale, scale);
        if (canvasWidth > 0 && canvasHeight > 0) {
            canvas.clipRect(0, 0, canvasWidth, canvasHeight);
        }
        for (SerializablePath p : paths) {
            drawPath(canvas, p);
        }
        if (currentPath != null) {
            drawPath(canvas, currentPath);
        }
        if (config.isShowCanvasBounds() && canvasWidth > 0) {
            canvas.drawRect(0, 0, canvasWidth, canvasHeight, boundsPaint);
        }
        canvas.restore();
        // Logged after restore, so the clip bounds are in view pixels.
        canvasLogger.log(canvas, new RectF(canvas.getClipBounds()),
                new RectF(0, 0, canvasWidth * scale, canvasHeight * scale), scale);
    }

    private void drawPath(Canvas canvas, SerializablePath p) {
        paint.setColor(p.getColor());
        paint.setStrokeWidth(p.getWidth());
        canvas.drawPath(p, paint);
    }
}
