package com.sollerio.gtmccloud.widget.catalog.Helper;

import android.content.Context;

import com.google.gson.Gson;
import com.sollerio.gtmccloud.Database.CatalogEditNote;
import com.sollerio.gtmccloud.Database.CatalogEditNoteDao;
import com.sollerio.gtmccloud.Database.CatalogEditPen;
import com.sollerio.gtmccloud.Database.CatalogEditPenDao;
import com.sollerio.gtmccloud.Database.CatalogEditVersion;
import com.sollerio.gtmccloud.Database.CatalogEditVersionDao;
import com.sollerio.gtmccloud.Database.DBManager;
import com.sollerio.gtmccloud.R;
import com.sollerio.gtmccloud.widget.catalog.drawableview.draw.SerializablePath;
import com.sollerio.gtmccloud.widget.catalog.notes_view.NoteItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The saved versions of the opened catalog (one Table_File) with their pen strokes and notes, in
 * the app database. One instance per opened catalog: newInstance replaces the last one, which the
 * version dialog's fragments reach through getInstance(). Strokes and notes are keyed by page image
 * path; imagePosition is that path's index in the catalog's page list.
 */
public class CatalogSaveDataHelper {

    /**
     * The instance is replaced by each newInstance, and getInstance returns null before the first
     * call.
     */
    private static CatalogSaveDataHelper instance;

    private final Context mContext;
    private final Long mFileId;
    private final ArrayList<String> mImagePaths;
    private final CatalogEditVersionDao versionDao;
    private final CatalogEditPenDao penDao;
    private final CatalogEditNoteDao noteDao;
    private CatalogEditVersion mSelectedVersion;

    private CatalogSaveDataHelper(Context context, Long fileId, ArrayList<String> imagePaths) {
        mContext = context.getApplicationContext();
        mFileId = fileId;
        // With no page list, every imagePosition saved is -1.
        mImagePaths = imagePaths == null ? new ArrayList<>() : imagePaths;
        DBManager db = DBManager.getInstance(context);
        versionDao = db.getCatalogEditVersionDao();
        penDao = db.getCatalogEditPenDao();
        noteDao = db.getCatalogEditNoteDao();
    }

    public static CatalogSaveDataHelper newInstance(Context context, Long fileId, ArrayList<String> imagePaths) {
        instance = new CatalogSaveDataHelper(context, fileId, imagePaths);
        return instance;
    }

    public static CatalogSaveDataHelper getInstance() {
        return instance;
    }

    public CatalogEditVersion getSelectedVersion() {
        return mSelectedVersion;
    }

    public void setSelectVersion(CatalogEditVersion version) {
        mSelectedVersion = version;
    }

    /** Creates a version with this name for the catalog and selects it. */
    public void initSelectVersion(String name) {
        // A null id lets the dao assign one on insert. saveBrush and saveNote store that id as the
        // version id.
        CatalogEditVersion version = new CatalogEditVersion(null, mFileId, name, System.currentTimeMillis());
        versionDao.insert(version);
        mSelectedVersion = version;
    }

    /** "Version n" with the smallest n from the count of versions up that no version of this catalog is named. */
    public String getVersionDefName() {
        List<CatalogEditVersion> all = getAllVersion();
        String prefix = mContext.getString(R.string.version) + " ";
        // The search starts at the count plus one and moves up past names already taken. For
        // example, with "Version 1" and "Version 3" it tries "Version 3", finds it taken and
        // returns "Version 4".
        int n = all.size() + 1;
        while (true) {
            String name = prefix + n;
            boolean used = false;
            for (CatalogEditVersion v : all) {
                if (name.equals(v.getName())) {
                    used = true;
                    break;
                }
            }
            if (!used) return name;
            n++;
        }
    }

    /** The catalog's versions, oldest first. */
    public List<CatalogEditVersion> getAllVersion() {
        // Ids grow with each insert, so id order is creation order.
        return versionDao.queryBuilder().where(CatalogEditVersionDao.Properties.FileId.eq(mFileId))
                .orderAsc(CatalogEditVersionDao.Properties.Id).list();
    }

    public void updateVersion(CatalogEditVersion version) {
        versionDao.update(version);
    }

    /** Deletes the version with its strokes and notes. The selection is left to the caller. */
    public void deleteVersion(CatalogEditVersion version) {
        // Strokes and notes are deleted before the version so no rows are left pointing at a
        // deleted version.
        penDao.deleteInTx(penDao.queryBuilder().where(CatalogEditPenDao.Properties.VersionId.eq(version.getId())).list());
        noteDao.deleteInTx(noteDao.queryBuilder().where(CatalogEditNoteDao.Properties.VersionId.eq(version.getId())).list());
        versionDao.delete(version);
    }

    /** Stores the strokes as the selected version's strokes, in place of its earlier ones; returns them as stored. */
    public HashMap<String, ArrayList<SerializablePath>> saveBrush(HashMap<String, ArrayList<SerializablePath>> map) {
        // With no selected version nothing is stored, and the map is returned as given.
        if (mSelectedVersion == null) return map;
        Long versionId = mSelectedVersion.getId();
        // Each save replaces the version's strokes instead of merging, so the map must hold every
        // page's strokes.
        penDao.deleteInTx(penDao.queryBuilder().where(CatalogEditPenDao.Properties.VersionId.eq(versionId)).list());
        List<CatalogEditPen> pens = new ArrayList<>();
        for (Map.Entry<String, ArrayList<SerializablePath>> e : map.entrySet()) {
            // A page whose list is null is skipped.
            if (e.getValue() == null) continue;
            for (SerializablePath sp : e.getValue()) {
                // A path that is not in the page list is stored with position -1.
                CatalogEditPen pen = new CatalogEditPen(mImagePaths.indexOf(e.getKey()), sp, versionId);
                pen.setImagePath(e.getKey());
                pens.add(pen);
            }
        }
        penDao.insertInTx(pens);
        // The strokes are read back, so the caller gets them in id order as stored.
        return getPaintPathHashMap(versionId);
    }

    /** Stores the notes as the selected version's notes, in place of its earlier ones; returns them as stored. */
    public HashMap<String, ArrayList<NoteItem>> saveNote(HashMap<String, ArrayList<NoteItem>> map) {
        if (mSelectedVersion == null) return map;
        Long versionId = mSelectedVersion.getId();
        noteDao.deleteInTx(noteDao.queryBuilder().where(CatalogEditNoteDao.Properties.VersionId.eq(versionId)).list());
        Gson gson = new Gson();
        List<CatalogEditNote> notes = new ArrayList<>();
        for (Map.Entry<String, ArrayList<NoteItem>> e : map.entrySet()) {
            if (e.getValue() == null) continue;
            for (NoteItem item : e.getValue()) {
                item.pathsToText();
                // The tag and note rects are stored as JSON text.
                notes.add(new CatalogEditNote(null, versionId, e.getKey(), mImagePaths.indexOf(e.getKey()), item.mode,
                        gson.toJson(item.tagRect), gson.toJson(item.noteRect), item.noteIsVisable, item.text, item.isEdit));
            }
        }
        noteDao.insertInTx(notes);
        return getNoteHashMap(versionId);
    }

    /**
     * Without a selection this returns a new empty map each time.
     */
    public Map<String, ArrayList<SerializablePath>> getSelectedPaintPathHashMap() {
        return mSelectedVersion == null ? new HashMap<>() : getPaintPathHashMap(mSelectedVersion.getId());
    }

    public Map<String, ArrayList<NoteItem>> getSelectedNoteHashMap() {
        return mSelectedVersion == null ? new HashMap<>() : getNoteHashMap(mSelectedVersion.getId());
    }

    /** The selected version's notes of one mode (1001 text, 1002 drawing), by page. */
    public ArrayList<NoteItem> getSelectedVersionNote(int mode) {
        ArrayList<NoteItem> list = new ArrayList<>();
        if (mSelectedVersion == null) return list;
        // Ordered by page position, then by creation within a page.
        for (CatalogEditNote note : noteDao.queryBuilder()
                .where(CatalogEditNoteDao.Properties.VersionId.eq(mSelectedVersion.getId()), CatalogEditNoteDao.Properties.Mode.eq(mode))
                .orderAsc(CatalogEditNoteDao.Properties.ImagePosition, CatalogEditNoteDao.Properties.Id).list()) {
            list.add(new NoteItem(note));
        }
        return list;
    }

    /** A version's strokes by page image path, in the order they were drawn. */
    HashMap<String, ArrayList<SerializablePath>> getPaintPathHashMap(Long versionId) {
        HashMap<String, ArrayList<SerializablePath>> map = new HashMap<>();
        // Id order keeps each page's strokes in drawing order, so undo and overlap behave as they
        // did when drawn.
        for (CatalogEditPen pen : penDao.queryBuilder().where(CatalogEditPenDao.Properties.VersionId.eq(versionId))
                .orderAsc(CatalogEditPenDao.Properties.Id).list()) {
            ArrayList<SerializablePath> list = map.get(pen.getImagePath());
            if (list == null) {
                list = new ArrayList<>();
                map.put(pen.getImagePath(), list);
            }
            list.add(pen.toSerializablePath());
        }
        return map;
    }

    /** A version's notes by page image path. */
    HashMap<String, ArrayList<NoteItem>> getNoteHashMap(Long versionId) {
        HashMap<String, ArrayList<NoteItem>> map = new HashMap<>();
        for (CatalogEditNote note : noteDao.queryBuilder().where(CatalogEditNoteDao.Properties.VersionId.eq(versionId))
                .orderAsc(CatalogEditNoteDao.Properties.Id).list()) {
            ArrayList<NoteItem> list = map.get(note.getImagePath());
            if (list == null) {
                list = new ArrayList<>();
                map.put(note.getImagePath(), list);
            }
            list.add(new NoteItem(note));
        }
        return map;
    }
}
