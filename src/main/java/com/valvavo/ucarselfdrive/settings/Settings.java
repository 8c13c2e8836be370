/*
 * Process-wide singleton that loads the facility filter from the first row of the SQLite settings
 * table and the launch flags from preferences, and also keeps flags for location and operator-id
 * updates. Callers must run init once with a Context before instance, which returns null until
 * then. Setters for the stored parts write to storage first and then reload, so the in-memory
 * holders match what was written. The remaining flags live only in memory for the life of the
 * instance.
 */
package com.valvavo.ucarselfdrive.settings;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.android.applibrary.db.DbConstants;
import com.android.applibrary.db.SqliteUtils;
import com.android.applibrary.utils.PreferencesUtils;

public class Settings {

	private static Settings settings;
	private Context context;
	private FacilitiesFilterSettings facilitiesFilterSettings;
	private AppLunchSettings appLunchSettings;
	private boolean hasInitLocationForMainPage = false;
	private boolean shoudDoTeacherLaterInMainPage = false;

	/**
	 * Starts true while the other in-memory flags start false. None of these flags are stored, so
	 * a new process starts from these values again.
	 */
	private boolean shouldUpdateCurrentLocation = true;
	private boolean hasFirstZoomToLocation = false;
	private boolean hasUploadUserInfo = false;
	private boolean hasUpdataOperatorId = false;
	private boolean shouldReupdataOperatorId = false;
	private boolean hasUpdateOperatorIdByLastLocation = false;

	/**
	 * Both holders are built with their defaults before loading, so an empty settings table gets
	 * seeded with showCharge true.
	 */
	private Settings(Context context) {
		this.context = context;
		facilitiesFilterSettings = new FacilitiesFilterSettings();
		appLunchSettings = new AppLunchSettings();
		initFacilitiesFilterSetting();
		initAppLunchSettings();
	}

	public static synchronized void init(Context context) {
		// A second init call keeps the first instance and its Context, and the new Context is
		// ignored.
		if (settings == null) {
			settings = new Settings(context);
		}
	}

	public static synchronized Settings instance() {
		return settings;
	}

	private void initAppLunchSettings() {
		// isFirstLunch holds the stored IS_APP_LUNCHED value as is, with no negation, and that
		// value is passed straight to setAppLunched.
		boolean isFirstLunch = PreferencesUtils.getBoolean(context, AppLunchSettings.IS_APP_LUNCHED);
		boolean isAppFirstLunchGuideFilished = PreferencesUtils.getBoolean(context, AppLunchSettings.IS_APP_FIRSTLUNCHGUIDE_FILISHED);
		appLunchSettings.setAppLunched(isFirstLunch);
		appLunchSettings.setIsAppFirstlunchguideFilished(isAppFirstLunchGuideFilished);
	}
	
	private void initFacilitiesFilterSetting() {
		Cursor cursor = SqliteUtils.getInstance(context).queryFirst(DbConstants.SETTINGS_TABLE);
		// When the cursor is null or has no row, the else branch writes the current in-memory
		// value as the first row. A stored 1 reads as shown, and any other integer reads as false.
		if (cursor != null && cursor.moveToFirst()) {
			facilitiesFilterSettings.setShowCharge(cursor.getInt(cursor.getColumnIndex(DbConstants.SHOW_CHARGE)) == 1);
		} else {
			insertOrUpdateFacilitiesFilter();
		}
	}

	private void insertOrUpdateFacilitiesFilter() {
		ContentValues values = new ContentValues();
		// Booleans are stored as 1 or 0 so that the == 1 check on load reads them back unchanged.
		values.put(DbConstants.SHOW_CHARGE, facilitiesFilterSettings.isShowCharge() ? 1 : 0);
		SqliteUtils.getInstance(context).insertOrUpdateFirst(DbConstants.SETTINGS_TABLE, values);
	}

	public void cleanSettings() {
		ContentValues values = new ContentValues();
		values.put(DbConstants.SHOW_CAR, 1);
		values.put(DbConstants.SHOW_CHARGE, 0);
		values.put(DbConstants.SHOW_PART, 1);
		SqliteUtils.getInstance(context).insertOrUpdateFirst(DbConstants.SETTINGS_TABLE, values);
		// Reloading after the reset leaves showCharge false in memory, which matches the 0 just
		// written.
		initFacilitiesFilterSetting();
	}

	public FacilitiesFilterSettings getFacilitiesFilterSettings() {
		// Returns the live holder. Calling setShowCharge on it changes only memory, and the table
		// is updated only through setFacilitiesFilterSettings.
		return facilitiesFilterSettings;
	}

	public void setFacilitiesFilterSettings(FacilitiesFilterSettings facilitiesFilterSettings) {
		this.facilitiesFilterSettings = facilitiesFilterSettings;
		insertOrUpdateFacilitiesFilter();
	}

	public AppLunchSettings getAppLunchSettings() {
		return appLunchSettings;
	}

	public void setAppLunchSettings(AppLunchSettings appLunchSettings) {
		// Only the launched flag of the argument is saved, and the argument object is not kept.
		// Both flags are then read back from preferences into the existing holder, so the
		// argument's guide flag has no effect.
		PreferencesUtils.putBoolean(context, AppLunchSettings.IS_APP_LUNCHED, appLunchSettings.isAppLunched());
		initAppLunchSettings();
	}

	public void setAppFirstLunchGuideSetting(boolean hasFinished) {
		PreferencesUtils.putBoolean(context, AppLunchSettings.IS_APP_FIRSTLUNCHGUIDE_FILISHED, hasFinished);
		// The holder is reloaded so that getAppLunchSettings reflects the value just stored.
		initAppLunchSettings();
	}

	public boolean isShouldUpdateCurrentLocation() {
		return shouldUpdateCurrentLocation;
	}

	public void setShouldUpdateCurrentLocation(boolean shouldUpdateCurrentLocation) {
		this.shouldUpdateCurrentLocation = shouldUpdateCurrentLocation;
	}

	public boolean isHasFirstZoomToLocation() {
		return hasFirstZoomToLocation;
	}

	public void setHasFirstZoomToLocation(boolean hasFirstZoomToLocation) {
		this.hasFirstZoomToLocation = hasFirstZoomToLocation;
	}

	public boolean isHasUploadUserInfo() {
		return hasUploadUserInfo;
	}

	public boolean isHasUpdataOperatorId() {
		return hasUpdataOperatorId;
	}

	public boolean isShouldReupdataOperatorId() {
		return shouldReupdataOperatorId;
	}

	public boolean hasInitLocationForMainPage() {
		return hasInitLocationForMainPage;
	}

	public void setHasInitLocationForMainPage(boolean hasInitLocationForMainPage) {
		this.hasInitLocationForMainPage = hasInitLocationForMainPage;
	}

	public void setShouldReupdataOperatorId(boolean shouldReupdataOperatorId) {
		this.shouldReupdataOperatorId = shouldReupdataOperatorId;
	}

	public void setHasUpdataOperatorId(boolean hasUpdataOperatorId) {
		this.hasUpdataOperatorId = hasUpdataOperatorId;
	}

	public void setHasUploadUserInfo(boolean hasUploadUserInfo) {
		this.hasUploadUserInfo = hasUploadUserInfo;
	}

	public boolean isHasUpdateOperatorIdByLastLocation() {
		return hasUpdateOperatorIdByLastLocation;
	}

	public void setHasUpdateOperatorIdByLastLocation(boolean hasUpdateOperatorIdByLastLocation) {
		this.hasUpdateOperatorIdByLastLocation = hasUpdateOperatorIdByLastLocation;
	}

	public boolean shoudDoTeacherLaterInMainPage() {
		return shoudDoTeacherLaterInMainPage;
	}

	public void setShoudDoTeacherLaterInMainPage(boolean shoudDoTeacherLaterInMainPage) {
		this.shoudDoTeacherLaterInMainPage = shoudDoTeacherLaterInMainPage;
	}
}
