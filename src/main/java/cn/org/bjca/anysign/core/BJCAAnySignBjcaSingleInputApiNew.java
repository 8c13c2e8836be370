/*
 * Builds the signature screen in code and carries out confirm, cancel and dismiss.
 * showSignatureDialog must run first, since it creates the pad, editor and root view that the
 * other methods read. In Normal mode the result comes from the single pad's crop. In SuperSign
 * mode the editor's IndexedImageSpans are joined in text order, and each character takes 4 text
 * positions for indexing. confirm and cancel tell the listener, clear the input and finish the
 * shared static Activity.
 */
package cn.org.bjca.anysign.core;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.text.Editable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.org.bjca.anysign.Interface.BJCAAnySignOnConfirmListener;
import cn.org.bjca.anysign.config.BJCAAnySignConfigManager;
import cn.org.bjca.anysign.core.UI.BufferedEditText;
import cn.org.bjca.anysign.core.UI.IndexedImageSpan;
import cn.org.bjca.anysign.core.UI.Interface.BJCAAnySignISingleInputApi;
import cn.org.bjca.anysign.core.UI.SignatureInput;
import cn.org.bjca.anysign.core.domain.BJCAAnySignSignInputType;

import java.util.ArrayList;

/**
 * 插件自带的签名板。Normal：整名书写在一块手写板上，确认时可先识别；
 * SuperSign：逐字书写，每字写完生成一个图片小结插入输入框，确认时把各字拼成签名。
 */
public class BJCAAnySignBjcaSingleInputApiNew implements BJCAAnySignISingleInputApi {

    /** 承载签名板的全屏 Activity，确认或取消时结束它 */
    private static Activity myActivity;

    final Context context;
    final BJCAAnySignSignatureObj config;
    BJCAAnySignOnConfirmListener confirmListener;
    SignatureInput input;
    BufferedEditText editor;
    TextView hintView;
    /** 要书写的姓名 */
    final CharSequence inputText;
    /**
     * The expected number of characters is the length of signName, which is 0 when it is null.
     */
    final int maxLength;
    boolean inputLocked;
    boolean isConfirmed;
    String distinguishResult = "";
    ProgressDialog progressDialog;
    Thread networkThread;
    /**
     * The three handlers take this object, so they share its fields such as inputLocked and
     * spanKeys.
     */
    final InputHandler messageHandler = new InputHandler(this);
    final DistinguishResultHandler handler = new DistinguishResultHandler(this);
    final TaskStateHandler dialogHandler = new TaskStateHandler(this);
    final ArrayList<String> spanKeys = new ArrayList<String>();

    private final BJCAAnySignConfigManager configManager;
    private final boolean superSign;
    private View rootView;

    public BJCAAnySignBjcaSingleInputApiNew(Context context, BJCAAnySignSignatureObj config) {
        this.context = context;
        this.config = config;
        this.configManager = BJCAAnySignConfigManager.getInstance(context);
        this.inputText = config.signName == null ? "" : config.signName;
        this.maxLength = inputText.length();
        this.superSign = config.sign_dlg_type == BJCAAnySignSignInputType.SuperSign;
    }

    public static void setMyActivity(Activity activity) {
        myActivity = activity;
    }

    @Override
    public void showSignatureDialog() throws Throwable {
        // Sizes are set in dip and converted to pixels so the pad matches the screen density.
        int padWidth = configManager.dipToPixel(config.single_dialog_width);
        int padHeight = configManager.dipToPixel(config.single_dialog_height);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        hintView = new TextView(context);
        hintView.setTextColor(Color.DKGRAY);
        hintView.setText(titleText());
        if (superSign) {
            root.addView(hintView);
            editor = new BufferedEditText(context);
            editor.setListener(new ConfirmCallbackAdapter(this));
            root.addView(editor, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // In SuperSign mode the pad has half the configured height, with the editor above it
            // holding the finished characters.
            input = newPad(padWidth, padHeight / 2);
            input.setInputListener(new RecognizeRequestListener(this));
            root.addView(input);
            LinearLayout bar = new LinearLayout(context);
            Button confirm = button("确定");
            Button cancel = button("取消");
            ImageButton delete = new ImageButton(context);
            delete.setImageDrawable(configManager.getDelete());
            Button clear = button("重写");
            // One listener serves confirm, cancel and delete and tells them apart by the views
            // passed to it; clear has its own click listener.
            ButtonTouchListener touch = new ButtonTouchListener(this, confirm, cancel, delete);
            confirm.setOnTouchListener(touch);
            cancel.setOnTouchListener(touch);
            delete.setOnTouchListener(touch);
            clear.setOnClickListener(new ClearClickListener(this));
            bar.addView(cancel);
            bar.addView(clear);
            bar.addView(delete);
            bar.addView(confirm);
            root.addView(bar);
        } else {
            RelativeLayout top = new RelativeLayout(context);
            top.addView(hintView);
            ImageButton closeButton = new ImageButton(context);
            closeButton.setImageDrawable(configManager.getClear());
            RelativeLayout.LayoutParams closeParams = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            closeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            top.addView(closeButton, closeParams);
            root.addView(top, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            input = newPad(padWidth, padHeight);
            root.addView(input);
            LinearLayout bar = new LinearLayout(context);
            TextView cancelLabel = button("取消");
            TextView recognizeButton = button("确定");
            bar.addView(cancelLabel);
            bar.addView(recognizeButton);
            root.addView(bar);
            // One shared listener handles the confirm label, the title bar, the close button and
            // the cancel label.
            DialogTouchListener touch = new DialogTouchListener(this, recognizeButton, context, top, closeButton, cancelLabel);
            recognizeButton.setOnTouchListener(touch);
            top.setOnTouchListener(touch);
            closeButton.setOnTouchListener(touch);
            cancelLabel.setOnTouchListener(touch);
        }
        rootView = root;
    }

    private SignatureInput newPad(int width, int height) {
        // Every pad records track data, shows one guide line and takes its pen colour and size
        // from config.
        SignatureInput pad = new SignatureInput(context, configManager, width, height, true, 1, config.antialias);
        pad.setPenColor(config.penColor);
        pad.setPenSize(config.penSize);
        return pad;
    }

    private Button button(String text) {
        Button b = new Button(context);
        b.setText(text);
        b.setGravity(Gravity.CENTER);
        return b;
    }

    /** 标题，titleSpanFromOffset..titleSpanToOffset 之间着色 */
    private CharSequence titleText() {
        String title = config.title != null ? config.title : "请签名：" + inputText;
        SpannableString span = new SpannableString(title);
        // The end offset is made inclusive by the +1 below; toOffset must be positive and less
        // than the title length so the span ends inside the text. For example, from 4 and to 5
        // colours characters 4 and 5.
        if (config.titleSpanToOffset > 0 && config.titleSpanToOffset < title.length()
                && config.titleSpanFromOffset >= 0 && config.titleSpanFromOffset <= config.titleSpanToOffset) {
            span.setSpan(new ForegroundColorSpan(Color.RED), config.titleSpanFromOffset, config.titleSpanToOffset + 1, 0);
        }
        return span;
    }

    @Override
    public View getMySingleView() {
        return rootView;
    }

    @Override
    public View getDoodleView() {
        return input;
    }

    @Override
    public boolean isDrawn() {
        if (superSign) {
            // In SuperSign mode only the text counts as input; strokes still on the pad do not.
            return editor != null && editor.length() > 0;
        }
        return input != null && input.drawn;
    }

    /** 当前手写板上的字，裁到笔迹外框 */
    Bitmap captureSignature() {
        return input.getSignatureBitmap(null);
    }

    /** 清空已写的字与手写板 */
    void clearInput() {
        if (editor != null) {
            // The editor's buffer and visible text are both cleared so they stay in step.
            editor.getBuffer().clear();
            editor.getEditableText().clear();
        }
        spanKeys.clear();
        if (input != null) {
            input.clear();
        }
    }

    /** 按小结在文本中的位置重排索引，每字占4个字符 */
    void refreshSpans() {
        Editable text = editor.getEditableText();
        for (IndexedImageSpan span : text.getSpans(0, text.length(), IndexedImageSpan.class)) {
            // A span starting at text offset 8 gets index 2.
            span.spanIndex = text.getSpanStart(span) / 4;
        }
    }

    /** 光标两侧的小结按位置重新取索引 */
    void resetLineIndex(IndexedImageSpan previous, IndexedImageSpan next) {
        Editable text = editor.getEditableText();
        if (previous != null) {
            previous.spanIndex = text.getSpanStart(previous) / 4;
        }
        if (next != null) {
            next.spanIndex = text.getSpanStart(next) / 4;
        }
    }

    void setConfirming(boolean confirming) {
        // inputLocked is only stored here; the handlers and listeners read it.
        inputLocked = confirming;
    }

    @Override
    public void setOnConfirmListener(BJCAAnySignOnConfirmListener listener) {
        confirmListener = listener;
    }

    @Override
    public void confirm() {
        // With nothing drawn, confirm does nothing and the listener is not called.
        if (!isDrawn()) {
            return;
        }
        // The track string is stored in config before the listener runs, so the listener can read
        // it.
        config.pointStrackString = input.getPointStrackString();
        if (confirmListener != null) {
            confirmListener.onConfirm();
        }
        clearDrawing();
        finishActivity();
    }

    @Override
    public void cancel() {
        if (confirmListener != null) {
            confirmListener.onCancel();
        }
        clearDrawing();
        finishActivity();
    }

    @Override
    public void dismiss() {
        // Unlike confirm and cancel, dismiss leaves the Activity open.
        if (confirmListener != null) {
            confirmListener.onDismiss();
        }
        clearDrawing();
    }

    private void finishActivity() {
        if (myActivity != null) {
            myActivity.finish();
            // Clearing the static reference makes a second finish call do nothing.
            myActivity = null;
        }
    }

    @Override
    public void clearDrawing() {
        if (superSign) {
            clearInput();
        } else if (input != null) {
            input.clear();
        }
    }

    @Override
    public void setAnimation(int resId) {
        if (rootView != null) {
            rootView.startAnimation(AnimationUtils.loadAnimation(context, resId));
        }
    }

    @Override
    public Bitmap getOrignalSignature() throws Throwable {
        return superSign ? joinSpans() : input.getSignatureBitmap(null);
    }

    /**
     * 签名图片按比例缩进签名框 single_width x single_height(dip)，不放大
     */
    @Override
    public Bitmap scaleSignature(float scaleRate) throws Throwable {
        Bitmap orig = getOrignalSignature();
        if (orig == null) {
            return null;
        }
        float boxW = configManager.dipToPixel(config.single_width);
        float boxH = configManager.dipToPixel(config.single_height);
        // The smaller ratio keeps the aspect: a 600x100 image in a 300x100 box gives scale 0.5 and
        // a 300x50 result.
        float scale = Math.min(boxW / orig.getWidth(), boxH / orig.getHeight());
        // An image that already fits is returned as is, never enlarged.
        if (scale >= 1) {
            return orig;
        }
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        return Bitmap.createBitmap(orig, 0, 0, orig.getWidth(), orig.getHeight(), matrix, true);
    }

    /**
     * 逐字签名时各字缩到行高 lineHeight(dip) 后横排拼接
     */
    @Override
    public Bitmap superSignScaleSignature(float lineHeight) throws Throwable {
        if (!superSign) {
            return null;
        }
        Bitmap joined = joinSpans();
        if (joined == null) {
            return null;
        }
        // This can enlarge as well as shrink: a 60 px line height and a 120 px joined image give
        // 0.5, while a 30 px joined image gives 2.
        float scale = configManager.dipToPixel(lineHeight) / (float) joined.getHeight();
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        return Bitmap.createBitmap(joined, 0, 0, joined.getWidth(), joined.getHeight(), matrix, true);
    }

    private Bitmap joinSpans() {
        if (editor == null) {
            // In Normal mode there is no editor, so there is nothing to join.
            return null;
        }
        Editable text = editor.getEditableText();
        IndexedImageSpan[] spans = text.getSpans(0, text.length(), IndexedImageSpan.class);
        if (spans.length == 0) {
            return null;
        }
        // The 4 matches the text positions per character used by refreshSpans.
        return IndexedImageSpan.joinInTextOrder(text, spans, 4);
    }
}
