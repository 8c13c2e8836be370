/*
 * Describes an advertisement and turns its raw text fields into typed answers: whether to show it,
 * which AdType it is, how long to count down, and whether the current time is still before its
 * expiry. Raw getters and setters for the same fields sit alongside. localSavePath is a plain
 * field with no derived logic.
 */
package com.valvavo.ucarselfdrive.bean;

import android.text.TextUtils;

import com.android.applibrary.utils.TimeUtils;
import com.android.applibrary.utils.Utils;

public class AdvertisementData
{

    private String p1;  //1 展示广告, 0 不展示
    private String p2; //1 图片 , 2 GIF动图 ,3 视频
    private String p3;  //一个int类型字符串. 倒计时时间
    private String localSavePath; // 本地存储路径
    private String p5;//图片视频下载地址
    private String p4; //需要点击跳转跳转到H5页面.需要根据接口返回的连接生成pushbean.然后跳转注意处理.
    private String p6; // 过期时间

    public enum AdType
    {
        DEFAULT,
        IMAGE,
        GIF,
        VIDEO
    }

    public boolean isShowAD()
    {
        // Only "1" shows the ad. TextUtils.isEmpty treats null and "" as empty, so both give
        // false.
        return !TextUtils.isEmpty(p1) && "1".equals(p1);
    }

    public AdType getAdType()
    {
        // Each branch tests p2 against one code: "1" gives IMAGE, "2" gives GIF and "3" gives
        // VIDEO. Null, "" or any other text falls through to DEFAULT.
        if (!TextUtils.isEmpty(p2) && "1".equals(p2))
        {
            return AdType.IMAGE;
        } else if (!TextUtils.isEmpty(p2) && "2".equals(p2))
        {
            return AdType.GIF;
        } else if (!TextUtils.isEmpty(p2) && "3".equals(p2))
        {
            return AdType.VIDEO;
        } else
        {
            return AdType.DEFAULT;
        }
    }

    public long getCountDownSec()
    {
        // p3 is multiplied by 1000, so "3" gives 3000. An empty p3 gives the 5000 default, and
        // non-numeric text makes Long.parseLong throw NumberFormatException to the caller.
        if (!TextUtils.isEmpty(p3))
        {
            return Long.parseLong(p3) * 1000;
        }
        return 5000;
    }

    public String getDetialUrl()
    {
        return !TextUtils.isEmpty(p4) ? p4 : "";
    }

    public String getMediaDownloadUrl()
    {
        return !TextUtils.isEmpty(p5) ? p5 : "";
    }

    public String getLocalSavePath()
    {
        return localSavePath;
    }

    public void setLocalSavePath(String localSavePath)
    {
        this.localSavePath = localSavePath;
    }

    public String getIshowAd()
    {
        return p1;
    }

    public void setShowAd(String showAd)
    {
        p1 = showAd;
    }

    public String getAdtyp()
    {
        return p2;
    }

    public void setAdType(String adType)
    {
        p2 = adType;
    }

    public String getAdTime()
    {
        return p3;
    }

    public void setAdTime(String adTime)
    {
        p3 = adTime;
    }

    public void setAdDetailUrl(String adDetailUrl)
    {
        p4 = adDetailUrl;
    }

    public void setAdDownloadUrl(String addownloadUrl)
    {
        p5 = addownloadUrl;
    }


    public boolean isInVaildTimeRange()
    {
        // An empty p6 gives false. Otherwise the text from TimeUtils.dateToStamp is parsed as a
        // long and compared with System.currentTimeMillis(), and a stamp equal to or later than
        // now gives true. Any exception from conversion or parsing is printed and also ends in
        // false.
        if (!Utils.isEmpty(p6))
        {
            try
            {
                long adexpiredStam = Long.parseLong(TimeUtils.dateToStamp(p6));
                long currentTimeMillis = System.currentTimeMillis();
                if (adexpiredStam>=currentTimeMillis)
                {
                    return  true;
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        return false;
    }

    public String getExpiredTime()
    {
        return p6;
    }

    public void setExpiredTime(String expiredTime)
    {
        p6 = expiredTime;
    }
}
