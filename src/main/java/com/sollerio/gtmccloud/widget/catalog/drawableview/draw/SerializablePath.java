package com.sollerio.gtmccloud.widget.catalog.drawableview.draw;

import android.graphics.Path;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One stroke: a Path that also keeps its points, colour and width, so it can be stored and drawn
 * again. Coordinates are in the drawing's canvas space.
 */
public class SerializablePath extends Path implements Serializable {

    /**
     * One {x, y} pair for each saveMoveTo or saveLineTo call, in call order. Plain Path calls such
     * as moveTo are not recorded here.
     */
    private final ArrayList<float[]> points = new ArrayList<>();
    private int color;
    private float width;

    public SerializablePath() {
        super();
    }

    public void saveMoveTo(float x, float y) {
        super.moveTo(x, y);
        points.add(new float[]{x, y});
    }

    public void saveLineTo(float x, float y) {
        super.lineTo(x, y);
        points.add(new float[]{x, y});
    }

    /** The stroke's points, first the start point. */
    public ArrayList<float[]> getPoints() {
        // Returns the list itself, so changes to it do not change the drawn path until loadPoints
        // runs.
        return points;
    }

    /** Builds the path again from the given points (the first one is the start). */
    public void loadPoints(ArrayList<float[]> list) {
        // Both are cleared first so the path and the list hold only the given points. An empty
        // list leaves an empty path.
        reset();
        points.clear();
        for (int i = 0; i < list.size(); i++) {
            float[] p = list.get(i);
            // Every point after the first is joined to the one before it by a straight line.
            if (i == 0) saveMoveTo(p[0], p[1]);
            else saveLineTo(p[0], p[1]);
        }
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public float getWidth() {
        return width;
    }

    public void setWidth(float width) {
        this.width = width;
    }
}
