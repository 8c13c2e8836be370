/*
 * Wraps a list of messages, each holding a title, content and time as strings.
 */
package com.valvavo.ucarselfdrive.bean.response;

import com.android.applibrary.bean.BaseResponse;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One page of the user's personal messages, shown by MessageAdapter.
 */
public class MessageListsResponse extends BaseResponse {
    public ArrayList<MessageInfo> data;

    public ArrayList<MessageInfo> getData() {
        return data;
    }

    /**
     * Fields are private with getters only, so they are filled by direct field writing; time stays
     * text, so any parsing or formatting happens in the caller.
     */
    public static class MessageInfo implements Serializable {
        private String title;
        private String content;
        private String time;

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getTime() {
            return time;
        }
    }
}
