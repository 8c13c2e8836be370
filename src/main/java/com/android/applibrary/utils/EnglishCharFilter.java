/*
 * Counts each character by weight and cuts new input so the weighted total fits.
 */
package com.android.applibrary.utils;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * 按英文字符计长度的输入限制：ASCII字符算1，其他（如汉字）算2，总长不超过maxLength
 */
public class EnglishCharFilter implements InputFilter {
    private final int maxLength;

    public EnglishCharFilter(int maxLength) {
        this.maxLength = maxLength;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // Budget left after the text kept outside the replaced range [dstart, dend).
        int keep = maxLength - (length(dest, 0, dstart) + length(dest, dend, dest.length()));
        if (keep <= 0) {
            return "";
        }
        // Returning null accepts the source unchanged, and returning "" rejects it.
        if (length(source, start, end) <= keep) {
            return null;
        }
        // Keeps the longest prefix that fits. With maxLength 5, dest "abc" and source "中文", keep
        // is 2, so only "中" is kept.
        int index = start;
        while (index < end) {
            keep -= source.charAt(index) < 128 ? 1 : 2;
            if (keep < 0) {
                break;
            }
            index++;
        }
        return source.subSequence(start, index);
    }

    private static int length(CharSequence text, int start, int end) {
        int length = 0;
        for (int i = start; i < end; i++) {
            length += text.charAt(i) < 128 ? 1 : 2;
        }
        return length;
    }
}
