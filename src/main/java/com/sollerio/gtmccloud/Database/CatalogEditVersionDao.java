/*
 * Persists CatalogEditVersion rows through greenDAO's AbstractDao. The schema column order, the
 * Properties ordinals, the bind indices (one higher than the ordinals) and the cursor offsets all
 * follow id, fileId, name, createTime, and must stay in step. An insert fills the new id back into
 * the entity through updateKeyAfterInsert, which getKey and hasKey then read.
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
 * DAO for table "TABLE__CATALOG__EDIT__VERSION".
*/
public class CatalogEditVersionDao extends AbstractDao<CatalogEditVersion, Long> {

    public static final String TABLENAME = "TABLE__CATALOG__EDIT__VERSION";

    /**
     * Properties of entity CatalogEditVersion.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0, flagged as the key, is stored in column _id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property FileId = new Property(1, Long.class, "fileId", false, "FILE_ID");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        /**
         * createTime is a primitive long, so its column is NOT NULL.
         */
        public final static Property CreateTime = new Property(3, long.class, "createTime", false, "CREATE_TIME");
    }


    public CatalogEditVersionDao(DaoConfig config) {
        super(config);
    }
    
    public CatalogEditVersionDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Only CREATE_TIME is NOT NULL. FILE_ID and NAME accept NULL to match the nullable Long
        // and String fields.
        db.execSQL("CREATE TABLE " + constraint + "\"TABLE__CATALOG__EDIT__VERSION\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"FILE_ID\" INTEGER," + // 1: fileId
                "\"NAME\" TEXT," + // 2: name
                "\"CREATE_TIME\" INTEGER NOT NULL );"); // 3: createTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TABLE__CATALOG__EDIT__VERSION\"";
        db.execSQL(sql);
    }

    /**
     * Clears old bindings, then binds parameter n to the column of ordinal n-1. A null id, fileId
     * or name leaves its parameter unbound, which stores NULL.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, CatalogEditVersion entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        Long fileId = entity.getFileId();
        if (fileId != null) {
            stmt.bindLong(2, fileId);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
        // createTime is always bound, since a primitive cannot be null.
        stmt.bindLong(4, entity.getCreateTime());
    }

    /**
     * The same bindings for the raw Android statement type, so both overloads must be kept in
     * step.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, CatalogEditVersion entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        Long fileId = entity.getFileId();
        if (fileId != null) {
            stmt.bindLong(2, fileId);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
        stmt.bindLong(4, entity.getCreateTime());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is read from the first column of this entity's block, shifted by offset.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public CatalogEditVersion readEntity(Cursor cursor, int offset) {
        // The isNull checks keep NULL columns as Java null rather than 0.
        CatalogEditVersion entity = new CatalogEditVersion( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // fileId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // name
            cursor.getLong(offset + 3) // createTime
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, CatalogEditVersion entity, int offset) {
        // Overwrites every field of an existing entity from the row, so none keeps an old value.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setFileId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCreateTime(cursor.getLong(offset + 3));
     }

    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(CatalogEditVersion entity, long rowId) {
        // Copies the inserted row id into the entity so later updates or deletes find its row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(CatalogEditVersion entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(CatalogEditVersion entity) {
        // Needs a non-null entity. A null id means the version has not been inserted.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
