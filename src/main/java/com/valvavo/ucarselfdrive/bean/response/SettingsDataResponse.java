/*
 * Wraps a SettingsDatas payload; getData returns the stored reference, null if never set.
 */
package com.valvavo.ucarselfdrive.bean.response;

import com.android.applibrary.bean.BaseResponse;
import com.valvavo.ucarselfdrive.bean.SettingsDatas;

public class SettingsDataResponse extends BaseResponse {
    public SettingsDatas data;

    public SettingsDatas getData() {
        return data;
    }
}
