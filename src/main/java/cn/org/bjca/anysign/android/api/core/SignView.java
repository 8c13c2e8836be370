/*
 * Builds the comment-writing screen as a vertical layout of one handwriting pad above a button
 * bar, and the constructor picks one of three modes. Copy mode applies when the comment has
 * expected text and is not WhiteBoard type. Recognition mode applies when isdistinguish is set.
 * Otherwise the screen is a plain pad with an eraser button. In copy mode a prompt, a result line,
 * an input field and a rewrite panel are added, and the pad's auto-check callback passes finished
 * characters on. Spans in the input field carry an index that updateSelection and deleteBetween
 * recompute from text position, and getCommentBitmap joins the spans in that order.
 */
package cn.org.bjca.anysign.android.api.core;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.Editable;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.org.bjca.anysign.android.api.Interface.OnConfirmListener;
import cn.org.bjca.anysign.android.api.config.ConfigManager;
import cn.org.bjca.anysign.android.api.core.UI.ButtonPanel;
import cn.org.bjca.anysign.android.api.core.UI.DoodleView;
import cn.org.bjca.anysign.android.api.core.UI.SignPadView;
import cn.org.bjca.anysign.android.api.core.domain.CommentInputType;
import cn.org.bjca.anysign.core.UI.IndexedImageSpan;

/**
 * 批注书写界面（CommentActivity 的内容）。有批注文字且非白板方式时逐字抄写：
 * 每字写完自动生成小结插入输入框（可先识别）；否则在白板上书写，可切换橡皮。
 */
class SignView extends LinearLayout {

    /** 承载本界面的 Activity，关闭时结束它 */
    private static Activity hostActivity;

    final Context context;
    final ConfigManager configManager;
    /**
     * attribute and signConfig are assigned the same comment object, and listener and
     * confirmListener the same listener, so either name of a pair reaches one instance.
     */
    final CommentObj attribute;
    final CommentObj signConfig;
    final OnConfirmListener listener;
    final OnConfirmListener confirmListener;
    final InputMessageHandler inputHandler = new InputMessageHandler(this);
    final ResultMessageHandler resultHandler = new ResultMessageHandler(this);
    /**
     * Never null: a null commitment becomes the empty string, which turns copy mode off.
     */
    final String expectedText;
    /**
     * Number of characters to copy; 0 outside copy mode, so handleAction's prompt check only
     * matters in copy mode.
     */
    final int requiredCount;
    /**
     * All five pad fields refer to one DoodleView after construction.
     */
    DoodleView doodleView;
    DoodleView signPad;
    DoodleView signaturePad;
    DoodleView signatureView;
    DoodleView inputPanel;
    FaceInputView inputView;
    TextView promptView;
    TextView resultView;
    String recognitionResult = "";
    boolean eraserMode;
    boolean confirmPressed;
    boolean confirmed;
    boolean hasResult;

    SignView(Context context, CommentObj comment, ConfigManager configManager, OnConfirmListener listener) {
        super(context);
        this.context = context;
        this.configManager = configManager;
        this.attribute = this.signConfig = comment;
        this.listener = this.confirmListener = listener;
        this.expectedText = comment.commitment == null ? "" : comment.commitment;
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
        // Copy mode needs both a non-WhiteBoard type and non-empty text; a 5-character commitment
        // gives requiredCount 5, while WhiteBoard type or empty text gives 0.
        boolean copyMode = comment.mass_dlg_type != CommentInputType.WhiteBoard && expectedText.length() > 0;
        requiredCount = copyMode ? expectedText.length() : 0;
        // The pad width is word width times words per line, in dip converted to pixels; for
        // example 50 dip times 10 words gives 500 dip. The height is two word rows in copy mode
        // and three otherwise.
        int width = configManager.dipToPixel(comment.mass_word_width * comment.mass_words_in_single_line);
        int height = configManager.dipToPixel(comment.mass_word_height * (copyMode ? 2 : 3));
        doodleView = new DoodleView(context, configManager, width, height, true, copyMode ? 1 : 3, comment.antialias, false);
        doodleView.setPenColor(comment.penColor);
        doodleView.setPenSize(comment.penSize);
        signPad = signaturePad = signatureView = inputPanel = doodleView;
        // The OK and cancel buttons exist in every mode. Cancel is added to the bar first and OK
        // last, so the bar reads cancel, optional delete or eraser, then OK.
        ImageButton ok = imageButton(configManager.getOK()), cancel = imageButton(configManager.getCancel());
        LinearLayout bar = new LinearLayout(context);
        bar.addView(cancel);
        if (copyMode) {
            promptView = new TextView(context);
            resultView = new TextView(context);
            inputView = new FaceInputView(context);
            doodleView.setAutoCheckCallback(new ConfirmListener(this));
            ImageButton delete = imageButton(configManager.getDelete());
            // One touch listener serves OK, cancel and delete, so it can tell them apart by the
            // button instances it holds.
            ButtonTouchListener touch = new ButtonTouchListener(this, ok, cancel, delete);
            ok.setOnTouchListener(touch);
            cancel.setOnTouchListener(touch);
            delete.setOnTouchListener(touch);
            addView(promptView);
            addView(resultView);
            addView(inputView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            bar.addView(delete);
            // Per ButtonPanel, ActionCallback runs after the rewrite button's own listener.
            ButtonPanel panel = new ButtonPanel(context, new ActionCallback(this));
            panel.addButton("重写", new ResetClickListener(this));
            addView(panel);
            // Sets the first prompt immediately; at input position 0 this asks for the first
            // expected character.
            handleAction();
        } else if (comment.isdistinguish) {
            OcrButtonTouchListener touch = new OcrButtonTouchListener(this, ok, configManager, cancel);
            ok.setOnTouchListener(touch);
            cancel.setOnTouchListener(touch);
        } else {
            ImageButton pen = imageButton(configManager.getEraser());
            ToolbarTouchListener touch = new ToolbarTouchListener(this, ok, configManager, pen, cancel);
            ok.setOnTouchListener(touch);
            pen.setOnTouchListener(touch);
            cancel.setOnTouchListener(touch);
            bar.addView(pen);
        }
        // Added after the copy-mode views, so the pad sits below them and above the bar.
        addView(doodleView);
        bar.addView(ok);
        addView(bar);
    }

    static void attachActivity(Activity activity) {
        // Static, so the last attached Activity is shared by every instance until close clears it.
        hostActivity = activity;
    }

    private ImageButton imageButton(android.graphics.drawable.Drawable background) {
        ImageButton button = new ImageButton(context);
        button.setBackgroundDrawable(background);
        return button;
    }

    void close() {
        // close finishes the Activity and nulls the reference, so a second call does nothing.
        if (hostActivity != null) {
            hostActivity.finish();
            hostActivity = null;
        }
    }

    /** 手写板上当前的字 */
    Bitmap captureBitmap() {
        return doodleView.getSignatureBitmap(null);
    }

    /** 按钮面板操作后：清空手写板，提示下一个要写的字 */
    void handleAction() {
        doodleView.clear();
        if (promptView != null) {
            // Each written character takes GROUP positions in the text, so the position divided by
            // GROUP is the next character's index. At 2×GROUP it prompts the third character, and
            // once the index reaches requiredCount it shows the completion text.
            int next = inputView.getInputPosition() / FaceInputView.GROUP;
            promptView.setText(next < requiredCount ? "请书写：" + expectedText.charAt(next) : "输入完成！");
        }
    }

    /** 按小结在文本中的位置重排字序 */
    void updateSelection() {
        Editable text = inputView.getEditableText();
        for (SignPadView span : text.getSpans(0, text.length(), SignPadView.class)) {
            // The index is rederived from the span's current start, so after text edits it follows
            // text order rather than writing order.
            span.index = text.getSpanStart(span) / FaceInputView.GROUP;
        }
    }

    /** 光标两侧的小结按位置重新取字序 */
    void deleteBetween(SignPadView previous, SignPadView next) {
        // Only the two spans next to the cursor are reindexed, and either may be null.
        Editable text = inputView.getEditableText();
        if (previous != null) {
            previous.index = text.getSpanStart(previous) / FaceInputView.GROUP;
        }
        if (next != null) {
            next.index = text.getSpanStart(next) / FaceInputView.GROUP;
        }
    }

    /** 批注图片：逐字抄写时各字按字序横排，白板方式为手写板笔迹 */
    Bitmap getCommentBitmap() {
        // inputView is null outside copy mode, so whiteboard and recognition modes return the pad
        // bitmap.
        if (inputView == null) {
            return doodleView.getSignatureBitmap(null);
        }
        Editable text = inputView.getEditableText();
        SignPadView[] spans = text.getSpans(0, text.length(), SignPadView.class);
        return IndexedImageSpan.joinInTextOrder(text, spans, FaceInputView.GROUP);
    }
}
