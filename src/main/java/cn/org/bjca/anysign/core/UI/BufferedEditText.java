/*
 * An EditText whose visible text mirrors a private buffer that changes only through insertText,
 * appendText and deleteSegment. Each of those rebuilds the view from a copy of the buffer and then
 * notifies the listener. Keyboard input is cut off: the wrapped input connection drops committed
 * text and turns one key release into deleteSegment. Deletes remove groupSize characters ending at
 * a cursor pushed up to a group boundary. A delete away from the end enters delete state, hides
 * the keyboard and counts a pending delete; each insertText pays one back, and at zero edit state
 * returns with the cursor at the end.
 */
package cn.org.bjca.anysign.core.UI;

import android.content.Context;
import android.text.Editable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public final class BufferedEditText extends EditText {

    private InputMethodManager inputMethod;
    private EditState state;
    /**
     * Holds the real content; the view's editable is cleared and refilled from a copy of it after
     * each change, so anything written to the view directly is overwritten on the next insert,
     * append or delete.
     */
    private Editable buffer;

    private int pendingIndex;
    private int textLength;

    /**
     * Rough group tally: insertText adds text.length()/groupSize (9 chars add 2), appendText adds
     * 1 whatever the length, and each successful deleteSegment subtracts 1.
     */
    private int count;
    private int segmentLength;
    /**
     * Deletes made away from the end of the text that still await an insertText; insertText
     * decrements it and restores edit state when it reaches zero.
     */
    private int pendingDeletes;
    /**
     * Width of a delete group; both cursor alignment and deleteSegment step in units of it.
     */
    private int groupSize;

    private DeleteListener listener;     //事件监听器

    public enum EditState {
        STATE_EDIT,
        STATE_DELETE;
    }

    public static interface DeleteListener {
        void onDeleteSegment();
    }

    //忽略输入法提交的文本，删除键抬起时删除一段
    final class DeleteInputConnection extends InputConnectionWrapper {

        private BufferedEditText owner;

        public DeleteInputConnection(
                InputConnection inputconnection, boolean flag) {
            super(inputconnection, false);

            owner = BufferedEditText.this;
        }

        /**
         * Reports success while dropping the text, so keyboard typing never reaches the editable
         * and content enters only through insertText and appendText.
         */
        @Override
        public final boolean commitText(CharSequence charsequence, int i) {
            return true;
        }

        /**
         * Only key code 67 with action 1 calls deleteSegment; code 62 and every other event are
         * consumed with true, so none reach the wrapped connection.
         */
        @Override
        public final boolean sendKeyEvent(KeyEvent event) {
            if (event.getKeyCode() != 62) {
                if (event.getKeyCode() == 67) {
                    if (event.getAction() == 1) {
                        owner.deleteSegment();
                    }
                }
            }
            return true;
        }

    }

    public BufferedEditText(Context context) {
        super(context);
        this.inputMethod = ((InputMethodManager) getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE));
        this.state = EditState.STATE_EDIT;
        this.segmentLength = 9;
        this.count = 0;
        this.groupSize = 4;
        this.buffer = Editable.Factory.getInstance().newEditable("");
        this.pendingDeletes = 0;
        this.textLength = 0;

        //顶部对齐
        setGravity(Gravity.TOP);
        //关闭缺省输入法全屏编辑
        setImeOptions(EditorInfo.IME_FLAG_NO_FULLSCREEN);

        //禁止文本点击效果
        setLongClickable(false);
        setTextIsSelectable(false);
        setFocusable(true);
        // SelectionCallback refuses to create an action mode, so no selection toolbar appears.
        setCustomSelectionActionModeCallback(new SelectionCallback(this));
    }

    /**
     * Sets the same field defaults as the public constructor but keeps the stock long-click and
     * selection behavior.
     */
    private BufferedEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.inputMethod = ((InputMethodManager) getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE));
        this.state = EditState.STATE_EDIT;
        this.segmentLength = 9;
        this.count = 0;
        this.groupSize = 4;
        this.buffer = Editable.Factory.getInstance().newEditable("");
        this.pendingDeletes = 0;
        this.textLength = 0;

        setGravity(Gravity.TOP);
        setImeOptions(EditorInfo.IME_FLAG_NO_FULLSCREEN);
    }

    private static boolean isNeverActive() {
        return false;
    }

    private static boolean isNeverVisible() {
        return false;
    }

    private static boolean isNeverLocked() {
        return false;
    }

    private static boolean isNeverSelected() {
        return false;
    }

    private static boolean isNeverEditable() {
        return false;
    }

    private static boolean isNeverUsed() {
        return false;
    }

    /**
     * Non-positive values are ignored, which keeps getSegmentCount from dividing by zero.
     */
    private void setSegmentLength(int segmentLength) {
        if (segmentLength > 0) this.segmentLength = segmentLength;
    }

    private void setState(EditState state) {
        this.state = state;
    }

    private void setTextLength(int textLength) {
        this.textLength = textLength;
    }

    private EditState getState() {
        return state;
    }

    /**
     * 返回缓冲区副本
     */
    private Editable getBufferCopy() {
        return Editable.Factory.getInstance().newEditable(buffer);
    }

    /**
     * No-op when no listener is set; every insert, append and successful delete calls it after the
     * view is rebuilt.
     */
    private void notifyListener() {
        if (listener != null) listener.onDeleteSegment();
    }

    private DeleteListener getListener() {
        return listener;
    }

    private int getCount() {
        return count;
    }

    /**
     * 得到段数
     */
    private int getSegmentCount() {
        // With segmentLength 9, textLength 20 gives 2 full segments plus a remainder, so 3;
        // textLength 18 gives 2; textLength 5 gives 0, because a partial segment counts only when
        // a full one exists.
        int segs = (textLength / segmentLength);
        boolean flag = (textLength % segmentLength != 0 && segs != 0);
        if (flag) ++segs;
        return segs;
    }

    /**
     * 插入文本
     *
     * @param position     起始插入位置
     * @param text         要插入的字符串
     */
    public final Editable insertText(int position, CharSequence text) {

        // Only whole groups count: 10 characters with group 4 add 2.
        count += (text.length() / groupSize);
        buffer.insert(position, text);

        //刷新输入框视图
        getEditableText().delete(0, getEditableText().length());
        Editable snap = getBufferCopy();
        getEditableText().append(snap);

        //待处理的删除全部补回后，恢复编辑状态，光标移到末尾
        --pendingDeletes;

        boolean flag = (pendingDeletes == 0);
        if (flag) {
            state = EditState.STATE_EDIT;
            setSelection(length());
        } else {
            // While deletes are still outstanding the cursor sits just after the inserted text;
            // inserting 4 chars at 8 puts it at 12.
            setSelection(position + text.length());
        }


        notifyListener();

        return getEditableText();
    }


    /**
     * 追加文本到缓冲区末尾，并置为编辑状态
     *
     * @param charSeq
     */
    public final Editable appendText(CharSequence charSeq) {

        // Forces edit state without touching pendingDeletes.
        ++count;

        state = EditState.STATE_EDIT;
        buffer.append(charSeq);

        getEditableText().delete(0, getEditableText().length());
        getEditableText().append(getBufferCopy());


        notifyListener();

        return getEditableText();
    }

    public final void setListener(DeleteListener listener) {
        this.listener = listener;
    }

    /**
     * Returns whether anything was removed. With the cursor at 5 and text length 12, the aligned
     * cursor is 8, chars 4 to 7 go, and the cursor moves to 4. An aligned cursor below groupSize
     * changes nothing and returns false.
     */
    public final boolean deleteSegment() {

        int alignedCursor = getAlignedCursor();
        boolean flag = (alignedCursor - groupSize >= 0);

        if (flag) {
            --count;
            // Deleting at the end keeps edit state; deleting inside the text switches to delete
            // state, hides the keyboard only on the first such delete, and records one more
            // pending delete.
            if (alignedCursor != length()) {
                //如果当前状态是编辑，就置为删除状态并隐藏键盘
                if (state == EditState.STATE_EDIT) {
                    state = EditState.STATE_DELETE;
                    inputMethod.hideSoftInputFromWindow(getWindowToken(), 2);
                }
                ++pendingDeletes;
            }

            // The range comes from the view's length but is applied to the buffer, relying on the
            // view mirroring the buffer as each method here rebuilds it.
            buffer.delete(alignedCursor - groupSize, alignedCursor);

            Editable snap = getBufferCopy();
            getEditableText().delete(0, getEditableText().length());
            getEditableText().append(snap);

            setSelection(alignedCursor - groupSize);

            notifyListener();

        }

        return flag;

    }

    /**
     * Returns the live buffer, not a copy; changes made through it reach the view only on the next
     * rebuild.
     */
    public final Editable getBuffer() {
        return buffer;
    }

    //光标不在分组边界时后移到下一分组边界，不超过文本末尾
    public final int getAlignedCursor() {
        // Cursor 5 with group 4 moves up by 3 to 8, and cursor 8 stays. With text length 6 the
        // result is clamped to 6, and deleteSegment then removes chars 2 to 5.
        int cursor = getSelectionStart();
        boolean flag = (cursor % groupSize != 0);
        if (flag) cursor += groupSize - (cursor % groupSize);
        return Math.min(cursor, length());
    }

    @Override
    public final InputConnection onCreateInputConnection(
            EditorInfo editorinfo) {
        DeleteInputConnection inputconnection = new DeleteInputConnection(
                super.onCreateInputConnection(editorinfo), false);
        return inputconnection;
    }

    /**
     * Returns true without calling super, so context-menu actions such as cut, copy and paste are
     * consumed and never run.
     */
    @Override
    public final boolean onTextContextMenuItem(int i) {
        return true;
    }


}
