/*
 * Holds one image path, returned as "" when empty.
 */
package com.valvavo.ucarselfdrive.bean;

import com.android.applibrary.utils.Utils;

import java.io.Serializable;

public class PicUrlBean implements Serializable {

    private String imgPath;

    public String getImgPath() {
        // Stores the "" back into imgPath, so the field changes on a read.
        imgPath = Utils.isEmpty(imgPath)?"":imgPath;
        return imgPath;
    }

    public void setImgPath(String imgPath) {
        this.imgPath = imgPath;
    }
}
