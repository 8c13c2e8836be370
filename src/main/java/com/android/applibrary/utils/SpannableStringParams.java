/*
 * Holds one styling range for Utils.getDiffColorString, which clamps the indices to the text,
 * applies color only when it is nonzero, bold only when blob is true and a dip text size only when
 * it is above zero. The three-argument constructor leaves blob false and textSize 0, so such a
 * range gets color alone.
 */
package com.android.applibrary.utils;

/**
 * Utils.getDiffColorString的分段样式：起止下标（不含endIndex）、颜色（0不着色）、是否加粗、字号（dp，0不改）
 */
public class SpannableStringParams {
    private int startIndex;
    private int endIndex;
    private int color;
    /**
     * When true, getDiffColorString adds a bold StyleSpan over the range.
     */
    private boolean blob;
    /**
     * Read as dip because getDiffColorString builds AbsoluteSizeSpan with its dip flag set to
     * true.
     */
    private int textSize;

    public SpannableStringParams() {
    }

    public SpannableStringParams(int startIndex, int endIndex, int color) {
        this.startIndex = startIndex;
        this.endIndex = endIndex;
        this.color = color;
    }

    public int getStartIndex() {
        return startIndex;
    }

    public void setStartIndex(int startIndex) {
        this.startIndex = startIndex;
    }

    public int getEndIndex() {
        return endIndex;
    }

    public void setEndIndex(int endIndex) {
        this.endIndex = endIndex;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public boolean isBlob() {
        return blob;
    }

    public void setBlob(boolean blob) {
        this.blob = blob;
    }

    public int getTextSize() {
        return textSize;
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }
}
