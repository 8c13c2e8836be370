/*
 * Creates the local SQLite database with three tables, using the create statements kept in
 * DbConstants.
 */
package com.android.applibrary.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 建库：设置表、历史POI表、最后定位表（DbConstants中的建表语句）
 */
public class DbHelper extends SQLiteOpenHelper {

    public DbHelper(Context context) {
        // A null cursor factory makes SQLite use its default cursor.
        super(context, DbConstants.DB_NAME, null, DbConstants.DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(DbConstants.CREARE_SETTINGS_TABLE.toString());
        db.execSQL(DbConstants.CREARE_HISTORY_POI_TABLE.toString());
        db.execSQL(DbConstants.CREARE_LAST_LOCATION_TABLE.toString());
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // An upgrade drops all three tables and rebuilds them empty, so stored settings, place
        // history and last location are lost.
        db.execSQL("DROP TABLE IF EXISTS " + DbConstants.SETTINGS_TABLE);
        db.execSQL("DROP TABLE IF EXISTS " + DbConstants.HISTORY_POI_TABLE);
        db.execSQL("DROP TABLE IF EXISTS " + DbConstants.LAST_LOCATION_TABLE);
        onCreate(db);
    }
}
