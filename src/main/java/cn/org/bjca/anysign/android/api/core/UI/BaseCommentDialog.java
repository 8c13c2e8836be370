/*
 * Dialog holding one handwriting pad whose width is word width times words per line. Its height is
 * word height times attribute.lines for WhiteBoard type, and one line for any other type. The
 * cancel button dismisses and calls onCancel. The confirm button does nothing until the pad has
 * strokes, then dismisses and passes the pad bitmap to onConfirm. Subclasses implement onReady,
 * which runs after each show.
 */
package cn.org.bjca.anysign.android.api.core.UI;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import cn.org.bjca.anysign.android.api.config.ConfigManager;
import cn.org.bjca.anysign.android.api.core.UI.Interface.CommentDialogInterface;
import cn.org.bjca.anysign.android.api.core.domain.CommentInputType;
import cn.org.bjca.anysign.android.api.core.domain.SignDialogAttribute;

/**
 * 批注输入框：一块按 行数 x 每行字数 大小的手写板，确定时把批注图片交给回调
 */
public abstract class BaseCommentDialog extends Dialog {

    protected final CommentInputType inputType;
    protected final DoodleView pad;
    private final CommentDialogInterface.DialogCallback callback;

    public BaseCommentDialog(CommentInputType inputType, Context context, ViewGroup.LayoutParams params,
                             ConfigManager configManager, SignDialogAttribute attribute,
                             CommentDialogInterface.DialogCallback callback) {
        super(context);
        this.inputType = inputType;
        this.callback = callback;
        // For example, WhiteBoard with 3 lines and word height 40 dip gives a 120 dip pad; other
        // types give 40 dip.
        int lines = inputType == CommentInputType.WhiteBoard ? attribute.lines : 1;
        pad = new DoodleView(context, configManager,
                configManager.dipToPixel(attribute.mass_word_width * attribute.mass_words_in_single_line),
                configManager.dipToPixel(attribute.mass_word_height * lines), true, lines, attribute.antialias, false);
        pad.setPenColor(attribute.penColor);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        root.addView(pad);
        // With a null panel callback, only each button's own listener runs.
        ButtonPanel buttons = new ButtonPanel(context, null);
        buttons.addButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (BaseCommentDialog.this.callback != null) {
                    BaseCommentDialog.this.callback.onCancel();
                }
            }
        });
        buttons.addButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without strokes the tap is ignored and the dialog stays open.
                if (!pad.drawn) {
                    return;
                }
                dismiss();
                if (BaseCommentDialog.this.callback != null) {
                    BaseCommentDialog.this.callback.onConfirm(pad.getSignatureBitmap(null));
                }
            }
        });
        root.addView(buttons);
        // Null params fall back to wrap content in both directions.
        setContentView(root, params != null ? params : new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    @Override
    public void show() {
        super.show();
        // Runs after super.show, so the dialog is already showing.
        onReady();
    }

    /** 输入框显示之后调用 */
    public abstract void onReady();
}
