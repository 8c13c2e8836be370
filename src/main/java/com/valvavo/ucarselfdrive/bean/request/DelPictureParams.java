/*
 * Holds the image id of a picture-deletion request in the field p1, which getImageId and
 * setImageId read and write.
 */
package com.valvavo.ucarselfdrive.bean.request;

import com.android.applibrary.bean.BaseRequestParams;
import com.android.applibrary.utils.Utils;

/**
 * 删除图片
 */
public class DelPictureParams extends BaseRequestParams
{
    /**
     * 图片id
     */
    public String p1;


    /**
     * If Utils.isEmpty flags p1, the empty string is stored back into p1 before it is returned.
     */
    public String getImageId()
    {
        p1 = Utils.isEmpty(p1) ? "" : p1;
        return p1;
    }

    public void setImageId(String imageId)
    {
        this.p1 = imageId;
    }
}
