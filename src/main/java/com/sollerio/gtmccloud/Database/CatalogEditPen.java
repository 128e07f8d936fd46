/*
 * Holds one stored pen stroke and converts between the drawing layer's SerializablePath and a flat
 * text form. The path constructor packs each point as two floats separated by spaces.
 * toSerializablePath parses that string back into a new path with the same color and width. Both
 * methods must keep the same format for a stroke to survive saving and reloading.
 */
package com.sollerio.gtmccloud.Database;

import com.sollerio.gtmccloud.widget.catalog.drawableview.draw.SerializablePath;

import java.util.ArrayList;

/**
 * Entity of table "TABLE__CATALOG__EDIT__PEN" (see CatalogEditPenDao): one pen stroke of a version on a page (imagePath/imagePosition); points are "x y x y ..." in the page canvas space.
 */
public class CatalogEditPen {

    /**
     * Null until the row is inserted and the DAO writes the row id back.
     */
    private Long id;
    private Long versionId;
    private String imagePath;
    private int imagePosition;
    private int color;
    private float width;
    /**
     * Space-separated x and y values: points (1.5, 2.0) and (3.0, 4.0) become "1.5 2.0 3.0 4.0",
     * and a path with no points gives an empty string.
     */
    private String points;

    public CatalogEditPen() {
    }

    public CatalogEditPen(Long id, Long versionId, String imagePath, int imagePosition, int color, float width, String points) {
        this.id = id;
        this.versionId = versionId;
        this.imagePath = imagePath;
        this.imagePosition = imagePosition;
        this.color = color;
        this.width = width;
        this.points = points;
    }

    /** A stroke of page imagePosition in version versionId (-1 and -1L for a stroke inside a note). */
    public CatalogEditPen(int imagePosition, SerializablePath path, Long versionId) {
        // id and imagePath are left null here, and insertion assigns the id.
        this.imagePosition = imagePosition;
        this.versionId = versionId;
        this.color = path.getColor();
        this.width = path.getWidth();
        StringBuilder sb = new StringBuilder();
        for (float[] p : path.getPoints()) {
            // A space goes before every pair except the first, so the string has no leading or
            // trailing space.
            if (sb.length() > 0) sb.append(' ');
            // Float values are appended in Float.toString form, which Float.parseFloat reads back
            // to the same float.
            sb.append(p[0]).append(' ').append(p[1]);
        }
        this.points = sb.toString();
    }

    public SerializablePath toSerializablePath() {
        // A null or empty points string gives a path with no points that still carries the stored
        // color and width.
        SerializablePath path = new SerializablePath();
        path.setColor(color);
        path.setWidth(width);
        ArrayList<float[]> list = new ArrayList<>();
        if (points != null && !points.isEmpty()) {
            // Splitting on single spaces matches the separator written by the path constructor.
            String[] v = points.split(" ");
            // Reads values in pairs, and an odd trailing value is ignored: "1 2 3" gives only (1,
            // 2). A token that is not a number throws NumberFormatException.
            for (int i = 0; i + 1 < v.length; i += 2) {
                list.add(new float[]{Float.parseFloat(v[i]), Float.parseFloat(v[i + 1])});
            }
        }
        path.loadPoints(list);
        return path;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getVersionId() {
        return this.versionId;
    }

    public void setVersionId(Long versionId) {
        this.versionId = versionId;
    }

    public String getImagePath() {
        return this.imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public int getImagePosition() {
        return this.imagePosition;
    }

    public void setImagePosition(int imagePosition) {
        this.imagePosition = imagePosition;
    }

    public int getColor() {
        return this.color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public float getWidth() {
        return this.width;
    }

    public void setWidth(float width) {
        this.width = width;
    }

    public String getPoints() {
        return this.points;
    }

    public void setPoints(String points) {
        this.points = points;
    }

}
