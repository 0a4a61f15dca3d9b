/*
 * Maps UserLogin objects to the USER_LOGIN table for greenDAO's AbstractDao. The table has three
 * nullable TEXT columns, and name, password and the current-login flag keep that order across the
 * Properties ordinals, createTable, bindValues and both readEntity methods. The key type is Void,
 * so no key is read, set after insert or returned.
 */
package com.garteno.niustock.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "USER_LOGIN".
*/
public class UserLoginDao extends AbstractDao<UserLogin, Void> {

    /**
     * Keyless table, one row per account that logged in. IS_CURRENT_LOGIN is "1" for the
     * account that auto-login uses and "0" for the others.
     */
    public static final String TABLENAME = "USER_LOGIN";

    /**
     * Properties of entity UserLogin.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinals 0 to 2 match the column order. No property is a primary key, so finding an
         * account means querying on the Name column.
         */
        public final static Property Name = new Property(0, String.class, "name", false, "NAME");
        public final static Property Password = new Property(1, String.class, "password", false, "PASSWORD");
        public final static Property IsCurrentLogin = new Property(2, String.class, "isCurrentLogin", false, "IS_CURRENT_LOGIN");
    }


    public UserLoginDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // With no key or UNIQUE constraint, the same NAME can be inserted more than once. The
        // table also does not limit how many rows hold a given IS_CURRENT_LOGIN value.
        db.execSQL("CREATE TABLE " + constraint + "\"USER_LOGIN\" (" + //
                "\"NAME\" TEXT," + // 0: name
                "\"PASSWORD\" TEXT," + // 1: password
                "\"IS_CURRENT_LOGIN\" TEXT);"); // 2: isCurrentLogin
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USER_LOGIN\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, UserLogin entity) {
        // Clears first so that a null name, password or flag stays NULL instead of keeping the
        // previous entity's binding. Field n binds at parameter n + 1.
        stmt.clearBindings();
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(1, name);
        }
 
        String password = entity.getPassword();
        if (password != null) {
            stmt.bindString(2, password);
        }
 
        String isCurrentLogin = entity.getIsCurrentLogin();
        if (isCurrentLogin != null) {
            stmt.bindString(3, isCurrentLogin);
        }
    }

    /** @inheritdoc */
    @Override
    public Void readKey(Cursor cursor, int offset) {
        return null;
    }    

    /** @inheritdoc */
    @Override
    public UserLogin readEntity(Cursor cursor, int offset) {
        // Column offset + 0 is the name, offset + 1 the password and offset + 2 the flag. The flag
        // arrives as its stored text, such as "1", not as a boolean.
        UserLogin entity = new UserLogin( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // name
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // password
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // isCurrentLogin
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, UserLogin entity, int offset) {
        // Overwrites all three fields in place and sets null for NULL columns.
        entity.setName(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setPassword(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setIsCurrentLogin(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
     }
    
    /** @inheritdoc */
    @Override
    protected Void updateKeyAfterInsert(UserLogin entity, long rowId) {
        // The insert's row id is ignored because there is no key field to fill.
        return null;
    }
    
    /** @inheritdoc */
    @Override
    public Void getKey(UserLogin entity) {
        return null;
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        return true;
    }
    
}
