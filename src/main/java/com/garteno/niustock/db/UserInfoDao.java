/*
 * Maps UserInfo objects to the seven-column USER_INFO table for greenDAO's AbstractDao, which
 * calls bindValues on insert and the readEntity methods when loading or refreshing. Only the seven
 * String fields passed to the UserInfo constructor are bound or read here; other state on the
 * object is not. Column order must match across the Properties ordinals, createTable, the bind
 * positions and the cursor offsets. The key type is Void, so every key hook returns null.
 */
package com.garteno.niustock.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "USER_INFO".
*/
public class UserInfoDao extends AbstractDao<UserInfo, Void> {

    /**
     * Keyless table. DaoService.insertUserInfo empties it before each insert, so it holds at most
     * the one logged-in user. The stocklist and cookie map of UserInfo are not columns.
     */
    public static final String TABLENAME = "USER_INFO";

    /**
     * Properties of entity UserInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinals 0 to 6 equal the column positions in createTable and the bind positions minus
         * one; false marks each property as not a primary key.
         */
        public final static Property Uid = new Property(0, String.class, "uid", false, "UID");
        public final static Property Alias = new Property(1, String.class, "alias", false, "ALIAS");
        public final static Property Avatar = new Property(2, String.class, "avatar", false, "AVATAR");
        public final static Property Level = new Property(3, String.class, "level", false, "LEVEL");
        public final static Property Company = new Property(4, String.class, "company", false, "COMPANY");
        public final static Property Fields = new Property(5, String.class, "fields", false, "FIELDS");
        public final static Property Education = new Property(6, String.class, "education", false, "EDUCATION");
    }


    public UserInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // All columns are nullable TEXT with no key or uniqueness constraint, so the table allows
        // any number of rows, including two with the same UID. LEVEL is also stored as text.
        db.execSQL("CREATE TABLE " + constraint + "\"USER_INFO\" (" + //
                "\"UID\" TEXT," + // 0: uid
                "\"ALIAS\" TEXT," + // 1: alias
                "\"AVATAR\" TEXT," + // 2: avatar
                "\"LEVEL\" TEXT," + // 3: level
                "\"COMPANY\" TEXT," + // 4: company
                "\"FIELDS\" TEXT," + // 5: fields
                "\"EDUCATION\" TEXT);"); // 6: education
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USER_INFO\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, UserInfo entity) {
        // Needed because null fields are skipped. Without it, a reused statement would still carry
        // the previous user's value in that parameter, whereas a parameter that was never bound is
        // NULL.
        stmt.clearBindings();
 
        // The parameter index is the ordinal plus one; for example, level (ordinal 3) binds at 4
        // and education (ordinal 6) at 7.
        String uid = entity.getUid();
        if (uid != null) {
            stmt.bindString(1, uid);
        }
 
        String alias = entity.getAlias();
        if (alias != null) {
            stmt.bindString(2, alias);
        }
 
        String avatar = entity.getAvatar();
        if (avatar != null) {
            stmt.bindString(3, avatar);
        }
 
        String level = entity.getLevel();
        if (level != null) {
            stmt.bindString(4, level);
        }
 
        String company = entity.getCompany();
        if (company != null) {
            stmt.bindString(5, company);
        }
 
        String fields = entity.getFields();
        if (fields != null) {
            stmt.bindString(6, fields);
        }
 
        String education = entity.getEducation();
        if (education != null) {
            stmt.bindString(7, education);
        }
    }

    /** @inheritdoc */
    @Override
    public Void readKey(Cursor cursor, int offset) {
        return null;
    }    

    /** @inheritdoc */
    @Override
    public UserInfo readEntity(Cursor cursor, int offset) {
        // Reads column offset + n into constructor argument n, so with offset 0 the level comes
        // from column 3. Objects built this way have a null stocklist and cookie map.
        UserInfo entity = new UserInfo( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // uid
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // alias
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // avatar
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // level
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // company
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // fields
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6) // education
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, UserInfo entity, int offset) {
        // Refreshes an existing object column by column and writes null wherever the column is
        // NULL. Fields that are not columns keep whatever they held.
        entity.setUid(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setAlias(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setAvatar(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setLevel(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCompany(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setFields(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setEducation(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
     }
    
    /** @inheritdoc */
    @Override
    protected Void updateKeyAfterInsert(UserInfo entity, long rowId) {
        // The row id is dropped because UserInfo has no field to receive it.
        return null;
    }
    
    /** @inheritdoc */
    @Override
    public Void getKey(UserInfo entity) {
        return null;
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        return true;
    }
    
}
