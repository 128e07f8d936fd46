/*
 * Maps Table_Message_File objects to rows of one SQLite table through greenDAO's AbstractDao,
 * which calls the methods here when it inserts, loads, refreshes or reads the key of an entity.
 * createTable and dropTable manage the schema. The two bindValues methods copy an entity into a
 * prepared statement's parameters, and readKey and the two readEntity methods rebuild it from a
 * cursor. The column order in createTable, the Properties ordinals, the bind indexes and the
 * cursor offsets all follow one order (id, path, mine, fileId), so a column change has to be made
 * in all four places together.
 */
package com.sollerio.gtmccloud.Database;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.sollerio.gtmccloud.message.database.Table_Message_File;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "TABLE__MESSAGE__FILE".
*/
public class Table_Message_FileDao extends AbstractDao<Table_Message_File, Long> {

    public static final String TABLENAME = "TABLE__MESSAGE__FILE";

    /**
     * Properties of entity Table_Message_File.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 with the true flag marks the primary key, stored in the "_id" column; each
         * ordinal is the column's position that readEntity adds to its offset.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Path = new Property(1, String.class, "path", false, "PATH");
        public final static Property Mine = new Property(2, String.class, "mine", false, "MINE");
        /**
         * fileId is a primitive int, so unlike the String columns it can never be null, and the
         * table declares FILE_ID NOT NULL to match.
         */
        public final static Property FileId = new Property(3, int.class, "fileId", false, "FILE_ID");
    }


    public Table_Message_FileDao(DaoConfig config) {
        super(config);
    }
    
    public Table_Message_FileDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so calling it on
        // a database that already has the table does nothing; with false that second call fails in
        // SQLite.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // AUTOINCREMENT on _id lets SQLite choose the key when parameter 1 is left unbound, which
        // is what bindValues does for a null id.
        db.execSQL("CREATE TABLE " + constraint + "\"TABLE__MESSAGE__FILE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"PATH\" TEXT," + // 1: path
                "\"MINE\" TEXT," + // 2: mine
                "\"FILE_ID\" INTEGER NOT NULL );"); // 3: fileId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TABLE__MESSAGE__FILE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Table_Message_File entity) {
        // Clearing first matters when a statement is reused: a null path on this entity would
        // otherwise keep the previous entity's bound value instead of going in as NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id is left unbound, so it goes in as NULL and SQLite assigns the rowid; an id
        // that is set is written as given and can conflict with an existing row.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String path = entity.getPath();
        if (path != null) {
            stmt.bindString(2, path);
        }
 
        String mine = entity.getMine();
        if (mine != null) {
            stmt.bindString(3, mine);
        }
        // Each bind index is the ordinal plus one, so fileId at ordinal 3 goes to parameter 4.
        stmt.bindLong(4, entity.getFileId());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Table_Message_File entity) {
        // Makes the same bindings as the DatabaseStatement overload, but for Android's
        // SQLiteStatement; both must stay identical or rows would differ by statement type.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String path = entity.getPath();
        if (path != null) {
            stmt.bindString(2, path);
        }
 
        String mine = entity.getMine();
        if (mine != null) {
            stmt.bindString(3, mine);
        }
        stmt.bindLong(4, entity.getFileId());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor row, which lets other columns
        // come first; with offset 5 the key is read from column 5.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Table_Message_File readEntity(Cursor cursor, int offset) {
        // Reads columns offset+0 to offset+3 by position and turns SQL NULL into Java null; fileId
        // needs no null check because its column is NOT NULL.
        Table_Message_File entity = new Table_Message_File( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // path
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // mine
            cursor.getInt(offset + 3) // fileId
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Table_Message_File entity, int offset) {
        // Overwrites every field of an existing instance, including its key, instead of creating a
        // new object.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setPath(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setMine(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setFileId(cursor.getInt(offset + 3));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(Table_Message_File entity, long rowId) {
        // Receives the rowid SQLite assigned on insert and writes it into the object, so later
        // updates and deletes can find the row; inserting with a null id into a new empty table
        // gives rowid 1, and getId() then returns 1.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Table_Message_File entity) {
        // A null entity gives a null key instead of an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Table_Message_File entity) {
        // The key exists only once id is set; a new object with a null id gets one from
        // updateKeyAfterInsert.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        // Returning true declares that loaded instances may be changed through their setters, as
        // the in-place readEntity does.
        return true;
    }
    
}
