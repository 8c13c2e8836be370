/*
 * Keeps one picture as an in-memory Bitmap, a remote URL and a local path. The two path getters
 * write "" back into an empty field, while the Bitmap is returned as set and may be null. Unlike
 * the other beans, it does not implement Serializable.
 */
package com.valvavo.ucarselfdrive.bean;

import android.graphics.Bitmap;

import com.android.applibrary.utils.Utils;

public class ErrorPicBean {

    private Bitmap bitmap;
    private String picUrl;
    private String localPath;

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public String getPicUrl() {
        picUrl=Utils.isEmpty(picUrl)? "":picUrl;
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getLocalPath() {
        localPath=Utils.isEmpty(localPath)? "":localPath;
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }
}
