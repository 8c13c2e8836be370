/*
 * Request parameters carrying the feedback text in idea. Empty or null text is accepted here.
 */
package com.valvavo.ucarselfdrive.bean.request;

import com.android.applibrary.bean.BaseRequestParams;

/**
 * 提交意见反馈
 */
public class FeedBackRequest extends BaseRequestParams {
    public String idea;

    public void setIdea(String idea) {
        this.idea = idea;
    }
}
