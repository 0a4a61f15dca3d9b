/*
 * Maps AdvertInfo objects to the ADVERT_INFO SQLite table and back for greenDAO's AbstractDao base
 * class, which calls these hooks when it inserts, loads or refreshes rows. Each of the eighteen
 * columns is nullable TEXT. The same column order appears in four places that must stay in step:
 * the Properties ordinals, the CREATE TABLE list, the bind positions in bindValues and the cursor
 * offsets in both readEntity methods. The key type is Void and every key hook returns null, so
 * this class never reads or sets a key for a row.
 */
package com.garteno.niustock.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "ADVERT_INFO".
*/
public class AdvertInfoDao extends AbstractDao<AdvertInfo, Void> {

    /**
     * Keyless table; ID is an ordinary column. DaoService.updateAdvertInfo replaces a row by
     * deleting the rows with its id and inserting it again.
     */
    public static final String TABLENAME = "ADVERT_INFO";

    /**
     * Properties of entity AdvertInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Each Property gives its ordinal, Java type, field name, primary-key flag and column
         * name. The ordinal must equal the column's position in createTable, and the false on
         * every entry matches a table with no primary key. For example, IMG_URL has ordinal 10, is
         * the eleventh column and is bound at parameter 11.
         */
        public final static Property Id = new Property(0, String.class, "id", false, "ID");
        public final static Property Bucket = new Property(1, String.class, "bucket", false, "BUCKET");
        public final static Property CreateTime = new Property(2, String.class, "createTime", false, "CREATE_TIME");
        public final static Property ModifiedTime = new Property(3, String.class, "modifiedTime", false, "MODIFIED_TIME");
        public final static Property IsOnLine = new Property(4, String.class, "isOnLine", false, "IS_ON_LINE");
        public final static Property StartTime = new Property(5, String.class, "startTime", false, "START_TIME");
        public final static Property EndTime = new Property(6, String.class, "endTime", false, "END_TIME");
        public final static Property Desc = new Property(7, String.class, "desc", false, "DESC");
        public final static Property DayStartTime = new Property(8, String.class, "dayStartTime", false, "DAY_START_TIME");
        public final static Property DayEndTime = new Property(9, String.class, "dayEndTime", false, "DAY_END_TIME");
        public final static Property ImgUrl = new Property(10, String.class, "imgUrl", false, "IMG_URL");
        public final static Property OneDayNum = new Property(11, String.class, "oneDayNum", false, "ONE_DAY_NUM");
        public final static Property SaveTime = new Property(12, String.class, "saveTime", false, "SAVE_TIME");
        public final static Property Url = new Property(13, String.class, "url", false, "URL");
        public final static Property IsForceShow = new Property(14, String.class, "isForceShow", false, "IS_FORCE_SHOW");
        public final static Property Title = new Property(15, String.class, "title", false, "TITLE");
        public final static Property ShowCount = new Property(16, String.class, "showCount", false, "SHOW_COUNT");
        public final static Property TodayTime = new Property(17, String.class, "todayTime", false, "TODAY_TIME");
    }


    /**
     * Receives the config registered for this DAO class along with the session, and passes both
     * straight to AbstractDao.
     */
    public AdvertInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // When ifNotExists is true the statement becomes CREATE TABLE IF NOT EXISTS, so running it
        // on a database that already has the table does nothing. When it is false, SQLite raises
        // an error if the table exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // No column has a key, NOT NULL or UNIQUE constraint, so rows with the same ID are
        // accepted. Every value, including times and counts, is stored and returned as text.
        db.execSQL("CREATE TABLE " + constraint + "\"ADVERT_INFO\" (" + //
                "\"ID\" TEXT," + // 0: id
                "\"BUCKET\" TEXT," + // 1: bucket
                "\"CREATE_TIME\" TEXT," + // 2: createTime
                "\"MODIFIED_TIME\" TEXT," + // 3: modifiedTime
                "\"IS_ON_LINE\" TEXT," + // 4: isOnLine
                "\"START_TIME\" TEXT," + // 5: startTime
                "\"END_TIME\" TEXT," + // 6: endTime
                "\"DESC\" TEXT," + // 7: desc
                "\"DAY_START_TIME\" TEXT," + // 8: dayStartTime
                "\"DAY_END_TIME\" TEXT," + // 9: dayEndTime
                "\"IMG_URL\" TEXT," + // 10: imgUrl
                "\"ONE_DAY_NUM\" TEXT," + // 11: oneDayNum
                "\"SAVE_TIME\" TEXT," + // 12: saveTime
                "\"URL\" TEXT," + // 13: url
                "\"IS_FORCE_SHOW\" TEXT," + // 14: isForceShow
                "\"TITLE\" TEXT," + // 15: title
                "\"SHOW_COUNT\" TEXT," + // 16: showCount
                "\"TODAY_TIME\" TEXT);"); // 17: todayTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // When ifExists is true, IF EXISTS is added so dropping a missing table is not an error;
        // when it is false, SQLite fails in that case.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ADVERT_INFO\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, AdvertInfo entity) {
        // Clearing first matters because null fields below are skipped rather than bound. Without
        // it, a reused statement would keep the previous entity's value in that slot. An unbound
        // parameter is NULL in SQLite, so a null field becomes a NULL column.
        stmt.clearBindings();
 
        // Bind positions are 1-based while Property ordinals are 0-based, so each field binds at
        // its ordinal plus one: id (ordinal 0) binds at 1 and todayTime (ordinal 17) at 18.
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        String bucket = entity.getBucket();
        if (bucket != null) {
            stmt.bindString(2, bucket);
        }
 
        String createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindString(3, createTime);
        }
 
        String modifiedTime = entity.getModifiedTime();
        if (modifiedTime != null) {
            stmt.bindString(4, modifiedTime);
        }
 
        String isOnLine = entity.getIsOnLine();
        if (isOnLine != null) {
            stmt.bindString(5, isOnLine);
        }
 
        String startTime = entity.getStartTime();
        if (startTime != null) {
            stmt.bindString(6, startTime);
        }
 
        String endTime = entity.getEndTime();
        if (endTime != null) {
            stmt.bindString(7, endTime);
        }
 
        String desc = entity.getDesc();
        if (desc != null) {
            stmt.bindString(8, desc);
        }
 
        String dayStartTime = entity.getDayStartTime();
        if (dayStartTime != null) {
            stmt.bindString(9, dayStartTime);
        }
 
        String dayEndTime = entity.getDayEndTime();
        if (dayEndTime != null) {
            stmt.bindString(10, dayEndTime);
        }
 
        String imgUrl = entity.getImgUrl();
        if (imgUrl != null) {
            stmt.bindString(11, imgUrl);
        }
 
        String oneDayNum = entity.getOneDayNum();
        if (oneDayNum != null) {
            stmt.bindString(12, oneDayNum);
        }
 
        String saveTime = entity.getSaveTime();
        if (saveTime != null) {
            stmt.bindString(13, saveTime);
        }
 
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(14, url);
        }
 
        String isForceShow = entity.getIsForceShow();
        if (isForceShow != null) {
            stmt.bindString(15, isForceShow);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(16, title);
        }
 
        String showCount = entity.getShowCount();
        if (showCount != null) {
            stmt.bindString(17, showCount);
        }
 
        String todayTime = entity.getTodayTime();
        if (todayTime != null) {
            stmt.bindString(18, todayTime);
        }
    }

    /** @inheritdoc */
    @Override
    public Void readKey(Cursor cursor, int offset) {
        // There is no key column to read, and null is the only value a Void can hold.
        return null;
    }    

    /** @inheritdoc */
    @Override
    public AdvertInfo readEntity(Cursor cursor, int offset) {
        // Column offset + n holds property n, so with offset 0 the title is read from column 15.
        // The offset lets the base class read this entity from a row whose AdvertInfo columns do
        // not start at index 0. The arguments follow the constructor's parameter order, which must
        // match the column order.
        AdvertInfo entity = new AdvertInfo( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // bucket
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // createTime
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // modifiedTime
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // isOnLine
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // startTime
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // endTime
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // desc
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // dayStartTime
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // dayEndTime
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // imgUrl
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // oneDayNum
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // saveTime
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // url
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // isForceShow
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // title
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // showCount
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17) // todayTime
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, AdvertInfo entity, int offset) {
        // Overwrites every field of an existing object from the row and sets a field to null when
        // its column is NULL, so no value from before the call survives.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setBucket(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCreateTime(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setModifiedTime(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setIsOnLine(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setStartTime(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setEndTime(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setDesc(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setDayStartTime(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setDayEndTime(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setImgUrl(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setOneDayNum(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setSaveTime(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setUrl(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setIsForceShow(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setTitle(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setShowCount(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setTodayTime(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
     }
    
    /** @inheritdoc */
    @Override
    protected Void updateKeyAfterInsert(AdvertInfo entity, long rowId) {
        // The SQLite row id from the insert is ignored because AdvertInfo has no field to receive
        // it.
        return null;
    }
    
    /** @inheritdoc */
    @Override
    public Void getKey(AdvertInfo entity) {
        // Returning null gives the base class no key for this entity.
        return null;
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Tells the base class that AdvertInfo entities may be updated.
        return true;
    }
    
}
