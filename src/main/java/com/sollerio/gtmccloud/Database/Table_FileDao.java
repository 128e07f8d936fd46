/*
 * Translates between Table_File objects and rows of the TABLE__FILE SQLite table for greenDAO.
 * Properties gives every field an ordinal and a column name; that ordinal is the column's position
 * in createTable, the cursor offset in both readEntity methods and, plus one, the statement
 * parameter index in both bindValues methods, so all five must change together. DaoMaster calls
 * the static createTable and dropTable when creating or wiping the schema, and DaoSession builds
 * the DAO with the session constructor. On insert the base class binds the entity, and
 * updateKeyAfterInsert stores the resulting row id back into it.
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
 * DAO for table "TABLE__FILE".
 * The key is the server's archive item id, so "_id" has no AUTOINCREMENT.
*/
public class Table_FileDao extends AbstractDao<Table_File, Long> {

    /**
     * Must equal the quoted name in the CREATE and DROP statements below, since queries built from
     * it would otherwise target another table.
     */
    public static final String TABLENAME = "TABLE__FILE";

    /**
     * Properties of entity Table_File.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 and the primary-key flag true make this the key property; its column "_id" is
         * the rowid alias in SQLite because it is declared INTEGER PRIMARY KEY.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Button_id = new Property(1, Long.class, "button_id", false, "BUTTON_ID");
        public final static Property Parent_id = new Property(2, Long.class, "parent_id", false, "PARENT_ID");
        public final static Property File_id = new Property(3, Long.class, "file_id", false, "FILE_ID");
        public final static Property Name = new Property(4, String.class, "name", false, "NAME");
        public final static Property Description = new Property(5, String.class, "description", false, "DESCRIPTION");
        public final static Property Date = new Property(6, String.class, "date", false, "DATE");
        public final static Property Old_date = new Property(7, String.class, "old_date", false, "OLD_DATE");
        public final static Property Type = new Property(8, String.class, "type", false, "TYPE");
        /**
         * ORDER is an SQL keyword, which is why every identifier in the generated SQL is wrapped
         * in double quotes; without them the CREATE statement would not parse.
         */
        public final static Property Order = new Property(9, int.class, "order", false, "ORDER");
        public final static Property Shared = new Property(10, int.class, "shared", false, "SHARED");
        public final static Property Thumbnail_url = new Property(11, String.class, "thumbnail_url", false, "THUMBNAIL_URL");
        public final static Property Old_thumbnail_url = new Property(12, String.class, "old_thumbnail_url", false, "OLD_THUMBNAIL_URL");
        public final static Property Thumbnail_path = new Property(13, String.class, "thumbnail_path", false, "THUMBNAIL_PATH");
        public final static Property File_url = new Property(14, String.class, "file_url", false, "FILE_URL");
        public final static Property File_path = new Property(15, String.class, "file_path", false, "FILE_PATH");
        public final static Property File_extension = new Property(16, String.class, "file_extension", false, "FILE_EXTENSION");
        public final static Property Mime_type = new Property(17, String.class, "mime_type", false, "MIME_TYPE");
        public final static Property Size = new Property(18, long.class, "size", false, "SIZE");
        public final static Property CurrentSize = new Property(19, long.class, "currentSize", false, "CURRENT_SIZE");
        /**
         * Booleans use INTEGER columns holding 1 or 0, since SQLite has no separate boolean type.
         */
        public final static Property File_needDownload = new Property(20, boolean.class, "file_needDownload", false, "FILE_NEED_DOWNLOAD");
        public final static Property IsLike = new Property(21, boolean.class, "isLike", false, "IS_LIKE");
        public final static Property IsAlive = new Property(22, boolean.class, "isAlive", false, "IS_ALIVE");
        public final static Property IsAlive_temp = new Property(23, boolean.class, "isAlive_temp", false, "IS_ALIVE_TEMP");
        /**
         * Ordinal 24 is the last; a new property takes 25 and needs a column appended in
         * createTable, a binding at index 26 in both bindValues methods and a read at offset + 25.
         */
        public final static Property UnzipFilesJsonString = new Property(24, String.class, "unzipFilesJsonString", false, "UNZIP_FILES_JSON_STRING");
    }


    /**
     * Builds the DAO without a session; DaoSession does not use this form.
     */
    public Table_FileDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * DaoSession uses this form, passing a cloned config whose identity scope it has initialised
     * with the session's scope type.
     */
    public Table_FileDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With false, as DaoMaster.OpenHelper.onCreate passes, CREATE TABLE fails if the table
        // already exists; with true it does nothing in that case.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Primitive fields get NOT NULL columns and object fields plain nullable ones; because
        // "_id" has no AUTOINCREMENT, SQLite may reuse the id of a deleted highest row.
        db.execSQL("CREATE TABLE " + constraint + "\"TABLE__FILE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"BUTTON_ID\" INTEGER," + // 1: button_id
                "\"PARENT_ID\" INTEGER," + // 2: parent_id
                "\"FILE_ID\" INTEGER," + // 3: file_id
                "\"NAME\" TEXT," + // 4: name
                "\"DESCRIPTION\" TEXT," + // 5: description
                "\"DATE\" TEXT," + // 6: date
                "\"OLD_DATE\" TEXT," + // 7: old_date
                "\"TYPE\" TEXT," + // 8: type
                "\"ORDER\" INTEGER NOT NULL ," + // 9: order
                "\"SHARED\" INTEGER NOT NULL ," + // 10: shared
                "\"THUMBNAIL_URL\" TEXT," + // 11: thumbnail_url
                "\"OLD_THUMBNAIL_URL\" TEXT," + // 12: old_thumbnail_url
                "\"THUMBNAIL_PATH\" TEXT," + // 13: thumbnail_path
                "\"FILE_URL\" TEXT," + // 14: file_url
                "\"FILE_PATH\" TEXT," + // 15: file_path
                "\"FILE_EXTENSION\" TEXT," + // 16: file_extension
                "\"MIME_TYPE\" TEXT," + // 17: mime_type
                "\"SIZE\" INTEGER NOT NULL ," + // 18: size
                "\"CURRENT_SIZE\" INTEGER NOT NULL ," + // 19: currentSize
                "\"FILE_NEED_DOWNLOAD\" INTEGER NOT NULL ," + // 20: file_needDownload
                "\"IS_LIKE\" INTEGER NOT NULL ," + // 21: isLike
                "\"IS_ALIVE\" INTEGER NOT NULL ," + // 22: isAlive
                "\"IS_ALIVE_TEMP\" INTEGER NOT NULL ," + // 23: isAlive_temp
                "\"UNZIP_FILES_JSON_STRING\" TEXT);"); // 24: unzipFilesJsonString
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // DevOpenHelper passes true, so upgrading a database that never had this table does not
        // fail here.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TABLE__FILE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Table_File entity) {
        // Resets every parameter to NULL first; skipped nullable fields below therefore bind NULL
        // instead of any value left from an earlier use of the statement.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves parameter 1 NULL, so on insert SQLite picks the row id, for example 42
        // when the largest existing id is 41.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        // button_id, parent_id and file_id are plain nullable INTEGER columns with no foreign-key
        // clause in createTable, so the database does not check them.
        Long button_id = entity.getButton_id();
        if (button_id != null) {
            stmt.bindLong(2, button_id);
        }
 
        Long parent_id = entity.getParent_id();
        if (parent_id != null) {
            stmt.bindLong(3, parent_id);
        }
 
        Long file_id = entity.getFile_id();
        if (file_id != null) {
            stmt.bindLong(4, file_id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(5, name);
        }
 
        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(6, description);
        }
 
        String date = entity.getDate();
        if (date != null) {
            stmt.bindString(7, date);
        }
 
        String old_date = entity.getOld_date();
        if (old_date != null) {
            stmt.bindString(8, old_date);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(9, type);
        }
        // order and shared are primitives, so they are bound unconditionally, matching their NOT
        // NULL columns.
        stmt.bindLong(10, entity.getOrder());
        stmt.bindLong(11, entity.getShared());
 
        String thumbnail_url = entity.getThumbnail_url();
        if (thumbnail_url != null) {
            stmt.bindString(12, thumbnail_url);
        }
 
        String old_thumbnail_url = entity.getOld_thumbnail_url();
        if (old_thumbnail_url != null) {
            stmt.bindString(13, old_thumbnail_url);
        }
 
        String thumbnail_path = entity.getThumbnail_path();
        if (thumbnail_path != null) {
            stmt.bindString(14, thumbnail_path);
        }
 
        String file_url = entity.getFile_url();
        if (file_url != null) {
            stmt.bindString(15, file_url);
        }
 
        String file_path = entity.getFile_path();
        if (file_path != null) {
            stmt.bindString(16, file_path);
        }
 
        String file_extension = entity.getFile_extension();
        if (file_extension != null) {
            stmt.bindString(17, file_extension);
        }
 
        String mime_type = entity.getMime_type();
        if (mime_type != null) {
            stmt.bindString(18, mime_type);
        }
        // Longs are bound without narrowing, so a size of 5000000000 bytes is stored and read back
        // intact.
        stmt.bindLong(19, entity.getSize());
        stmt.bindLong(20, entity.getCurrentSize());
        // Each flag becomes 1L or 0L; for example isLike true binds 1 at parameter 22.
        stmt.bindLong(21, entity.getFile_needDownload() ? 1L: 0L);
        stmt.bindLong(22, entity.getIsLike() ? 1L: 0L);
        stmt.bindLong(23, entity.getIsAlive() ? 1L: 0L);
        stmt.bindLong(24, entity.getIsAlive_temp() ? 1L: 0L);
 
        String unzipFilesJsonString = entity.getUnzipFilesJsonString();
        if (unzipFilesJsonString != null) {
            // Parameter 25 is ordinal 24 plus one, the last of the 25 columns.
            stmt.bindString(25, unzipFilesJsonString);
        }
    }

    /**
     * Both overloads must bind the same indexes, so any change to one must be copied to the other.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Table_File entity) {
        // Cleared for the same reason as in the other overload.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long button_id = entity.getButton_id();
        if (button_id != null) {
            stmt.bindLong(2, button_id);
        }
 
        Long parent_id = entity.getParent_id();
        if (parent_id != null) {
            stmt.bindLong(3, parent_id);
        }
 
        Long file_id = entity.getFile_id();
        if (file_id != null) {
            stmt.bindLong(4, file_id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(5, name);
        }
 
        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(6, description);
        }
 
        String date = entity.getDate();
        if (date != null) {
            stmt.bindString(7, date);
        }
 
        String old_date = entity.getOld_date();
        if (old_date != null) {
            stmt.bindString(8, old_date);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(9, type);
        }
        // order and shared are again bound unconditionally at 10 and 11, the same indexes as in
        // the other overload.
        stmt.bindLong(10, entity.getOrder());
        stmt.bindLong(11, entity.getShared());
 
        String thumbnail_url = entity.getThumbnail_url();
        if (thumbnail_url != null) {
            stmt.bindString(12, thumbnail_url);
        }
 
        String old_thumbnail_url = entity.getOld_thumbnail_url();
        if (old_thumbnail_url != null) {
            stmt.bindString(13, old_thumbnail_url);
        }
 
        String thumbnail_path = entity.getThumbnail_path();
        if (thumbnail_path != null) {
            stmt.bindString(14, thumbnail_path);
        }
 
        String file_url = entity.getFile_url();
        if (file_url != null) {
            stmt.bindString(15, file_url);
        }
 
        String file_path = entity.getFile_path();
        if (file_path != null) {
            stmt.bindString(16, file_path);
        }
 
        String file_extension = entity.getFile_extension();
        if (file_extension != null) {
            stmt.bindString(17, file_extension);
        }
 
        String mime_type = entity.getMime_type();
        if (mime_type != null) {
            stmt.bindString(18, mime_type);
        }
        stmt.bindLong(19, entity.getSize());
        stmt.bindLong(20, entity.getCurrentSize());
        // Flags become 1L or 0L exactly as in the other overload.
        stmt.bindLong(21, entity.getFile_needDownload() ? 1L: 0L);
        stmt.bindLong(22, entity.getIsLike() ? 1L: 0L);
        stmt.bindLong(23, entity.getIsAlive() ? 1L: 0L);
        stmt.bindLong(24, entity.getIsAlive_temp() ? 1L: 0L);
 
        String unzipFilesJsonString = entity.getUnzipFilesJsonString();
        if (unzipFilesJsonString != null) {
            stmt.bindString(25, unzipFilesJsonString);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the index of this entity's first column in the cursor, so the key sits at
        // offset + 0; a NULL there yields null rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Table_File readEntity(Cursor cursor, int offset) {
        // Arguments follow the constructor's column order; object fields check isNull so SQL NULL
        // becomes Java null, while primitive columns, declared NOT NULL, are read directly; flags
        // are read with getShort and compared to zero, so a stored 1 gives true and 0 gives false.
        Table_File entity = new Table_File( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // button_id
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // parent_id
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // file_id
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // name
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // description
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // date
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // old_date
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // type
            cursor.getInt(offset + 9), // order
            cursor.getInt(offset + 10), // shared
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // thumbnail_url
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // old_thumbnail_url
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // thumbnail_path
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // file_url
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // file_path
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // file_extension
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // mime_type
            cursor.getLong(offset + 18), // size
            cursor.getLong(offset + 19), // currentSize
            cursor.getShort(offset + 20) != 0, // file_needDownload
            cursor.getShort(offset + 21) != 0, // isLike
            cursor.getShort(offset + 22) != 0, // isAlive
            cursor.getShort(offset + 23) != 0, // isAlive_temp
            cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24) // unzipFilesJsonString
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Table_File entity, int offset) {
        // Overwrites every field of an existing instance, including id, from the row at offset;
        // nullable columns again map NULL to null.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setButton_id(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setParent_id(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setFile_id(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setDescription(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setDate(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setOld_date(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setType(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setOrder(cursor.getInt(offset + 9));
        entity.setShared(cursor.getInt(offset + 10));
        entity.setThumbnail_url(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setOld_thumbnail_url(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setThumbnail_path(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setFile_url(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setFile_path(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setFile_extension(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setMime_type(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setSize(cursor.getLong(offset + 18));
        entity.setCurrentSize(cursor.getLong(offset + 19));
        // Any nonzero stored value reads as true, so a row holding 2 would still load as a set
        // flag.
        entity.setFile_needDownload(cursor.getShort(offset + 20) != 0);
        entity.setIsLike(cursor.getShort(offset + 21) != 0);
        entity.setIsAlive(cursor.getShort(offset + 22) != 0);
        entity.setIsAlive_temp(cursor.getShort(offset + 23) != 0);
        entity.setUnzipFilesJsonString(cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(Table_File entity, long rowId) {
        // The row id SQLite returned becomes the entity's id; since "_id" is the rowid alias, this
        // equals the bound id when one was given and the assigned one when it was null.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Table_File entity) {
        // Returns null both for a null entity and for one whose id was never set.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Table_File entity) {
        // True only once id holds a value, either set by the caller or written back after insert.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        // Returning true tells the base DAO that entities have setters it may call, as
        // updateKeyAfterInsert and the three-argument readEntity do.
        return true;
    }
    
}
