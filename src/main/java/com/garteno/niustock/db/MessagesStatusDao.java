/*
 * Stores MessagesStatus objects in a MESSAGES_STATUS table of three nullable TEXT columns, uid,
 * aid and latest post, with no primary key, so the key type is Void. Rows are told apart only by
 * their column values, which is why DaoService replaces a row by deleting on uid and aid before
 * inserting. Field order must match across createTable, the Property ordinals, bindValues and both
 * readEntity forms.
 */
package com.garteno.niustock.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "MESSAGES_STATUS".
*/
public class MessagesStatusDao extends AbstractDao<MessagesStatus, Void> {

    public static final String TABLENAME = "MESSAGES_STATUS";

    /**
     * Properties of entity MessagesStatus.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * These properties feed QueryBuilder conditions; Uid and Aid are the ones DaoService
         * filters on, so the column names given here must equal those written by createTable.
         */
        public final static Property Uid = new Property(0, String.class, "uid", false, "UID");
        public final static Property Aid = new Property(1, String.class, "aid", false, "AID");
        public final static Property LatestPost = new Property(2, String.class, "latestPost", false, "LATEST_POST");
    }


    public MessagesStatusDao(DaoConfig config) {
        super(config);
    }
    
    public MessagesStatusDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // No uniqueness constraint is declared, so the database itself accepts several rows with
        // the same uid and aid.
        db.execSQL("CREATE TABLE " + constraint + "\"MESSAGES_STATUS\" (" + //
                "\"UID\" TEXT," + // 0: uid
                "\"AID\" TEXT," + // 1: aid
                "\"LATEST_POST\" TEXT);"); // 2: latestPost
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MESSAGES_STATUS\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, MessagesStatus entity) {
        // Clearing bindings first means a null field leaves its parameter NULL, not the value left
        // from the prior row.
        stmt.clearBindings();
 
        String uid = entity.getUid();
        if (uid != null) {
            // Bind index is ordinal plus one: uid 1, aid 2, latestPost 3.
            stmt.bindString(1, uid);
        }
 
        String aid = entity.getAid();
        if (aid != null) {
            stmt.bindString(2, aid);
        }
 
        String latestPost = entity.getLatestPost();
        if (latestPost != null) {
            stmt.bindString(3, latestPost);
        }
    }

    /** @inheritdoc */
    @Override
    public Void readKey(Cursor cursor, int offset) {
        return null;
    }    

    /** @inheritdoc */
    @Override
    public MessagesStatus readEntity(Cursor cursor, int offset) {
        MessagesStatus entity = new MessagesStatus( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // uid
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // aid
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // latestPost
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, MessagesStatus entity, int offset) {
        // Fills an existing object in place, using the same offsets as the constructor form; null
        // columns set null fields.
        entity.setUid(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setAid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setLatestPost(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
     }
    
    /** @inheritdoc */
    @Override
    protected Void updateKeyAfterInsert(MessagesStatus entity, long rowId) {
        // Returns null because there is no key to set from the row id.
        return null;
    }
    
    /** @inheritdoc */
    @Override
    public Void getKey(MessagesStatus entity) {
        return null;
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        return true;
    }
    
}
