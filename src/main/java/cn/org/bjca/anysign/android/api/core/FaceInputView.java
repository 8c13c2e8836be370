/*
 * Keeps the text as fixed four-character groups, one per written character, so every cursor
 * position is rounded to a group boundary and each delete removes a whole group. The insert/append
 * methods and their face/span variants are plain aliases of each other.
 */
package cn.org.bjca.anysign.android.api.core;

import android.content.Context;
import android.text.Editable;
import android.view.Gravity;
import android.widget.EditText;

/**
 * 逐字书写的输入框：每个字是一段4个字符的占位文本（"face"），上面挂着该字的图片小结；
 * 插入与删除都以4个字符为一组，不接受键盘输入。
 */
class FaceInputView extends EditText {

    static final int GROUP = 4;

    FaceInputView(Context context) {
        super(context);
        setGravity(Gravity.TOP);
        // With no key listener and no soft keyboard, text changes only through the insert, append
        // and delete methods here.
        setKeyListener(null);
        setShowSoftInputOnFocus(false);
        setLongClickable(false);
    }

    /** 光标位置，不在组边界时向后对齐到组边界 */
    int getCursorIndex() {
        int cursor = Math.max(getSelectionStart(), 0);
        // Rounds up: selection 5 gives (5 + 3) / 4 * 4 = 8, and a missing selection of -1 is first
        // clamped to 0.
        return (cursor + GROUP - 1) / GROUP * GROUP;
    }

    int getInputPosition() {
        return getCursorIndex();
    }

    Editable getInputText() {
        return getEditableText();
    }

    void insertSpan(int position, CharSequence face) {
        getEditableText().insert(position, face);
        // Moving the cursor past the inserted group makes the next insert follow it.
        setSelection(position + face.length());
    }

    void insertFace(int position, CharSequence face) {
        insertSpan(position, face);
    }

    void appendSpan(CharSequence face) {
        getEditableText().append(face);
        setSelection(length());
    }

    void appendFace(CharSequence face) {
        appendSpan(face);
    }

    /** 删除光标前的一个字；光标前没有字时返回 false */
    boolean deleteSpan() {
        int cursor = getCursorIndex();
        // With less than one full group before the cursor there is nothing to delete; cursor 8
        // removes chars 4 to 8 and leaves the cursor at 4.
        if (cursor < GROUP) {
            return false;
        }
        getEditableText().delete(cursor - GROUP, cursor);
        setSelection(cursor - GROUP);
        return true;
    }

    boolean deleteFace() {
        return deleteSpan();
    }
}
