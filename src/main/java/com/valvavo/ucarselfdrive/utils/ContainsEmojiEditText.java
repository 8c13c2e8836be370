/*
 * Appends one InputFilter to the EditText's existing filters from every constructor. Typed or
 * pasted text then loses each UTF-16 unit that isEmojiCharacter flags, and a toast explains why;
 * text without flagged units passes through untouched.
 */
package com.valvavo.ucarselfdrive.utils;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.AttributeSet;
import android.widget.EditText;

import com.android.applibrary.utils.ToastUtils;

/**
 * 不允许输入表情符号的输入框：输入或粘贴的表情被去掉并提示
 */
public class ContainsEmojiEditText extends EditText {

    public ContainsEmojiEditText(Context context) {
        super(context);
        addEmojiFilter();
    }

    public ContainsEmojiEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        addEmojiFilter();
    }

    public ContainsEmojiEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        addEmojiFilter();
    }

    private void addEmojiFilter() {
        // Existing filters, such as a maxLength set in XML, are copied so the new filter is added
        // rather than replacing them.
        InputFilter[] oldFilters = getFilters();
        InputFilter[] filters = new InputFilter[oldFilters.length + 1];
        System.arraycopy(oldFilters, 0, filters, 0, oldFilters.length);
        filters[oldFilters.length] = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // kept stays null until the first flagged unit, then starts as the clean prefix;
                // for example, a, U+2600, b yields "ab".
                StringBuilder kept = null;
                for (int i = start; i < end; i++) {
                    char c = source.charAt(i);
                    if (isEmojiCharacter(c)) {
                        if (kept == null) {
                            kept = new StringBuilder(source.subSequence(start, i));
                        }
                    } else if (kept != null) {
                        kept.append(c);
                    }
                }
                if (kept == null) {
                    // Null tells Android to accept the inserted text as is, which avoids a copy.
                    return null;
                }
                ToastUtils.show(getContext(), "不支持输入表情");
                return kept.toString();
            }
        };
        setFilters(filters);
    }

    /**
     * Any surrogate half counts, so every character outside the Basic Multilingual Plane is
     * removed, not only emoji.
     */
    private static boolean isEmojiCharacter(char c) {
        return Character.isSurrogate(c)
                || (c >= 0x2600 && c <= 0x27BF)
                || (c >= 0x2B00 && c <= 0x2BFF)
                || (c >= 0xFE00 && c <= 0xFE0F)
                || c == 0x200D || c == 0x20E3;
    }
}
