/*
 * Persists CatalogEditPen rows through greenDAO's AbstractDao. The static methods create and drop
 * the table, bindValues writes an entity's seven fields into a statement, readKey and readEntity
 * rebuild entities from cursor rows, and updateKeyAfterInsert copies the new row id into the
 * entity. Column positions tie together the schema, the Properties ordinals, the bind indices and
 * the cursor offsets, so reordering the columns means changing all four.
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
 * DAO for table "TABLE__CATALOG__EDIT__PEN".
*/
public class CatalogEditPenDao extends AbstractDao<CatalogEditPen, Long> {

    public static final String TABLENAME = "TABLE__CATALOG__EDIT__PEN";

    /**
     * Properties of entity CatalogEditPen.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0, flagged as the primary key, maps the id field to column _id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property VersionId = new Property(1, Long.class, "versionId", false, "VERSION_ID");
        public final static Property ImagePath = new Property(2, String.class, "imagePath", false, "IMAGE_PATH");
        public final static Property ImagePosition = new Property(3, int.class, "imagePosition", false, "IMAGE_POSITION");
        public final static Property Color = new Property(4, int.class, "color", false, "COLOR");
        /**
         * The float width is stored in a REAL column.
         */
        public final static Property Width = new Property(5, float.class, "width", false, "WIDTH");
        public final static Property Points = new Property(6, String.class, "points", false, "POINTS");
    }


    public CatalogEditPenDao(DaoConfig config) {
        super(config);
    }
    
    public CatalogEditPenDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // ifNotExists chooses between CREATE TABLE IF NOT EXISTS and a plain CREATE TABLE, which
        // fails when the table already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Primitive fields get NOT NULL columns. The object fields id, versionId, imagePath and
        // points may hold NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"TABLE__CATALOG__EDIT__PEN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"VERSION_ID\" INTEGER," + // 1: versionId
                "\"IMAGE_PATH\" TEXT," + // 2: imagePath
                "\"IMAGE_POSITION\" INTEGER NOT NULL ," + // 3: imagePosition
                "\"COLOR\" INTEGER NOT NULL ," + // 4: color
                "\"WIDTH\" REAL NOT NULL ," + // 5: width
                "\"POINTS\" TEXT );"); // 6: points
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a missing table raises an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TABLE__CATALOG__EDIT__PEN\"";
        db.execSQL(sql);
    }

    /**
     * Clears bindings left by a previous entity, then binds parameter n to the column of ordinal
     * n-1. An object field that is null stays unbound and is stored as NULL.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, CatalogEditPen entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        // An unbound id lets SQLite pick the next AUTOINCREMENT value on insert.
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
        stmt.bindLong(5, entity.getColor());
        // The float width is widened to double for bindDouble and read back with getFloat in
        // readEntity.
        stmt.bindDouble(6, entity.getWidth());

        String points = entity.getPoints();
        if (points != null) {
            stmt.bindString(7, points);
        }
    }

    /**
     * The raw Android statement form, identical in order and null handling to the
     * DatabaseStatement overload.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, CatalogEditPen entity) {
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
        stmt.bindLong(5, entity.getColor());
        stmt.bindDouble(6, entity.getWidth());

        String points = entity.getPoints();
        if (points != null) {
            stmt.bindString(7, points);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset shifts every column read when this entity's columns do not start at cursor index
        // 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public CatalogEditPen readEntity(Cursor cursor, int offset) {
        // The isNull guards keep a NULL column as Java null rather than 0, while NOT NULL columns
        // are read directly.
        CatalogEditPen entity = new CatalogEditPen( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // versionId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // imagePath
            cursor.getInt(offset + 3), // imagePosition
            cursor.getInt(offset + 4), // color
            cursor.getFloat(offset + 5), // width
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6) // points
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, CatalogEditPen entity, int offset) {
        // Refreshes an existing entity in place from the row, setting every field so none keeps an
        // old value.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setVersionId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setImagePath(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setImagePosition(cursor.getInt(offset + 3));
        entity.setColor(cursor.getInt(offset + 4));
        entity.setWidth(cursor.getFloat(offset + 5));
        entity.setPoints(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
     }

    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(CatalogEditPen entity, long rowId) {
        // Writes the row id from the insert back into the entity, so later updates or deletes of
        // it target its row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(CatalogEditPen entity) {
        // A null entity gives a null key rather than an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(CatalogEditPen entity) {
        // Dereferences entity, so the argument must be non-null. A null id means the stroke has
        // not been stored.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
