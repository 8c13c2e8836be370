/*
 * Downloads the user's settings and emergency contact from the server and caches them locally.
 * Service phone numbers and the emergency contact go to preferences, while the home, common and
 * company addresses become rows of the POI history table keyed by their type codes 3, 2 and 4. The
 * single instance must be created with init before getInstance returns anything, and it keeps that
 * first Context for all preference and database access. initSettingsInfo parses each address's
 * coordinate string and calls the matching save method before notifying its listener;
 * initEmegencyInfo stores the contact, which getEmegencyInfo later reads back.
 */
package com.valvavo.ucarselfdrive.manager;

import android.content.ContentValues;
import android.content.Context;
import android.text.TextUtils;

import com.android.applibrary.bean.BaseRequestParams;
import com.android.applibrary.bean.PoiInfo;
import com.android.applibrary.db.DbConstants;
import com.android.applibrary.db.SqliteUtils;
import com.android.applibrary.http.NetworkManager;
import com.android.applibrary.http.ResultCallBack;
import com.android.applibrary.utils.PreferencesUtils;
import com.valvavo.ucarselfdrive.bean.EmergencyContactInfo;
import com.valvavo.ucarselfdrive.bean.SettingsDatas;
import com.valvavo.ucarselfdrive.bean.UserInfo;
import com.valvavo.ucarselfdrive.bean.response.EmergencyContactInfoResponse;
import com.valvavo.ucarselfdrive.bean.response.SettingsDataResponse;
import com.valvavo.ucarselfdrive.utils.UrlConstants;

public class SettingsDataHelp {

    private Context mContext;
    /**
     * Stays null until init runs, because getInstance never creates it.
     */
    private static SettingsDataHelp ourInstance;


    public interface OnSettingsDataUpdateListener {
        void onSettingsDataUpated(SettingsDatas settingsDatas);
    }


    /**
     * Returns null if init has not been called yet.
     */
    public static SettingsDataHelp getInstance() {
        return ourInstance;
    }

    private SettingsDataHelp(Context context) {
        mContext = context;
    }


    /**
     * Synchronized so two threads cannot create two instances; later calls with another Context
     * are ignored, so the first Context passed is kept for the life of the instance.
     */
    public synchronized static void init(Context context) {
        if (ourInstance == null) {
            ourInstance = new SettingsDataHelp(context);
        }
    }


    /**
     * 初始化设置信息
     */
    public void initSettingsInfo(final OnSettingsDataUpdateListener onSettingsDataUpdateListener) {
        // The request body carries only the user id and phone, and the response is handled
        // asynchronously in the callback below.
        UserInfo userInfo = UserDataManager.instance().getUserInfo();
        final BaseRequestParams baseRequestParams = new BaseRequestParams();
        baseRequestParams.setUserId(userInfo.getUserId());
        baseRequestParams.setPhone(userInfo.getPhone());
        NetworkManager.instance().doPost(baseRequestParams, UrlConstants.DOWNLOAD_SETTINGS_URL, SettingsDataResponse.class, new ResultCallBack<SettingsDataResponse>() {
            @Override
            public void onDataReturn(SettingsDataResponse data) {
                // On a failed or empty response nothing is stored and the listener is not
                // notified.
                if (!NetworkManager.instance().isSucess(data)) {
                    return;
                }

                if (data.getData() == null) {
                    return;
                }

                final SettingsDatas settingsDatas = data.getData();
                String severPhone = data.getData().getSeverPhone();
                // Both phone numbers are written without checks, replacing whatever was stored
                // under these keys.
                PreferencesUtils.putString(mContext,
                        "service_phone", severPhone);
                String chPhone = data.getData().getChPhone();
                PreferencesUtils.putString(mContext,
                        "ch_phone", chPhone);

                // Each address is saved only when both its text and its coordinate string are
                // non-empty.
                String homeAddress = settingsDatas.getHomeAddress();
                String commonAddress = settingsDatas.getCommonAddress();
                String companyAddress = settingsDatas.getCompanyAddress();

                // 坐标格式为 "经度,纬度"
                String homeAddressGps = settingsDatas.getHomeAddressGps();
                // Each GPS string is split before the emptiness checks below; a missing string
                // leaves its array null and the matching address is skipped.
                String[] homeGPS = TextUtils.isEmpty(homeAddressGps) ? null : homeAddressGps.split(",");
                String companyAddressGps = settingsDatas.getCompanyAddressGps();
                String[] companyGPS = TextUtils.isEmpty(companyAddressGps) ? null : companyAddressGps.split(",");
                String commonAddressGps = settingsDatas.getCommonAddressGps();
                String[] commonGPS = TextUtils.isEmpty(commonAddressGps) ? null : commonAddressGps.split(",");
                if (!TextUtils.isEmpty(homeAddress) && !TextUtils.isEmpty(homeAddressGps)) {
                    // With a coordinate string "116.40,39.90", index 1 gives 39.90 (latitude) and
                    // index 0 gives 116.40 (longitude), so the two parts are passed in swapped
                    // order. The type argument 3 matches the type saveHomePoi writes. A string
                    // without a comma, or with non-numeric parts, throws here, so no later address
                    // is saved and the listener is not called.
                    PoiInfo poiInfoHome = new PoiInfo("1", 3, homeAddress, homeAddress, Double.parseDouble(homeGPS[1]), Double.parseDouble(homeGPS[0]), 0);
                    saveHomePoi(poiInfoHome);
                }
                if (!TextUtils.isEmpty(commonAddress) && !TextUtils.isEmpty(commonAddressGps)) {
                    // The common address uses type code 2, the same code saveCommonPoi filters on.
                    PoiInfo poiInfoCommon = new PoiInfo("2", 2, commonAddress, commonAddress, Double.parseDouble(commonGPS[1]), Double.parseDouble(commonGPS[0]), 0);
                    saveCommonPoi(poiInfoCommon);
                }
                if (!TextUtils.isEmpty(companyAddress) && !TextUtils.isEmpty(companyAddressGps)) {
                    // The company address uses type code 4, as in saveCompanyPoi.
                    PoiInfo poiInfoCompany = new PoiInfo("3", 4, companyAddress, companyAddress, Double.parseDouble(companyGPS[1]), Double.parseDouble(companyGPS[0]), 0);
                    saveCompanyPoi(poiInfoCompany);
                }
                // The listener is optional and fires only after all three address saves.
                if (onSettingsDataUpdateListener == null || settingsDatas == null) {
                    return;
                }
                onSettingsDataUpdateListener.onSettingsDataUpated(settingsDatas);
            }
        });
    }

    /**
     * 保存默认家地址信息
     *
     * @param poiInfo
     */
    public void saveHomePoi(PoiInfo poiInfo) {
        // Targets the history rows whose POI_TYPE is 3; with a single condition, the "or" joiner
        // has no effect.
        ContentValues contentValues = new ContentValues();
        // 仅普通地址保存id
        if (poiInfo.getPoiType() == 0) {
            contentValues.put(DbConstants.POI_ID, poiInfo.getPoiId());
        }

        // The type column is forced to 3 whatever the incoming poiInfo's own type is, which keeps
        // the written row matching the update condition below.
        contentValues.put(DbConstants.POI_TYPE, 3);
        contentValues.put(DbConstants.POI_TITLE, poiInfo.getPoiTitle());
        contentValues.put(DbConstants.POI_ADDRESS, poiInfo.getPoiAddress());
        contentValues.put(DbConstants.POI_LAT, poiInfo.getPoiLat());
        contentValues.put(DbConstants.POI_LON, poiInfo.getPoiLon());
        // Default address rows are stored as non-favorites.
        contentValues.put(DbConstants.POI_FAVORITE, 0);
        SqliteUtils.getInstance(mContext).update(DbConstants.HISTORY_POI_TABLE,
                new String[]{DbConstants.POI_TYPE},
                new String[]{String.valueOf(3)}, "or", contentValues);
    }

    /**
     * 保存默认公司地址信息
     *
     * @param poiInfo
     */
    public void saveCompanyPoi(PoiInfo poiInfo) {
        // Same row update as saveHomePoi, but for the company address with type 4.
        ContentValues contentValues = new ContentValues();
        // 仅普通地址保存id
        if (poiInfo.getPoiType() == 0) {
            contentValues.put(DbConstants.POI_ID, poiInfo.getPoiId());
        }

        // Forced to 4 so the written row still matches the update condition.
        contentValues.put(DbConstants.POI_TYPE, 4);
        contentValues.put(DbConstants.POI_TITLE, poiInfo.getPoiTitle());
        contentValues.put(DbConstants.POI_ADDRESS, poiInfo.getPoiAddress());
        contentValues.put(DbConstants.POI_LAT, poiInfo.getPoiLat());
        contentValues.put(DbConstants.POI_LON, poiInfo.getPoiLon());
        contentValues.put(DbConstants.POI_FAVORITE, 0);
        SqliteUtils.getInstance(mContext).update(DbConstants.HISTORY_POI_TABLE,
                new String[]{DbConstants.POI_TYPE},
                new String[]{String.valueOf(4)}, "or", contentValues);
    }

    /**
     * 保存默认常用地址信息
     *
     * @param poiInfo
     */
    public void saveCommonPoi(PoiInfo poiInfo) {
        // Same row update pattern for the common address, with type 2.
        ContentValues contentValues = new ContentValues();
        // 仅普通地址保存id
        if (poiInfo.getPoiType() == 0) {
            contentValues.put(DbConstants.POI_ID, poiInfo.getPoiId());
        }

        contentValues.put(DbConstants.POI_TYPE, 2);
        contentValues.put(DbConstants.POI_TITLE, poiInfo.getPoiTitle());
        contentValues.put(DbConstants.POI_ADDRESS, poiInfo.getPoiAddress());
        contentValues.put(DbConstants.POI_LAT, poiInfo.getPoiLat());
        contentValues.put(DbConstants.POI_LON, poiInfo.getPoiLon());
        contentValues.put(DbConstants.POI_FAVORITE, 0);
        SqliteUtils.getInstance(mContext).update(DbConstants.HISTORY_POI_TABLE,
                new String[]{DbConstants.POI_TYPE},
                new String[]{String.valueOf(2)}, "or", contentValues);
    }


    /**
     * Fetches the emergency contact and caches its name, relationship and phone in preferences. It
     * returns nothing, so callers read the contact later through getEmegencyInfo.
     */
    public void initEmegencyInfo() {
        UserInfo userInfo = UserDataManager.instance().getUserInfo();
        final BaseRequestParams baseRequestParams = new BaseRequestParams();
        baseRequestParams.setUserId(userInfo.getUserId());
        baseRequestParams.setPhone(userInfo.getPhone());
        NetworkManager.instance().doPost(baseRequestParams, UrlConstants.EMERGENCY_CONTACT_GET_URL, EmergencyContactInfoResponse.class, new ResultCallBack<EmergencyContactInfoResponse>() {
            @Override
            public void onDataReturn(EmergencyContactInfoResponse data) {
                // A failed or empty response leaves the previously cached contact as it was.
                if (!NetworkManager.instance().isSucess(data)) {
                    return;
                }

                if (data.getData() == null) {
                    return;
                }

                PreferencesUtils.putString(mContext, "emegency_persion_name", data.getData().getUrgentPeople());
                PreferencesUtils.putString(mContext, "emegency_persion_relationship", data.getData().getUrgentRelation());
                PreferencesUtils.putString(mContext, "emegency_persion_phone_number", data.getData().getUrgentPhone());
            }
        });
    }

    /**
     * Builds a new object from preferences on each call; its fields are empty strings when nothing
     * has been cached yet.
     */
    public EmergencyContactInfo getEmegencyInfo() {
        EmergencyContactInfo emergencyContactInfo = new EmergencyContactInfo();
        emergencyContactInfo.setUrgentPeople(PreferencesUtils.getString(mContext, "emegency_persion_name", ""));
        emergencyContactInfo.setUrgentRelation(PreferencesUtils.getString(mContext, "emegency_persion_relationship", ""));
        emergencyContactInfo.setUrgentPhone(PreferencesUtils.getString(mContext, "emegency_persion_phone_number", ""));
        return emergencyContactInfo;
    }
}
