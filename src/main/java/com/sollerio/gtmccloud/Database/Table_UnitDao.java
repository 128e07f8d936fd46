/*
 * Maps Table_Unit entities to rows of the TABLE__UNIT SQLite table for greenDAO. It creates and
 * drops the table, writes an entity's 26 fields into a prepared insert or update statement, and
 * rebuilds entities from cursor rows. Properties, the CREATE TABLE text, both bindValues methods
 * and both readEntity methods use one column order. Each bind position is one higher than its
 * 0-based column index, so a column that is added or moved must change in all of these places.
 * Text fields may be null and are stored as NULL, booleans are stored as 1 or 0, and the id is
 * filled in from the row id after an insert that had none.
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
 * DAO for table "TABLE__UNIT".
 * The key is the server's group id, so "_id" has no AUTOINCREMENT.
*/
public class Table_UnitDao extends AbstractDao<Table_Unit, Long> {

    /**
     * Name used by callers of this DAO; createTable and dropTable spell the same name inside their
     * SQL text, so all three must change together.
     */
    public static final String TABLENAME = "TABLE__UNIT";

    /**
     * Properties of entity Table_Unit.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the only primary key (the true flag) and maps field id to column _id. Each
         * ordinal below equals the column's 0-based position in createTable and in the cursor that
         * readEntity reads. Query builders such as Properties.Id.eq(5) produce a condition on
         * "_id".
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * String properties map to TEXT columns that allow NULL, matching the null checks in
         * bindValues and readEntity.
         */
        public final static Property Language = new Property(1, String.class, "language", false, "LANGUAGE");
        public final static Property Tw_name = new Property(2, String.class, "tw_name", false, "TW_NAME");
        public final static Property En_name = new Property(3, String.class, "en_name", false, "EN_NAME");
        public final static Property Jp_name = new Property(4, String.class, "jp_name", false, "JP_NAME");
        /**
         * Boolean properties use primitive boolean, so they can never be null; this matches the
         * NOT NULL INTEGER columns that hold 1 or 0.
         */
        public final static Property IsPublic = new Property(5, boolean.class, "isPublic", false, "IS_PUBLIC");
        public final static Property Update_at = new Property(6, String.class, "update_at", false, "UPDATE_AT");
        public final static Property IsAlive = new Property(7, boolean.class, "isAlive", false, "IS_ALIVE");
        public final static Property Background_url = new Property(8, String.class, "background_url", false, "BACKGROUND_URL");
        public final static Property Background_path = new Property(9, String.class, "background_path", false, "BACKGROUND_PATH");
        public final static Property Background_need_download = new Property(10, boolean.class, "background_need_download", false, "BACKGROUND_NEED_DOWNLOAD");
        /**
         * The six file groups below each follow the same pattern: url (text), path (text),
         * need_download (flag), in three consecutive ordinals.
         */
        public final static Property Tool_update_file_url = new Property(11, String.class, "tool_update_file_url", false, "TOOL_UPDATE_FILE_URL");
        public final static Property Tool_update_file_path = new Property(12, String.class, "tool_update_file_path", false, "TOOL_UPDATE_FILE_PATH");
        public final static Property Tool_update_file_need_download = new Property(13, boolean.class, "tool_update_file_need_download", false, "TOOL_UPDATE_FILE_NEED_DOWNLOAD");
        public final static Property Tool_update_active_file_url = new Property(14, String.class, "tool_update_active_file_url", false, "TOOL_UPDATE_ACTIVE_FILE_URL");
        public final static Property Tool_update_active_file_path = new Property(15, String.class, "tool_update_active_file_path", false, "TOOL_UPDATE_ACTIVE_FILE_PATH");
        public final static Property Tool_update_active_need_download = new Property(16, boolean.class, "tool_update_active_need_download", false, "TOOL_UPDATE_ACTIVE_NEED_DOWNLOAD");
        public final static Property Tool_member_file_url = new Property(17, String.class, "tool_member_file_url", false, "TOOL_MEMBER_FILE_URL");
        public final static Property Tool_member_file_path = new Property(18, String.class, "tool_member_file_path", false, "TOOL_MEMBER_FILE_PATH");
        public final static Property Tool_member_file_need_download = new Property(19, boolean.class, "tool_member_file_need_download", false, "TOOL_MEMBER_FILE_NEED_DOWNLOAD");
        public final static Property Tool_member_logout_file_url = new Property(20, String.class, "tool_member_logout_file_url", false, "TOOL_MEMBER_LOGOUT_FILE_URL");
        public final static Property Tool_member_logout_file_path = new Property(21, String.class, "tool_member_logout_file_path", false, "TOOL_MEMBER_LOGOUT_FILE_PATH");
        public final static Property Tool_member_logout_file_need_download = new Property(22, boolean.class, "tool_member_logout_file_need_download", false, "TOOL_MEMBER_LOGOUT_FILE_NEED_DOWNLOAD");
        public final static Property Tool_group_file_url = new Property(23, String.class, "tool_group_file_url", false, "TOOL_GROUP_FILE_URL");
        public final static Property Tool_group_file_path = new Property(24, String.class, "tool_group_file_path", false, "TOOL_GROUP_FILE_PATH");
        /**
         * Ordinal 25 is the last of the 26 columns, so readEntity stops at offset + 25 and
         * bindValues stops at position 26.
         */
        public final static Property Tool_group_file_need_download = new Property(25, boolean.class, "tool_group_file_need_download", false, "TOOL_GROUP_FILE_NEED_DOWNLOAD");
    }


    public Table_UnitDao(DaoConfig config) {
        // Builds the DAO from the config alone, with no session attached.
        super(config);
    }
    
    public Table_UnitDao(DaoConfig config, DaoSession daoSession) {
        // Builds the DAO tied to the given DaoSession.
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the SQL begins CREATE TABLE IF NOT EXISTS. Calling it when the
        // table already exists then does nothing, where it would otherwise fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // SQLite treats _id as INTEGER PRIMARY KEY, which makes it the row id itself, so an insert
        // with no id bound gets a fresh row id. The boolean columns are NOT NULL because
        // bindValues always binds 1 or 0 for them.
        db.execSQL("CREATE TABLE " + constraint + "\"TABLE__UNIT\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"LANGUAGE\" TEXT," + // 1: language
                "\"TW_NAME\" TEXT," + // 2: tw_name
                "\"EN_NAME\" TEXT," + // 3: en_name
                "\"JP_NAME\" TEXT," + // 4: jp_name
                "\"IS_PUBLIC\" INTEGER NOT NULL ," + // 5: isPublic
                "\"UPDATE_AT\" TEXT," + // 6: update_at
                "\"IS_ALIVE\" INTEGER NOT NULL ," + // 7: isAlive
                "\"BACKGROUND_URL\" TEXT," + // 8: background_url
                "\"BACKGROUND_PATH\" TEXT," + // 9: background_path
                "\"BACKGROUND_NEED_DOWNLOAD\" INTEGER NOT NULL ," + // 10: background_need_download
                "\"TOOL_UPDATE_FILE_URL\" TEXT," + // 11: tool_update_file_url
                "\"TOOL_UPDATE_FILE_PATH\" TEXT," + // 12: tool_update_file_path
                "\"TOOL_UPDATE_FILE_NEED_DOWNLOAD\" INTEGER NOT NULL ," + // 13: tool_update_file_need_download
                "\"TOOL_UPDATE_ACTIVE_FILE_URL\" TEXT," + // 14: tool_update_active_file_url
                "\"TOOL_UPDATE_ACTIVE_FILE_PATH\" TEXT," + // 15: tool_update_active_file_path
                "\"TOOL_UPDATE_ACTIVE_NEED_DOWNLOAD\" INTEGER NOT NULL ," + // 16: tool_update_active_need_download
                "\"TOOL_MEMBER_FILE_URL\" TEXT," + // 17: tool_member_file_url
                "\"TOOL_MEMBER_FILE_PATH\" TEXT," + // 18: tool_member_file_path
                "\"TOOL_MEMBER_FILE_NEED_DOWNLOAD\" INTEGER NOT NULL ," + // 19: tool_member_file_need_download
                "\"TOOL_MEMBER_LOGOUT_FILE_URL\" TEXT," + // 20: tool_member_logout_file_url
                "\"TOOL_MEMBER_LOGOUT_FILE_PATH\" TEXT," + // 21: tool_member_logout_file_path
                "\"TOOL_MEMBER_LOGOUT_FILE_NEED_DOWNLOAD\" INTEGER NOT NULL ," + // 22: tool_member_logout_file_need_download
                "\"TOOL_GROUP_FILE_URL\" TEXT," + // 23: tool_group_file_url
                "\"TOOL_GROUP_FILE_PATH\" TEXT," + // 24: tool_group_file_path
                "\"TOOL_GROUP_FILE_NEED_DOWNLOAD\" INTEGER NOT NULL );"); // 25: tool_group_file_need_download
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Example: dropTable(db, true) runs DROP TABLE IF EXISTS "TABLE__UNIT", which does nothing
        // when the table is absent; with false, dropping a missing table raises an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TABLE__UNIT\"";
        // All rows go with the table; createTable must run again before this DAO can be used.
        db.execSQL(sql);
    }

    /**
     * Fills the 26 parameters of greenDAO's insert or update statement from the entity, in column
     * order. Parameter n holds the column at 0-based position n - 1; for example, isPublic is
     * column 5 and binds at 6.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, Table_Unit entity) {
        // The statement object is reused from one entity to the next, so earlier values must be
        // cleared first. Any parameter left unbound after this step is written as NULL.
        stmt.clearBindings();
 
        // A null id leaves parameter 1 unbound, so SQLite picks the row id on insert and
        // updateKeyAfterInsert copies it back into the entity.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        // A null string is skipped rather than bound; thanks to clearBindings above, the column is
        // then stored as NULL.
        String language = entity.getLanguage();
        if (language != null) {
            stmt.bindString(2, language);
        }
 
        String tw_name = entity.getTw_name();
        if (tw_name != null) {
            stmt.bindString(3, tw_name);
        }
 
        String en_name = entity.getEn_name();
        if (en_name != null) {
            stmt.bindString(4, en_name);
        }
 
        String jp_name = entity.getJp_name();
        if (jp_name != null) {
            stmt.bindString(5, jp_name);
        }
        // Every boolean is always bound, true as 1 and false as 0, which satisfies the column's
        // NOT NULL rule.
        stmt.bindLong(6, entity.getIsPublic() ? 1L: 0L);
 
        String update_at = entity.getUpdate_at();
        if (update_at != null) {
            stmt.bindString(7, update_at);
        }
        stmt.bindLong(8, entity.getIsAlive() ? 1L: 0L);
 
        // Example of a group: background_url, background_path and background_need_download are
        // columns 8, 9 and 10 and bind at 9, 10 and 11.
        String background_url = entity.getBackground_url();
        if (background_url != null) {
            stmt.bindString(9, background_url);
        }
 
        String background_path = entity.getBackground_path();
        if (background_path != null) {
            stmt.bindString(10, background_path);
        }
        stmt.bindLong(11, entity.getBackground_need_download() ? 1L: 0L);
 
        // The tool file groups continue the same layout: url at 12, 15, 18, 21 and 24, and path
        // one position after each.
        String tool_update_file_url = entity.getTool_update_file_url();
        if (tool_update_file_url != null) {
            stmt.bindString(12, tool_update_file_url);
        }
 
        String tool_update_file_path = entity.getTool_update_file_path();
        if (tool_update_file_path != null) {
            stmt.bindString(13, tool_update_file_path);
        }
        // Flags for the groups bind at 14, 17, 20, 23 and 26, each right after its path.
        stmt.bindLong(14, entity.getTool_update_file_need_download() ? 1L: 0L);
 
        String tool_update_active_file_url = entity.getTool_update_active_file_url();
        if (tool_update_active_file_url != null) {
            stmt.bindString(15, tool_update_active_file_url);
        }
 
        String tool_update_active_file_path = entity.getTool_update_active_file_path();
        if (tool_update_active_file_path != null) {
            stmt.bindString(16, tool_update_active_file_path);
        }
        stmt.bindLong(17, entity.getTool_update_active_need_download() ? 1L: 0L);
 
        String tool_member_file_url = entity.getTool_member_file_url();
        if (tool_member_file_url != null) {
            stmt.bindString(18, tool_member_file_url);
        }
 
        String tool_member_file_path = entity.getTool_member_file_path();
        if (tool_member_file_path != null) {
            stmt.bindString(19, tool_member_file_path);
        }
        stmt.bindLong(20, entity.getTool_member_file_need_download() ? 1L: 0L);
 
        String tool_member_logout_file_url = entity.getTool_member_logout_file_url();
        if (tool_member_logout_file_url != null) {
            stmt.bindString(21, tool_member_logout_file_url);
        }
 
        String tool_member_logout_file_path = entity.getTool_member_logout_file_path();
        if (tool_member_logout_file_path != null) {
            stmt.bindString(22, tool_member_logout_file_path);
        }
        stmt.bindLong(23, entity.getTool_member_logout_file_need_download() ? 1L: 0L);
 
        String tool_group_file_url = entity.getTool_group_file_url();
        if (tool_group_file_url != null) {
            stmt.bindString(24, tool_group_file_url);
        }
 
        String tool_group_file_path = entity.getTool_group_file_path();
        if (tool_group_file_path != null) {
            stmt.bindString(25, tool_group_file_path);
        }
        // Last parameter; its read-side counterpart is column offset + 25 in both readEntity
        // methods.
        stmt.bindLong(26, entity.getTool_group_file_need_download() ? 1L: 0L);
    }

    /**
     * Performs the same binding as the DatabaseStatement overload, but on a plain Android
     * SQLiteStatement. Both overloads must bind the same positions with the same values.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Table_Unit entity) {
        // Cleared for the same reason as in the other overload: leftover values from the previous
        // entity would otherwise be written.
        stmt.clearBindings();
 
        // Same null-id rule as above: with no id bound, SQLite assigns the row id.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String language = entity.getLanguage();
        if (language != null) {
            stmt.bindString(2, language);
        }
 
        String tw_name = entity.getTw_name();
        if (tw_name != null) {
            stmt.bindString(3, tw_name);
        }
 
        String en_name = entity.getEn_name();
        if (en_name != null) {
            stmt.bindString(4, en_name);
        }
 
        String jp_name = entity.getJp_name();
        if (jp_name != null) {
            stmt.bindString(5, jp_name);
        }
        // Same 1/0 encoding as the other overload, so both paths store identical rows.
        stmt.bindLong(6, entity.getIsPublic() ? 1L: 0L);
 
        String update_at = entity.getUpdate_at();
        if (update_at != null) {
            stmt.bindString(7, update_at);
        }
        stmt.bindLong(8, entity.getIsAlive() ? 1L: 0L);
 
        String background_url = entity.getBackground_url();
        if (background_url != null) {
            stmt.bindString(9, background_url);
        }
 
        String background_path = entity.getBackground_path();
        if (background_path != null) {
            stmt.bindString(10, background_path);
        }
        stmt.bindLong(11, entity.getBackground_need_download() ? 1L: 0L);
 
        String tool_update_file_url = entity.getTool_update_file_url();
        if (tool_update_file_url != null) {
            stmt.bindString(12, tool_update_file_url);
        }
 
        String tool_update_file_path = entity.getTool_update_file_path();
        if (tool_update_file_path != null) {
            stmt.bindString(13, tool_update_file_path);
        }
        stmt.bindLong(14, entity.getTool_update_file_need_download() ? 1L: 0L);
 
        String tool_update_active_file_url = entity.getTool_update_active_file_url();
        if (tool_update_active_file_url != null) {
            stmt.bindString(15, tool_update_active_file_url);
        }
 
        String tool_update_active_file_path = entity.getTool_update_active_file_path();
        if (tool_update_active_file_path != null) {
            stmt.bindString(16, tool_update_active_file_path);
        }
        stmt.bindLong(17, entity.getTool_update_active_need_download() ? 1L: 0L);
 
        String tool_member_file_url = entity.getTool_member_file_url();
        if (tool_member_file_url != null) {
            stmt.bindString(18, tool_member_file_url);
        }
 
        String tool_member_file_path = entity.getTool_member_file_path();
        if (tool_member_file_path != null) {
            stmt.bindString(19, tool_member_file_path);
        }
        stmt.bindLong(20, entity.getTool_member_file_need_download() ? 1L: 0L);
 
        String tool_member_logout_file_url = entity.getTool_member_logout_file_url();
        if (tool_member_logout_file_url != null) {
            stmt.bindString(21, tool_member_logout_file_url);
        }
 
        String tool_member_logout_file_path = entity.getTool_member_logout_file_path();
        if (tool_member_logout_file_path != null) {
            stmt.bindString(22, tool_member_logout_file_path);
        }
        stmt.bindLong(23, entity.getTool_member_logout_file_need_download() ? 1L: 0L);
 
        String tool_group_file_url = entity.getTool_group_file_url();
        if (tool_group_file_url != null) {
            stmt.bindString(24, tool_group_file_url);
        }
 
        String tool_group_file_path = entity.getTool_group_file_path();
        if (tool_group_file_path != null) {
            stmt.bindString(25, tool_group_file_path);
        }
        // Position 26, the last column, as in the other overload.
        stmt.bindLong(26, entity.getTool_group_file_need_download() ? 1L: 0L);
    }

    /**
     * offset is where this entity's columns start in the cursor. It is 0 for a plain query and
     * larger when the row has other columns before these; the key is the first of this entity's
     * columns.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // A NULL _id gives null rather than 0, since Android's getLong on a NULL column returns 0
        // and that would look like a real id.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Table_Unit readEntity(Cursor cursor, int offset) {
        // Builds a new entity from 26 consecutive columns starting at offset, in constructor
        // argument order. Text columns come back as null when they are NULL. A boolean is true for
        // any nonzero value, so a stored 1 gives true and 0 gives false.
        Table_Unit entity = new Table_Unit( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // language
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // tw_name
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // en_name
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // jp_name
            cursor.getShort(offset + 5) != 0, // isPublic
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // update_at
            cursor.getShort(offset + 7) != 0, // isAlive
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // background_url
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // background_path
            cursor.getShort(offset + 10) != 0, // background_need_download
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // tool_update_file_url
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // tool_update_file_path
            cursor.getShort(offset + 13) != 0, // tool_update_file_need_download
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // tool_update_active_file_url
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // tool_update_active_file_path
            cursor.getShort(offset + 16) != 0, // tool_update_active_need_download
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // tool_member_file_url
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // tool_member_file_path
            cursor.getShort(offset + 19) != 0, // tool_member_file_need_download
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // tool_member_logout_file_url
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // tool_member_logout_file_path
            cursor.getShort(offset + 22) != 0, // tool_member_logout_file_need_download
            cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23), // tool_group_file_url
            cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24), // tool_group_file_path
            cursor.getShort(offset + 25) != 0 // tool_group_file_need_download
        );
        // The new instance is returned to greenDAO, which gives it to the caller of the load or
        // query.
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Table_Unit entity, int offset) {
        // Overwrites every field of an existing entity from the row, in the same column order as
        // the constructor form. No field keeps its old value.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setLanguage(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTw_name(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setEn_name(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setJp_name(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        // Each boolean column is read as a short and compared with zero, which reverses the 1/0
        // encoding used when binding.
        entity.setIsPublic(cursor.getShort(offset + 5) != 0);
        entity.setUpdate_at(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setIsAlive(cursor.getShort(offset + 7) != 0);
        entity.setBackground_url(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setBackground_path(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        // Columns 8 to 10 fill the background group in url, path, flag order, matching bind
        // positions 9 to 11.
        entity.setBackground_need_download(cursor.getShort(offset + 10) != 0);
        entity.setTool_update_file_url(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setTool_update_file_path(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setTool_update_file_need_download(cursor.getShort(offset + 13) != 0);
        entity.setTool_update_active_file_url(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setTool_update_active_file_path(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setTool_update_active_need_download(cursor.getShort(offset + 16) != 0);
        entity.setTool_member_file_url(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setTool_member_file_path(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setTool_member_file_need_download(cursor.getShort(offset + 19) != 0);
        entity.setTool_member_logout_file_url(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setTool_member_logout_file_path(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setTool_member_logout_file_need_download(cursor.getShort(offset + 22) != 0);
        entity.setTool_group_file_url(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
        entity.setTool_group_file_path(cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24));
        // Last column, offset + 25, matches bind position 26.
        entity.setTool_group_file_need_download(cursor.getShort(offset + 25) != 0);
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(Table_Unit entity, long rowId) {
        // Stores the SQLite row id as the entity's id, since _id is the row id. For example,
        // inserting an entity with a null id that lands as row 7 leaves getId() returning 7.
        entity.setId(rowId);
        // The row id is also returned as the key of the inserted entity.
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Table_Unit entity) {
        // A null entity gives a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Table_Unit entity) {
        // An entity whose id is null counts as having no key yet.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        // Marks Table_Unit as updatable for greenDAO; every field has a setter, and the
        // setter-based readEntity above uses them.
        return true;
    }
    
}
