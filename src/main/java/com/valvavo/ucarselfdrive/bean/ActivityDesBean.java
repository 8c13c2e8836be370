/*
 * Pairs an image link p2_1 with a list p2_2 of ActivityStatusBean entries, both settable.
 */
package com.valvavo.ucarselfdrive.bean;

import com.android.applibrary.utils.Utils;

import java.io.Serializable;
import java.util.ArrayList;

public class ActivityDesBean implements Serializable
{

    private String p2_1; // 详情页活动图片链接
    private ArrayList<ActivityStatusBean> p2_2; // 活动列表

    public String getActivityImgUrl()
    {
        // An empty link, as judged by Utils.isEmpty, is replaced by "" and stored back.
        // getActivitList does no such normalization and may return null.
        p2_1 = Utils.isEmpty(p2_1) ? "" : p2_1;
        return p2_1;
    }

    public void setP2_1(String p2_1)
    {
        this.p2_1 = p2_1;
    }

    public ArrayList<ActivityStatusBean> getActivitList()
    {
        return p2_2;
    }

    public void setP2_2(ArrayList<ActivityStatusBean> p2_2)
    {
        this.p2_2 = p2_2;
    }
}
