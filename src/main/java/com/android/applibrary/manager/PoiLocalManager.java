/*
 * Reads and clears the rows of the local history poi table through SqliteUtils. A lazily created
 * singleton holds the context used for every query.
 */
package com.android.applibrary.manager;

import android.content.Context;
import android.database.Cursor;

import com.android.applibrary.bean.PoiInfo;
import com.android.applibrary.db.DbConstants;
import com.android.applibrary.db.SqliteUtils;

import java.util.ArrayList;

/**
 * 本地保存的 poi（搜索历史及家、公司、常用地址）
 */
public class PoiLocalManager {
    private static PoiLocalManager poiLocalManager;
    private final Context context;

    private PoiLocalManager(Context context) {
        // Falls back to the given context when getApplicationContext returns null.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /**
     * Only the first caller's context is kept; the contexts of later calls are ignored.
     */
    public static synchronized PoiLocalManager instance(Context context) {
        if (poiLocalManager == null) {
            poiLocalManager = new PoiLocalManager(context);
        }
        return poiLocalManager;
    }

    /**
     * All stored poi rows, newest first.
     */
    public ArrayList<PoiInfo> getHistroyPoi() {
        ArrayList<PoiInfo> poiInfos = new ArrayList<>();
        // queryAll receives the _ID column and 0, which set the order of the rows returned.
        Cursor cursor = SqliteUtils.getInstance(context).queryAll(DbConstants.HISTORY_POI_TABLE, DbConstants._ID, 0);
        try {
            // A null cursor gives an empty list. Each row becomes one PoiInfo, and the cursor is
            // closed in finally even if a column lookup throws.
            while (cursor != null && cursor.moveToNext()) {
                // The fields are passed as id, type, title, address, lat, lon and the favorite
                // flag as an int.
                poiInfos.add(new PoiInfo(
                        cursor.getString(cursor.getColumnIndexOrThrow(DbConstants.POI_ID)),
                        cursor.getInt(cursor.getColumnIndexOrThrow(DbConstants.POI_TYPE)),
                        cursor.getString(cursor.getColumnIndexOrThrow(DbConstants.POI_TITLE)),
                        cursor.getString(cursor.getColumnIndexOrThrow(DbConstants.POI_ADDRESS)),
                        cursor.getDouble(cursor.getColumnIndexOrThrow(DbConstants.POI_LAT)),
                        cursor.getDouble(cursor.getColumnIndexOrThrow(DbConstants.POI_LON)),
                        cursor.getInt(cursor.getColumnIndexOrThrow(DbConstants.POI_FAVORITE))));
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return poiInfos;
    }

    /**
     * 清除本地保存的 poi（退出登录时）
     */
    public void cleanData() {
        // Passes no selection, so the whole table is targeted, including home, company and common
        // address entries as well as search history.
        SqliteUtils.getInstance(context).delete(DbConstants.HISTORY_POI_TABLE, null, null, "");
    }
}
