package com.garteno.niustock.db;

/**
 * DBConstant.
 */
public class DBConstant {
    /**
     * db's name
     */
    public final static String DATABASE_NAME = "niustock_db";


}
