/*
 * Stores Table_News_Content blocks in one SQLite table through greenDAO's AbstractDao, with eight
 * columns that tie each block to its parent news item by the PARENT_ID text. createTable and
 * dropTable manage the schema. The bindValues pair writes an entity into insert or update
 * parameters, and readKey and the readEntity pair read it back from a cursor row. Column order,
 * Properties ordinals, bind indexes (ordinal plus one) and cursor offsets all follow the same
 * sequence from id to sort, so adding, removing or reordering a column means changing every one of
 * them together.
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
 * DAO for table "TABLE__NEWS__CONTENT".
*/
public class Table_News_ContentDao extends AbstractDao<Table_News_Content, Long> {

    public static final String TABLENAME = "TABLE__NEWS__CONTENT";

    /**
     * Properties of entity Table_News_Content.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Properties can be passed to a QueryBuilder; for example Properties.Parent_id.eq(newsId)
         * selects the blocks of one news item.
         */
        public final static Property Parent_id = new Property(1, String.class, "parent_id", false, "PARENT_ID");
        public final static Property Content_id = new Property(2, long.class, "content_id", false, "CONTENT_ID");
        public final static Property Content = new Property(3, String.class, "content", false, "CONTENT");
        public final static Property Type = new Property(4, String.class, "type", false, "TYPE");
        public final static Property Extension = new Property(5, String.class, "extension", false, "EXTENSION");
        public final static Property File_url = new Property(6, String.class, "file_url", false, "FILE_URL");
        /**
         * Ordinal 7 is the last column; ordering a query by Sort gives the blocks in their stored
         * sequence.
         */
        public final static Property Sort = new Property(7, int.class, "sort", false, "SORT");
    }


    public Table_News_ContentDao(DaoConfig config) {
        super(config);
    }
    
    public Table_News_ContentDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, calling this on a database that already has the table does
        // nothing; with false, SQLite rejects the second CREATE.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // CONTENT_ID and SORT are NOT NULL to match their primitive fields, while the five text
        // columns accept NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"TABLE__NEWS__CONTENT\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"PARENT_ID\" TEXT," + // 1: parent_id
                "\"CONTENT_ID\" INTEGER NOT NULL ," + // 2: content_id
                "\"CONTENT\" TEXT," + // 3: content
                "\"TYPE\" TEXT," + // 4: type
                "\"EXTENSION\" TEXT," + // 5: extension
                "\"FILE_URL\" TEXT," + // 6: file_url
                "\"SORT\" INTEGER NOT NULL );"); // 7: sort
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Dropping the table deletes every stored content row; ifExists stops an error when the
        // table is not there.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TABLE__NEWS__CONTENT\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Table_News_Content entity) {
        // Clearing first stops a reused statement from keeping the previous entity's value in a
        // parameter that this entity leaves unbound because its field is null.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id stays unbound, so SQLite assigns the next rowid through AUTOINCREMENT; a
        // preset id is written as given.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String parent_id = entity.getParent_id();
        if (parent_id != null) {
            stmt.bindString(2, parent_id);
        }
        // content_id is bound without a check because a primitive long cannot be null; its ordinal
        // 2 gives parameter 3.
        stmt.bindLong(3, entity.getContent_id());
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(4, content);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(5, type);
        }
 
        String extension = entity.getExtension();
        if (extension != null) {
            stmt.bindString(6, extension);
        }
 
        String file_url = entity.getFile_url();
        if (file_url != null) {
            stmt.bindString(7, file_url);
        }
        // sort, at ordinal 7, fills parameter 8, the last of the eight placeholders.
        stmt.bindLong(8, entity.getSort());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Table_News_Content entity) {
        // Makes the same bindings for Android's SQLiteStatement; this overload and the one above
        // must stay in step.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String parent_id = entity.getParent_id();
        if (parent_id != null) {
            stmt.bindString(2, parent_id);
        }
        stmt.bindLong(3, entity.getContent_id());
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(4, content);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(5, type);
        }
 
        String extension = entity.getExtension();
        if (extension != null) {
            stmt.bindString(6, extension);
        }
 
        String file_url = entity.getFile_url();
        if (file_url != null) {
            stmt.bindString(7, file_url);
        }
        stmt.bindLong(8, entity.getSort());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column at offset; with offset 0 that is the first column of the row.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Table_News_Content readEntity(Cursor cursor, int offset) {
        // Reads by position: with offset 0 it takes id from column 0 and sort from column 7, and
        // with offset 3 from columns 3 and 10; text columns map SQL NULL to Java null.
        Table_News_Content entity = new Table_News_Content( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // parent_id
            cursor.getLong(offset + 2), // content_id
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // content
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // type
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // extension
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // file_url
            cursor.getInt(offset + 7) // sort
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Table_News_Content entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setParent_id(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        // content_id and sort are read without null checks because both columns are NOT NULL.
        entity.setContent_id(cursor.getLong(offset + 2));
        entity.setContent(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setType(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setExtension(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setFile_url(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        // Overwrites all eight fields of the given instance, so it refreshes an object in place
        // instead of creating a new one.
        entity.setSort(cursor.getInt(offset + 7));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(Table_News_Content entity, long rowId) {
        // Writes the rowid SQLite assigned into the entity so the caller's object now carries the
        // key it was stored under.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Table_News_Content entity) {
        // A null entity gives a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Table_News_Content entity) {
        // A key is present only once id is set, either by the caller or by updateKeyAfterInsert.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        // Returning true declares that loaded instances may be changed through their setters.
        return true;
    }
    
}
