/*
 * Process-wide wrapper that sends insert, update, delete, query and observer registration through
 * the application context's ContentResolver. init must run once before any other static method,
 * because each of those calls dereferences the single instance that init creates. updateOrInsert
 * combines update and insert into one upsert.
 */
package com.android.applibrary.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;

public class ContentHelper {

	private static ContentHelper instance = null;

	private Context mContext = null;

	private ContentHelper(Context ctx) {
		// Keeping the application context rather than the one passed in stops the long-lived
		// singleton from holding on to an Activity.
		mContext = ctx.getApplicationContext();
	}


	/**
	 * Synchronized so that concurrent first calls build only one instance; later calls return that
	 * instance and ignore their context argument.
	 */
	public static synchronized ContentHelper init(Context ctx) {
		if (instance == null) {
			instance = new ContentHelper(ctx);
		}
		return instance;
	}

	public static Uri insert(Uri uri, ContentValues values) {
		return instance.mContext.getContentResolver().insert(uri, values);
	}

	public static int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return instance.mContext.getContentResolver().update(uri, values, selection, selectionArgs);
	}

	public static int delete(Uri uri, String selection, String[] selectionArgs) {
		return instance.mContext.getContentResolver().delete(uri, selection, selectionArgs);
	}

	public static Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		return instance.mContext.getContentResolver().query(uri, projection, selection, selectionArgs, sortOrder);
	}

	/**
	 * Inserts only when the update changed zero rows. Class-level synchronization stops two
	 * updateOrInsert callers from both seeing zero and both inserting.
	 */
	public static synchronized void updateOrInsert(Uri uri, ContentValues values, String where, String[] selectionArgs) {
		int ret = update(uri, values, where, selectionArgs);
		if (ret == 0) {
			insert(uri, values);
		}
	}

	public static void registerContentObserver(Uri uri, boolean notifyForDescendents, ContentObserver observer) {
		instance.mContext.getContentResolver().registerContentObserver(uri, notifyForDescendents, observer);
	}

	public static void unregisterContentObserver(ContentObserver observer) {
		instance.mContext.getContentResolver().unregisterContentObserver(observer);
	}
}
