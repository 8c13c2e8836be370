package com.android.applibrary.ui.view.pickerview;

/**
 * How a wheel shows items of the form "text&lt;splitStr&gt;drawableResId": the text followed by
 * that drawable (e.g. a discount badge after a package name).
 */
public class WhellViewTexthasImagelSettings {
    private boolean isShowImage;
    private String splitStr;

    /**
     * The part after the first splitStr must parse as an integer resource id. Otherwise only the
     * text is drawn, with no image.
     */
    public WhellViewTexthasImagelSettings(boolean isShowImage, String splitStr) {
        this.isShowImage = isShowImage;
        this.splitStr = splitStr;
    }

    public boolean isShowImage() {
        return isShowImage;
    }

    public String getSplitStr() {
        return splitStr;
    }
}
