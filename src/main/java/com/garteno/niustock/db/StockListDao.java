/*
 * Persists StockList objects as single-column rows of a STOCK_LIST table holding only a nullable
 * stock name, with no primary key. DaoService reads all rows to rebuild the saved name list and
 * deletes by the StockName property, so that property's column name must match the one in
 * createTable.
 */
package com.garteno.niustock.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "STOCK_LIST".
*/
public class StockListDao extends AbstractDao<StockList, Void> {

    public static final String TABLENAME = "STOCK_LIST";

    /**
     * Properties of entity StockList.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property StockName = new Property(0, String.class, "stockName", false, "STOCK_NAME");
    }


    public StockListDao(DaoConfig config) {
        super(config);
    }
    
    public StockListDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Without a key or unique constraint, duplicate names are stored as separate rows.
        db.execSQL("CREATE TABLE " + constraint + "\"STOCK_LIST\" (" + //
                "\"STOCK_NAME\" TEXT);"); // 0: stockName
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"STOCK_LIST\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, StockList entity) {
        // Clearing first ensures a null name is inserted as NULL rather than the name bound for an
        // earlier row.
        stmt.clearBindings();
 
        String stockName = entity.getStockName();
        if (stockName != null) {
            stmt.bindString(1, stockName);
        }
    }

    /** @inheritdoc */
    @Override
    public Void readKey(Cursor cursor, int offset) {
        return null;
    }    

    /** @inheritdoc */
    @Override
    public StockList readEntity(Cursor cursor, int offset) {
        StockList entity = new StockList( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0) // stockName
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, StockList entity, int offset) {
        entity.setStockName(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
     }
    
    /** @inheritdoc */
    @Override
    protected Void updateKeyAfterInsert(StockList entity, long rowId) {
        // The row id is dropped since StockList has no key field.
        return null;
    }
    
    /** @inheritdoc */
    @Override
    public Void getKey(StockList entity) {
        // Returns null for every entity, as the table has no key column; DaoService removes rows
        // with query deletes by name instead.
        return null;
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        return true;
    }
    
}
