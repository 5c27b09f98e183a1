/*
 * Defines the schema of the local SQLite database and lets Android's SQLiteOpenHelper create or
 * rebuild it. Two tables are declared: key-value rows for stored settings, and rows of
 * manufacturer id and name. DataSource opens the database through this helper and reads its table
 * and column names.
 */
package com.rentetix.microatm.datacache;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DataHelper extends SQLiteOpenHelper {
    public static final int DATABASE_VERSION = 1;
    public static final String DATABASE_NAME = "fingpay_microatm";

    public static final String SHARED_PREF_TABLE_NAME = "sharedpreferences";
    public static final String SHARED_PREF_COLUMN_KEY = "KEY";
    public static final String SHARED_PREF_COLUMN_VALUE = "VALUE";
    public static final String[] SHARED_PREF_COLUMNS = {SHARED_PREF_COLUMN_KEY, SHARED_PREF_COLUMN_VALUE};
    public static final String SHARED_PREF_KEY_ID = "SHARED_PREF_KEY_ID";
    /**
     * Nothing in the schema makes KEY unique, so one row per key holds only because
     * DataSource.ShardPreferences.set checks for an existing row before inserting.
     */
    public static final String SHARED_PREF_DATABASE_CREATE = "create table "
            + SHARED_PREF_TABLE_NAME + "(" + SHARED_PREF_KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT," + SHARED_PREF_COLUMN_KEY + " text not null, " + SHARED_PREF_COLUMN_VALUE + " text not null"
            + ");";

    public static final String MICROATM_MANUFACTURER_TABLE_NAME = "MICROATM_MANUFACTURER";
    protected static final String MICROATM_MANUFACTURER_COLUMN_ID = "MICROATM_MANUFACTURER_COLUMN_ID";
    protected static final String MICROATM_MANUFACTURER_COLUMN_NAME = "MICROATM_MANUFACTURER_COLUMN_NAME";
    protected static final String MICROATM_MANUFACTURER_KEY_ID = "MICROATM_MANUFACTURER_KEY_ID";
    /**
     * Both data columns may be null; the autoincrement key is the only constraint.
     */
    public static final String MICROATM_MANUFACTURER_DATABASE_CREATE = "create table "
            + MICROATM_MANUFACTURER_TABLE_NAME + "(" + MICROATM_MANUFACTURER_KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
            + MICROATM_MANUFACTURER_COLUMN_ID + " INTEGER, "
            + MICROATM_MANUFACTURER_COLUMN_NAME + " TEXT "
            + ");";

    public DataHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase database) {
        database.execSQL(SHARED_PREF_DATABASE_CREATE);
        database.execSQL(MICROATM_MANUFACTURER_DATABASE_CREATE);
    }

    /**
     * Any version change drops both tables and recreates them empty, so stored settings and cached
     * manufacturers are lost; with DATABASE_VERSION at 1 this runs only once that constant is
     * raised.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + SHARED_PREF_TABLE_NAME);
        db.execSQL("DROP TABLE IF EXISTS " + MICROATM_MANUFACTURER_TABLE_NAME);
        onCreate(db);
    }
}
