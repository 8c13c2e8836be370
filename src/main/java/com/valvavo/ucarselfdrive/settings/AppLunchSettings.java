/*
 * Plain holder for two launch flags, whether the app has been launched and whether the
 * first-launch guide is finished, both false until Settings copies them in from preferences.
 */
package com.valvavo.ucarselfdrive.settings;

public class AppLunchSettings{

	/**
	 * These are the preference keys that Settings reads and writes for the two flags.
	 */
	public final static String IS_APP_LUNCHED = "is_app_lunched";
	public final static String IS_APP_FIRSTLUNCHGUIDE_FILISHED = "is_app_firstlunchguide_filished";
	private boolean isAppLunched = false;
	private boolean isAppFirstlunchguideFilished = false;

	public AppLunchSettings() {
		super();
	}
	
	public AppLunchSettings(boolean isAppLunched) {
		this.isAppLunched = isAppLunched;
	}
	
	public boolean isAppLunched(){
		return isAppLunched;
	}

	public void setAppLunched(boolean show){
		isAppLunched = show;
	}

	public void setIsAppFirstlunchguideFilished(boolean isAppFirstlunchguideFilished) {
		this.isAppFirstlunchguideFilished = isAppFirstlunchguideFilished;
	}

	public boolean isAppFirstlunchguideFilished() {
		return isAppFirstlunchguideFilished;
	}
}
