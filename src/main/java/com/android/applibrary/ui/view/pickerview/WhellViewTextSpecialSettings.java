package com.android.applibrary.ui.view.pickerview;

/**
 * How a wheel shows items of the form "text&lt;splitStr&gt;note": the text in the wheel's own
 * colour, then joinStr, then the note in specialColor (e.g. a discount after the month count).
 */
public class WhellViewTextSpecialSettings {
    private boolean isShowSpecial;
    private String splitStr;
    private int specialColor;
    private String joinStr;

    /**
     * Only the first splitStr in an item splits it. A null or empty splitStr, or isShowSpecial
     * false, leaves items drawn as plain text. A null joinStr joins with nothing.
     */
    public WhellViewTextSpecialSettings(boolean isShowSpecial, String splitStr, int specialColor, String joinStr) {
        this.isShowSpecial = isShowSpecial;
        this.splitStr = splitStr;
        this.specialColor = specialColor;
        this.joinStr = joinStr;
    }

    public boolean isShowSpecial() {
        return isShowSpecial;
    }

    public String getSplitStr() {
        return splitStr;
    }

    public int getSpecialColor() {
        return specialColor;
    }

    public String getJoinStr() {
        return joinStr;
    }
}
