/*
 * Loads the notice list for the current user and last known location, and passes a non-empty
 * result to the single registered listener. instance() lazily creates one shared object. The
 * listener is read when the response arrives, so it can be set before or after getNotices is
 * called, as long as it is set before the reply comes back.
 */
package com.valvavo.ucarselfdrive.manager;

import com.android.applibrary.bean.LastLocation;
import com.android.applibrary.http.NetworkManager;
import com.android.applibrary.http.ResultCallBack;
import com.android.applibrary.manager.LocationAndMapManager;
import com.valvavo.ucarselfdrive.bean.UserInfo;
import com.valvavo.ucarselfdrive.bean.request.NoticeLisRequest;
import com.valvavo.ucarselfdrive.bean.response.NoticeListResponse;
import com.valvavo.ucarselfdrive.utils.UrlConstants;

public class SystemMessageManager {

    private static SystemMessageManager instance = null;
    /**
     * Only one listener is kept; setting a new one replaces the old.
     */
    private OnNoticeDataLoadedListener onNoticeDataLoadedListener;

    private SystemMessageManager() {

    }

    public static synchronized SystemMessageManager instance() {
        if (instance == null) {
            instance = new SystemMessageManager();
        }
        return instance;
    }

    /**
     * 获取网络数据
     */
    public void getNotices() {
        UserInfo userInfo = UserDataManager.instance().getUserInfo();
        NoticeLisRequest baseRequestParams = new NoticeLisRequest();
        // Coordinates are sent as decimal strings built with String.valueOf.
        LastLocation lastLocation = LocationAndMapManager.instance().getLastLocation();
        baseRequestParams.setLatitude(String.valueOf(lastLocation.getLastLat()));
        baseRequestParams.setLongitude(String.valueOf(lastLocation.getLastLon()));
        baseRequestParams.setUserId(userInfo.getUserId());
        baseRequestParams.setPhone(userInfo.getPhone());
        NetworkManager.instance().doPost(baseRequestParams, UrlConstants.NOTICE_LIST_URL, NoticeListResponse.class, new ResultCallBack<NoticeListResponse>() {
            @Override
            public void onDataReturn(NoticeListResponse data) {
                if (!NetworkManager.instance().isSucess(data)) {
                    return;
                }
                // An empty or missing list is dropped, and the listener is not told that there are
                // no notices.
                if (data.getData() == null || data.getData().isEmpty()) {
                    return;
                }
                if (onNoticeDataLoadedListener != null) {
                    onNoticeDataLoadedListener.onNoticeDataLoaded(data);
                }
            }
        });
    }

    public void setOnNoticeDataLoadedListener(OnNoticeDataLoadedListener onNoticeDataLoadedListener) {
        this.onNoticeDataLoadedListener = onNoticeDataLoadedListener;
    }

    public interface OnNoticeDataLoadedListener {
        void onNoticeDataLoaded(NoticeListResponse data);
    }
}
