/*
 * Maps EventLog objects to rows of a key-less EVENT_LOG table with three nullable TEXT columns for
 * time, name and type. Table creation and dropping are static so they can run against a database
 * before any session exists. The column order in createTable, the Property ordinals, the bind
 * indexes and the cursor offsets must stay in step: field n is ordinal n, bind index n+1 and
 * cursor column offset+n. Because the table has no primary key, every key hook returns null.
 */
package com.garteno.niustock.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "EVENT_LOG".
*/
public class EventLogDao extends AbstractDao<EventLog, Void> {

    public static final String TABLENAME = "EVENT_LOG";

    /**
     * Properties of entity EventLog.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property EventTime = new Property(0, String.class, "eventTime", false, "EVENT_TIME");
        public final static Property EventName = new Property(1, String.class, "eventName", false, "EVENT_NAME");
        public final static Property EventType = new Property(2, String.class, "eventType", false, "EVENT_TYPE");
    }


    public EventLogDao(DaoConfig config) {
        super(config);
    }
    
    public EventLogDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // Passing true makes creation a no-op when the table is already present, instead of a
        // failure.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"EVENT_LOG\" (" + //
                "\"EVENT_TIME\" TEXT," + // 0: eventTime
                "\"EVENT_NAME\" TEXT," + // 1: eventName
                "\"EVENT_TYPE\" TEXT);"); // 2: eventType
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"EVENT_LOG\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, EventLog entity) {
        // The statement is reused between inserts, so clearing first leaves skipped null fields
        // bound as SQL NULL instead of a previous entity's value.
        stmt.clearBindings();
 
        String eventTime = entity.getEventTime();
        if (eventTime != null) {
            stmt.bindString(1, eventTime);
        }
 
        String eventName = entity.getEventName();
        if (eventName != null) {
            // SQLite bind indexes start at 1, so eventName, ordinal 1, binds at index 2.
            stmt.bindString(2, eventName);
        }
 
        String eventType = entity.getEventType();
        if (eventType != null) {
            stmt.bindString(3, eventType);
        }
    }

    /** @inheritdoc */
    @Override
    public Void readKey(Cursor cursor, int offset) {
        // No key column exists, so no key is read from the cursor.
        return null;
    }    

    /** @inheritdoc */
    @Override
    public EventLog readEntity(Cursor cursor, int offset) {
        // The offset lets the row start at any column of the cursor; a SQL NULL becomes a null
        // field rather than an empty string.
        EventLog entity = new EventLog( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // eventTime
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // eventName
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // eventType
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, EventLog entity, int offset) {
        entity.setEventTime(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setEventName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setEventType(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
     }
    
    /** @inheritdoc */
    @Override
    protected Void updateKeyAfterInsert(EventLog entity, long rowId) {
        // The insert row id is discarded because the entity has no key field to receive it.
        return null;
    }
    
    /** @inheritdoc */
    @Override
    public Void getKey(EventLog entity) {
        return null;
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        return true;
    }
    
}
