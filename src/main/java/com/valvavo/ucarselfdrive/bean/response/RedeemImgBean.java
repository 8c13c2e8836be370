/*
 * Carries an image type code and link; reads replace a value that Utils.isEmpty calls empty with
 * an empty string and store it back.
 */
package com.valvavo.ucarselfdrive.bean.response;

import com.android.applibrary.bean.BaseResponse;
import com.android.applibrary.utils.Utils;

public class RedeemImgBean extends BaseResponse {
    /**
     * 活动图片类型
     */
    private String type;
    /**
     * 图片链接
     */
    private String imageUrl;

    /**
     * True only when the stored type equals "0".
     */
    public boolean isNomal() {
        type = Utils.isEmpty(type) ? "" : type;
        return "0".equals(type);
    }

    public void setType(String type) {
        this.type = type;
    }


    public String getImageUrl() {
        imageUrl = Utils.isEmpty(imageUrl) ? "" : imageUrl;
        return imageUrl;
    }

    /**
     * Writes imageUrl, which is the value getImageUrl returns.
     */
    public void setPath(String path) {
        this.imageUrl = path;
    }
}
