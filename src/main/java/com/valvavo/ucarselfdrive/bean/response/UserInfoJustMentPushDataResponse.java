package com.valvavo.ucarselfdrive.bean.response;

import com.android.applibrary.bean.UmMessageDataBase;

import java.io.Serializable;

/**
 * Umeng push of type "4": the user's data changed; status 1 means the user info must be reloaded.
 */
public class UserInfoJustMentPushDataResponse extends UmMessageDataBase {
    private MessageEntity message;

    public MessageEntity getMessage() {
        return message;
    }

    public static class MessageEntity implements Serializable {
        /**
         * A primitive int, so a missing status reads as 0, which is not the reload value 1.
         */
        private int status;

        public int getStatus() {
            return status;
        }
    }
}
