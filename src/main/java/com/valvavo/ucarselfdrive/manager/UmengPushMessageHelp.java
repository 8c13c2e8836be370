/*
 * Registers, once per process, a handler for custom push messages and routes each one by its
 * "type" field. init must run before getInstance returns anything other than null, and the
 * constructor registers the handler right away. Each message that passes the JSON check is parsed
 * once as the base type to read its type, then parsed again into the response class for that type.
 * Type "2" with pay status "1" notifies the order-pay listener, type "1" forwards a login anomaly,
 * and type "4" with status 1 triggers a user info refresh; other types are ignored.
 */
package com.valvavo.ucarselfdrive.manager;

import android.content.Context;

import com.android.applibrary.bean.UmMessageDataBase;
import com.android.applibrary.http.NetworkManager;
import com.android.applibrary.manager.LibListenerManager;
import com.android.applibrary.umengpush.OnMessageBroadCastReceiveListener;
import com.android.applibrary.utils.LogUtils;
import com.valvavo.ucarselfdrive.bean.response.OrderPayPushDataResponse;
import com.valvavo.ucarselfdrive.bean.response.UmengLoginAnomalyResponse;
import com.valvavo.ucarselfdrive.bean.response.UserInfoJustMentPushDataResponse;

public class UmengPushMessageHelp {

    /**
     * Created only by init, so it stays null until init has run.
     */
    private static UmengPushMessageHelp ourInstance;
    /**
     * Static, so it is shared with the anonymous handler below, which passes it to the user info
     * refresh.
     */
    private static Context mContext;

    /**
     * Returns null if init has not been called yet.
     */
    public static UmengPushMessageHelp getInstance() {
        return ourInstance;
    }

    private UmengPushMessageHelp(Context context) {
        mContext = context;
        handlerPushMessage();
    }

    /**
     * Synchronized so that concurrent first calls build one instance and register the handler
     * once; later calls ignore the context they pass.
     */
    public static synchronized void init(Context context) {
        if (null == ourInstance) {
            ourInstance = new UmengPushMessageHelp(context);
        }
    }

    private void handlerPushMessage() {
        LibListenerManager.instance().regestOnMessageBroadCastReceiveListener(new OnMessageBroadCastReceiveListener()
        { //接收到自定义消息回调
            @Override
            public void onMessageBroadCastRecevived(String message) {

                LogUtils.i("message_um","handlerPushMessage message : " + message);

                // Messages that fail the JSON check are dropped without any callback.
                if (NetworkManager.instance().isVaildJsonData(message)) {
                    // The first parse only reads the type field; the full payload is parsed again
                    // below into the class that matches that type.
                    UmMessageDataBase database = NetworkManager.instance().loadUmPushJsonString(message, UmMessageDataBase.class);

                    // These are separate if blocks rather than else-if, but one type string can
                    // match only one of them.
                    if (database.getType().equals("2"))
                    {
                        OrderPayPushDataResponse orderPayPushDataResponse = (OrderPayPushDataResponse) NetworkManager.instance().loadUmPushJsonString(message, OrderPayPushDataResponse.class);

                        // Only a pay status of exactly "1" notifies the listener, and only if one
                        // is registered; any other status is ignored.
                        if (null != ListenerManager.instance().getOnOrderPayPushMessageListener() && orderPayPushDataResponse.getMessage().getPayStatus().equals("1") ) {
                            ListenerManager.instance().getOnOrderPayPushMessageListener().onOrderPaySucessPush();
                        }
                    }

                    if (database.getType().equals("1")) {

                        UmengLoginAnomalyResponse loginAnomalyResponse = (UmengLoginAnomalyResponse) NetworkManager.instance().loadUmPushJsonString(message, UmengLoginAnomalyResponse.class);


                        // Forwards the payload carried in the push to the library-level login
                        // anomaly listener.
                        LibListenerManager.instance().getOnLoginAnomalyListener().OnLoginAnomaly(loginAnomalyResponse.getMessage());
                    }

                    // 如果是type==4，进行更新用户信息
                    if (database.getType().equals("4")) {
                        UserInfoJustMentPushDataResponse pushDataResponse = (UserInfoJustMentPushDataResponse) NetworkManager.instance().loadUmPushJsonString(message, UserInfoJustMentPushDataResponse.class);

                        // Both the parsed response and its message are null-checked before status
                        // is read.
                        if (pushDataResponse != null && pushDataResponse.getMessage() != null) {
                            int status = pushDataResponse.getMessage().getStatus();
                            // Only status 1 triggers a refresh; any other status leaves the stored
                            // profile unchanged.
                            if (1 == status) {
                                // 更新用户信息
                                UserDataHelper.instance(mContext).updateUserInfo(null, false);
                            }
                        }
                    }
                }
            }
        });
    }
}
