/*
 * Maps CatalogEditNote to its SQLite table through greenDAO's AbstractDao. createTable and
 * dropTable manage the schema, the two bindValues overloads write an entity into an insert or
 * update statement, and readKey and the readEntity overloads turn a cursor row back into an
 * entity. Every method addresses columns by position, so the schema, the Properties ordinals, the
 * bind indices (ordinal plus one) and the cursor offsets must list the columns in the same order.
 * After an insert, updateKeyAfterInsert stores the new row id in the entity, which getKey and
 * hasKey then report.
 */
package com.sollerio.gtmccloud.Database;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "TABLE__CATALOG__EDIT__NOTE".
*/
public class CatalogEditNoteDao extends AbstractDao<CatalogEditNote, Long> {

    /**
     * The CREATE and DROP statements spell the table name out again, so renaming the table means
     * changing all three.
     */
    public static final String TABLENAME = "TABLE__CATALOG__EDIT__NOTE";

    /**
     * Properties of entity CatalogEditNote.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0, flagged true as the primary key, maps the id field to the _id column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property VersionId = new Property(1, Long.class, "versionId", false, "VERSION_ID");
        public final static Property ImagePath = new Property(2, String.class, "imagePath", false, "IMAGE_PATH");
        public final static Property ImagePosition = new Property(3, int.class, "imagePosition", false, "IMAGE_POSITION");
        public final static Property Mode = new Property(4, int.class, "mode", false, "MODE");
        public final static Property TagRect = new Property(5, String.class, "tagRect", false, "TAG_RECT");
        public final static Property NoteRect = new Property(6, String.class, "noteRect", false, "NOTE_RECT");
        /**
         * The column name keeps the field's spelling. Queries should use this Property so they
         * match the real column.
         */
        public final static Property NoteIsVisable = new Property(7, boolean.class, "noteIsVisable", false, "NOTE_IS_VISABLE");
        public final static Property Text = new Property(8, String.class, "text", false, "TEXT");
        public final static Property IsEdit = new Property(9, boolean.class, "isEdit", false, "IS_EDIT");
    }


    public CatalogEditNoteDao(DaoConfig config) {
        super(config);
    }
    
    public CatalogEditNoteDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, the statement becomes CREATE TABLE IF NOT EXISTS and does nothing
        // on an existing table. With false, SQLite raises an error if the table is already there.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Nullable wrapper fields (Long and String) get plain columns, while primitive fields get
        // NOT NULL. For that reason bindValues always binds the primitives but skips null objects.
        // AUTOINCREMENT keeps SQLite from reusing the ids of deleted rows.
        db.execSQL("CREATE TABLE " + constraint + "\"TABLE__CATALOG__EDIT__NOTE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"VERSION_ID\" INTEGER," + // 1: versionId
                "\"IMAGE_PATH\" TEXT," + // 2: imagePath
                "\"IMAGE_POSITION\" INTEGER NOT NULL ," + // 3: imagePosition
                "\"MODE\" INTEGER NOT NULL ," + // 4: mode
                "\"TAG_RECT\" TEXT," + // 5: tagRect
                "\"NOTE_RECT\" TEXT," + // 6: noteRect
                "\"NOTE_IS_VISABLE\" INTEGER NOT NULL ," + // 7: noteIsVisable
                "\"TEXT\" TEXT," + // 8: text
                "\"IS_EDIT\" INTEGER NOT NULL );"); // 9: isEdit
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that does not exist raises an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TABLE__CATALOG__EDIT__NOTE\"";
        db.execSQL(sql);
    }

    /**
     * Fills an insert or update statement, where parameter n holds the column of ordinal n-1.
     * Bindings are cleared first so a reused statement keeps no value from a previous entity. An
     * object field that is null stays unbound and is written as SQL NULL.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, CatalogEditNote entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            // A null id leaves parameter 1 unbound, which lets SQLite assign the next
            // AUTOINCREMENT value on insert.
            stmt.bindLong(1, id);
        }

        Long versionId = entity.getVersionId();
        if (versionId != null) {
            stmt.bindLong(2, versionId);
        }

        String imagePath = entity.getImagePath();
        if (imagePath != null) {
            stmt.bindString(3, imagePath);
        }
        stmt.bindLong(4, entity.getImagePosition());
        stmt.bindLong(5, entity.getMode());

        String tagRect = entity.getTagRect();
        if (tagRect != null) {
            stmt.bindString(6, tagRect);
        }

        String noteRect = entity.getNoteRect();
        if (noteRect != null) {
            stmt.bindString(7, noteRect);
        }
        // Booleans are written as 1 or 0, since SQLite has no boolean type.
        stmt.bindLong(8, entity.getNoteIsVisable() ? 1L: 0L);

        String text = entity.getText();
        if (text != null) {
            stmt.bindString(9, text);
        }
        stmt.bindLong(10, entity.getIsEdit() ? 1L: 0L);
    }

    /**
     * Same bindings as the DatabaseStatement overload, for the raw Android statement type, so the
     * two must change together.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, CatalogEditNote entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        Long versionId = entity.getVersionId();
        if (versionId != null) {
            stmt.bindLong(2, versionId);
        }

        String imagePath = entity.getImagePath();
        if (imagePath != null) {
            stmt.bindString(3, imagePath);
        }
        stmt.bindLong(4, entity.getImagePosition());
        stmt.bindLong(5, entity.getMode());

        String tagRect = entity.getTagRect();
        if (tagRect != null) {
            stmt.bindString(6, tagRect);
        }

        String noteRect = entity.getNoteRect();
        if (noteRect != null) {
            stmt.bindString(7, noteRect);
        }
        stmt.bindLong(8, entity.getNoteIsVisable() ? 1L: 0L);

        String text = entity.getText();
        if (text != null) {
            stmt.bindString(9, text);
        }
        stmt.bindLong(10, entity.getIsEdit() ? 1L: 0L);
    }

    /**
     * The key is the first column of this entity's block. offset shifts it when the entity's
     * columns do not start at cursor index 0.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public CatalogEditNote readEntity(Cursor cursor, int offset) {
        // Builds the entity with the full constructor. The isNull checks keep a SQL NULL as Java
        // null instead of reading it as a number or string, while NOT NULL columns are read
        // directly.
        CatalogEditNote entity = new CatalogEditNote( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // versionId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // imagePath
            cursor.getInt(offset + 3), // imagePosition
            cursor.getInt(offset + 4), // mode
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // tagRect
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // noteRect
            cursor.getShort(offset + 7) != 0, // noteIsVisable
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // text
            cursor.getShort(offset + 9) != 0 // isEdit
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, CatalogEditNote entity, int offset) {
        // Overwrites every field of an existing entity from the row, using the same offsets as the
        // constructor path, so a refreshed entity keeps no old value.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setVersionId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setImagePath(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setImagePosition(cursor.getInt(offset + 3));
        entity.setMode(cursor.getInt(offset + 4));
        entity.setTagRect(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setNoteRect(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        // The boolean is read as a short, and any nonzero value counts as true, matching the 1 or
        // 0 that bindValues writes.
        entity.setNoteIsVisable(cursor.getShort(offset + 7) != 0);
        entity.setText(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setIsEdit(cursor.getShort(offset + 9) != 0);
     }

    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(CatalogEditNote entity, long rowId) {
        // Runs after an insert. The row id SQLite returned becomes the entity's id, so a later
        // update or delete of the same object finds its row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(CatalogEditNote entity) {
        // A null entity gives a null key rather than an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(CatalogEditNote entity) {
        // Unlike getKey, this dereferences entity, so the argument must be non-null. An entity
        // with a null id counts as not yet inserted.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
