package com.valvavo.ucarselfdrive.bean.response;

import com.android.applibrary.bean.UmMessageDataBase;

import java.io.Serializable;

/**
 * Umeng push of type "2": an order was paid; payStatus "1" is a successful payment.
 */
public class OrderPayPushDataResponse extends UmMessageDataBase {
    private MessageEntity message;

    public MessageEntity getMessage() {
        return message;
    }

    public static class MessageEntity implements Serializable {
        /**
         * Kept as a string, so comparing it with "1" needs equals rather than a numeric check.
         */
        private String payStatus;

        public String getPayStatus() {
            return payStatus;
        }
    }
}
