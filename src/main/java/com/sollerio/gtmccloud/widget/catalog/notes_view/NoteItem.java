/*
 * Holds one note on a catalog page and is either created fresh for editing or rebuilt from a
 * stored CatalogEditNote. In draw mode, the text field carries the pen strokes as JSON. textToPath
 * parses that JSON into paths, and pathsToText writes paths back into text. So pathsToText must
 * run before text is saved, and textToPath must run after text and mode are set. In any other
 * mode, both methods return without touching text or paths.
 */
package com.sollerio.gtmccloud.widget.catalog.notes_view;

import android.graphics.Rect;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.sollerio.gtmccloud.Database.CatalogEditNote;
import com.sollerio.gtmccloud.Database.CatalogEditPen;
import com.sollerio.gtmccloud.widget.catalog.drawableview.draw.SerializablePath;

import java.util.ArrayList;

public class NoteItem {

    public Long id;                 // 数据库存储id
    public int mode;                // 注释模式
    public String imagePath;        // 本地图片地址或者网络url
    public int imagePosition;       // 注释位于第几页
    public Rect tagRect;            // 图标位置
    public Rect noteRect;           // 注释位置
    public boolean noteIsVisable;   // 注释上次操作结束后是在展开（true）还是在收起（false）状态
    public boolean isEdit;          // 正在被编辑
    public String text;
    public ArrayList<SerializablePath> paths; // 画笔轨迹数据

    public NoteItem() {

    }

    public NoteItem(CatalogEditNote note) {
        setId(note.getId());
        setImagePath(note.getImagePath());
        setImagePosition(note.getImagePosition());
        // Rectangles are stored as Gson JSON strings and parsed here into new Rect objects.
        setTagRect(new Gson().fromJson(note.getTagRect(), Rect.class));
        setNoteRect(new Gson().fromJson(note.getNoteRect(), Rect.class));
        setMode(note.getMode());
        setNoteIsVisable(note.getNoteIsVisable());
        setText(note.getText());
        setEdit(note.getIsEdit());
        // Runs last because it reads the mode and text set just above.
        textToPath();
    }

    public void textToPath() {
        // 1002: paint note
        if (mode != NotesView.MODE_DRAW) return;
        // Paths is replaced before the empty check, so empty text still yields an empty, non-null
        // list.
        paths = new ArrayList<>();
        if (TextUtils.isEmpty(text)) return;
        ArrayListCatalogEditPen pens = new Gson().fromJson(text, ArrayListCatalogEditPen.class);
        for (CatalogEditPen ep : pens.pens) {
            paths.add(ep.toSerializablePath());
        }
    }

    public void pathsToText() {
        if (mode != NotesView.MODE_DRAW) return;
        // Null paths are saved as empty text, which textToPath reads back as an empty list.
        if (paths == null) {
            text = "";
            return;
        }
        ArrayListCatalogEditPen pens = new ArrayListCatalogEditPen();
        for (SerializablePath sp : paths) {
            // Each path becomes a CatalogEditPen built with -1 and -1L as its other arguments.
            CatalogEditPen ep = new CatalogEditPen(-1, sp, -1L);
            pens.pens.add(ep);
        }
        text = new Gson().toJson(pens);
    }

    private class ArrayListCatalogEditPen {
        // JSON key "a" keeps stored notes readable
        @SerializedName("a")
        ArrayList<CatalogEditPen> pens = new ArrayList<>();
    }

    public NoteItem(int mode, boolean noteIsVisable) {
        this.mode = mode;
        this.noteIsVisable = noteIsVisable;
        // A new note starts in edit mode with empty text, so in draw mode textToPath gives an
        // empty path list.
        this.isEdit = true;
        this.text = "";
    }


    public void setId(Long id) {
        this.id = id;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public void setImagePosition(int imagePosition) {
        this.imagePosition = imagePosition;
    }

    public void setTagRect(Rect tagRect) {
        this.tagRect = tagRect;
    }

    public void setNoteRect(Rect noteRect) {
        this.noteRect = noteRect;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setNoteIsVisable(boolean noteIsVisable) {
        this.noteIsVisable = noteIsVisable;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setEdit(boolean edit) {
        isEdit = edit;
    }
}
