/*
 * Maps Table_ActionRecord objects to rows of an SQLite table through greenDAO's AbstractDao; the
 * table has an auto-incremented integer key and seven nullable text columns. createTable and
 * dropTable manage the schema. The base class then calls bindValues to write an entity into a
 * prepared statement, and readEntity or readKey to turn cursor columns back into objects. It calls
 * updateKeyAfterInsert to store the new row ID. All these methods share one column order: property
 * ordinal n is cursor column offset+n and statement parameter n+1.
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
 * DAO for table "TABLE__ACTION_RECORD".
*/
public class Table_ActionRecordDao extends AbstractDao<Table_ActionRecord, Long> {

    /**
     * Must match the quoted table name used in createTable and dropTable.
     */
    public static final String TABLENAME = "TABLE__ACTION_RECORD";

    /**
     * Properties of entity Table_ActionRecord.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 7 follow the cursor column order used by readEntity; Id is the only
         * primary key and is stored in column _id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property File_id = new Property(1, String.class, "File_id", false, "FILE_ID");
        public final static Property Action = new Property(2, String.class, "Action", false, "ACTION");
        public final static Property Longitude = new Property(3, String.class, "Longitude", false, "LONGITUDE");
        public final static Property Latitude = new Property(4, String.class, "Latitude", false, "LATITUDE");
        /**
         * The Java property name is lower-case "date" while its column is DATE; queries through
         * this property use the column name.
         */
        public final static Property Date = new Property(5, String.class, "date", false, "DATE");
        public final static Property Tag = new Property(6, String.class, "tag", false, "TAG");
        public final static Property Tag2 = new Property(7, String.class, "tag2", false, "TAG2");
    }


    /**
     * Builds the DAO from its configuration alone, without a session.
     */
    public Table_ActionRecordDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Same as above, but also takes the session this DAO belongs to.
     */
    public Table_ActionRecordDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, calling this on a database that already has the table does
        // nothing instead of raising an SQL error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // AUTOINCREMENT makes SQLite hand out ever-increasing IDs, so the ID of a deleted row is
        // never given to a new one; no other column is NOT NULL, which matches the null checks in
        // bindValues.
        db.execSQL("CREATE TABLE " + constraint + "\"TABLE__ACTION_RECORD\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"FILE_ID\" TEXT," + // 1: File_id
                "\"ACTION\" TEXT," + // 2: Action
                "\"LONGITUDE\" TEXT," + // 3: Longitude
                "\"LATITUDE\" TEXT," + // 4: Latitude
                "\"DATE\" TEXT," + // 5: date
                "\"TAG\" TEXT," + // 6: tag
                "\"TAG2\" TEXT);"); // 7: tag2
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there raises an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TABLE__ACTION_RECORD\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Table_ActionRecord entity) {
        // Statements are reused from one entity to the next, so clearing resets every parameter to
        // NULL first; a field skipped below because it is null then stays NULL instead of keeping
        // the previous entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves parameter 1 NULL, so SQLite assigns the key on insert; e.g. after IDs 1
        // and 2 have ever been used, a new record with a null id gets 3.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String File_id = entity.getFile_id();
        if (File_id != null) {
            stmt.bindString(2, File_id);
        }
 
        String Action = entity.getAction();
        if (Action != null) {
            stmt.bindString(3, Action);
        }
 
        String Longitude = entity.getLongitude();
        if (Longitude != null) {
            stmt.bindString(4, Longitude);
        }
 
        String Latitude = entity.getLatitude();
        if (Latitude != null) {
            stmt.bindString(5, Latitude);
        }
 
        String date = entity.getDate();
        if (date != null) {
            stmt.bindString(6, date);
        }
 
        String tag = entity.getTag();
        if (tag != null) {
            stmt.bindString(7, tag);
        }
 
        String tag2 = entity.getTag2();
        if (tag2 != null) {
            stmt.bindString(8, tag2);
        }
    }

    /**
     * Same bindings as the DatabaseStatement overload, for Android's SQLiteStatement; both must
     * keep the same parameter order or the two write paths would store columns differently.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Table_ActionRecord entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String File_id = entity.getFile_id();
        if (File_id != null) {
            stmt.bindString(2, File_id);
        }
 
        String Action = entity.getAction();
        if (Action != null) {
            stmt.bindString(3, Action);
        }
 
        String Longitude = entity.getLongitude();
        if (Longitude != null) {
            stmt.bindString(4, Longitude);
        }
 
        String Latitude = entity.getLatitude();
        if (Latitude != null) {
            stmt.bindString(5, Latitude);
        }
 
        String date = entity.getDate();
        if (date != null) {
            stmt.bindString(6, date);
        }
 
        String tag = entity.getTag();
        if (tag != null) {
            stmt.bindString(7, tag);
        }
 
        String tag2 = entity.getTag2();
        if (tag2 != null) {
            stmt.bindString(8, tag2);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the key from the first column of this entity's block; offset is where that block
        // starts in the cursor row.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Table_ActionRecord readEntity(Cursor cursor, int offset) {
        // Each column is checked with isNull first so SQL NULL becomes a Java null; e.g. with
        // offset 3, Action comes from cursor column 5.
        Table_ActionRecord entity = new Table_ActionRecord( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // File_id
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // Action
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // Longitude
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // Latitude
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // date
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // tag
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7) // tag2
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Table_ActionRecord entity, int offset) {
        // Fills an existing object in place with the same column mapping as the constructor form,
        // overwriting every field, null ones included.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setFile_id(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setAction(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setLongitude(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setLatitude(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setDate(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setTag(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setTag2(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(Table_ActionRecord entity, long rowId) {
        // Copies the row ID SQLite assigned into the entity, so later updates and deletes by key
        // reach this row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Table_ActionRecord entity) {
        // A null entity yields a null key instead of an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Table_ActionRecord entity) {
        // Unlike getKey, this needs a non-null entity; a record whose id is still null counts as
        // having no key.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        // Constant true, marking these entities as changeable in place by this DAO, as
        // updateKeyAfterInsert and the in-place readEntity do through setters.
        return true;
    }
    
}
