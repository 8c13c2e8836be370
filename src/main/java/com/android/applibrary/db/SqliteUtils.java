/*
 * Lazily created singleton that opens a writable database through DbHelper once and runs
 * table-level insert, query, update and delete on it, each under a lock on the instance. Where
 * clauses are built from column names joined by a caller-given AND or OR, with the values bound
 * from a parallel args array. update and insertOrUpdateFirst fall back to insert when no row
 * matched.
 */
package com.android.applibrary.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.android.applibrary.utils.LogUtils;

public class SqliteUtils {
    private DbHelper dbHelper;
    private SQLiteDatabase db;

    private static volatile SqliteUtils instance;

    private SqliteUtils(Context context) {
        dbHelper = new DbHelper(context);
        db = dbHelper.getWritableDatabase();
    }

    /**
     * Double-checked locking on a volatile field, so only the first call's context opens the
     * database.
     */
    public static SqliteUtils getInstance(Context context) {
        if (instance == null) {
            synchronized (SqliteUtils.class) {
                if (instance == null) {
                    instance = new SqliteUtils(context) ;
                }
            }
        }
        return instance ;
    }

    public SQLiteDatabase getDb() {
        return this.db;
    }

    public void insert(String table,ContentValues contentValues) {
        synchronized (this) {
            db.insert(table, "", contentValues);
        }
    }

    public Cursor queryAll(String table,String orderByKey,int orderBy) {
        synchronized (this) {
            // orderBy 0 sorts descending and any other value ascending; for example ("poi_id", 1)
            // gives "poi_id asc".
            String orderBy_ = orderByKey + (orderBy == 0 ? " desc" : " asc");
            return db.query(table, new String[]{"*"}, "", new String[]{}, "", "", orderBy_);
        }
    }

    public Cursor queryFirst(String table) {
        synchronized (this) {
            // Reads the row with _id 1, the single row that insertOrUpdateFirst maintains.
            return db.query(table, new String[]{"*"}, "_id=?", new String[]{"1"}, "", "", "");
        }
    }

    public void insertOrUpdateFirst(String table,ContentValues contentValues) {
        synchronized (this) {
            int count = db.update(table, contentValues, "_id=?",new String[]{"1"});
            if (count == 0) {
                insert(table, contentValues);
            }
        }
    }
    /**
     * args must hold one value per entry in wheres, in the same order.
     */
    public void update(String table,String[] wheres,String[] args,String andOr,ContentValues contentValues) {
        LogUtils.i("settings_", "update");
        synchronized (this) {
            int count = db.update(table, contentValues, getSqliteWhereString(wheres,andOr), args);
            if (count == 0) {
                 LogUtils.i("settings_", "insert");
                insert(table,contentValues);
            }
        }
    }

    public void delete(String table,String[] wheres,String[] args,String andOr) {
        synchronized (this) {
            String whereString = getSqliteWhereString(wheres, andOr);
            db.delete(table, whereString, args);
        }
    }


    /**
     * For example, wheres {"a","b"} with andOr "AND" gives "a=? AND b=?". A null or empty wheres
     * gives "", which SQLiteDatabase treats as no WHERE clause, so update and delete then affect
     * every row.
     */
    private String getSqliteWhereString(String[] wheres,String andOr) {
        String whereString = "";
        if (wheres != null && wheres.length > 0) {
            for (int i = 0; i < wheres.length; i++) {
                String key = wheres[i];
                if (wheres.length == (i + 1)) {
                    whereString += key + "=?";
                }else {
                    whereString += key + "=? " + andOr + " ";
                }
            }
        }
        return whereString ;
    }
}
