/*
 * Builds one of two layouts from the object it receives. Copy mode, for a SealCommentObj with text
 * to copy and a non-whiteboard input type, stacks a prompt, a status line, a FaceInputView and a
 * half-height pad with cancel, delete and ok; each written character becomes a SignPadView span in
 * the input, and the span positions give the character order. Otherwise a single full pad is
 * shown, with a pen/eraser toggle for comments only. getSignatureBitmap joins the characters or
 * takes the pad image, then shrinks it to fit the target size; the flags, recognition and results
 * are handled by the handlers and touch listeners given this dialog.
 */
package cn.org.bjca.anysign.android.api.core;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.text.Editable;
import android.text.SpannableString;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.org.bjca.anysign.android.api.Interface.OnConfirmListener;
import cn.org.bjca.anysign.android.api.config.ConfigManager;
import cn.org.bjca.anysign.android.api.core.UI.DoodleView;
import cn.org.bjca.anysign.android.api.core.UI.SignPadView;
import cn.org.bjca.anysign.android.api.core.domain.CommentInputType;

import java.util.Timer;

/**
 * 无网格签章的手写对话框。签章（SealSignObj）在一块手写板上签名；批注（SealCommentObj）
 * 为白板书写，或在有批注文字时逐字抄写（每字写完生成一个小结插入输入框，可先识别）。
 */
class SignInputDialog {

    final Context context;
    final ConfigManager configManager;
    /** 对话框属性：识别开关、识别失败提示、待写字提示的字号与颜色 */
    final CommentObj dialogAttribute = new CommentObj(0, null, null);
    final RecognitionHandler inputHandler = new RecognitionHandler(this);
    final ResultHandler resultHandler = new ResultHandler(this);
    /**
     * copyText stays empty unless a comment supplies one; charCount is its length and decides
     * whether copy mode is used.
     */
    String copyText = "";
    int charCount;
    TextView promptText;
    TextView statusText;
    FaceInputView inputEdit;
    DoodleView inputPad;
    DoodleView writingView;
    DoodleView signatureView;
    /**
     * Flags shared with the touch listeners and handlers; nothing in this class sets them.
     */
    boolean eraserMode;
    boolean confirmClicked;
    boolean confirmed;
    boolean timedOut;
    String recognitionResult = "";
    Thread recognitionThread;
    Timer timeoutTimer;
    OnConfirmListener signListener;

    private final Dialog dialog;
    private final int signWidthPx, signHeightPx;

    SignInputDialog(CommentInputType inputType, Context context, Object signObj, ConfigManager configManager,
                    SignPadView[] cachedSpans, int signWidthPx, int signHeightPx) {
        this.context = context;
        this.configManager = configManager;
        this.signWidthPx = signWidthPx;
        this.signHeightPx = signHeightPx;
        // The 800x600 dp defaults apply to comments and to any other object; only a SealSignObj
        // supplies its own size.
        int penColor = Color.BLACK, width = 800, height = 600;
        if (signObj instanceof SealSignObj) {
            SealSignObj sign = (SealSignObj) signObj;
            dialogAttribute.isdistinguish = sign.isdistinguish;
            dialogAttribute.distinguishErrorText = sign.distinguishErrorText;
            penColor = sign.penColor;
            width = sign.single_dialog_width;
            height = sign.single_dialog_height;
        } else if (signObj instanceof SealCommentObj) {
            SealCommentObj comment = (SealCommentObj) signObj;
            dialogAttribute.isdistinguish = comment.isdistinguish;
            dialogAttribute.distinguishErrorText = comment.distinguishErrorText;
            dialogAttribute.currentEditBarTextSize = comment.currentEditBarTextSize;
            dialogAttribute.currentEditBarTextColor = comment.currentEditBarTextColor;
            penColor = comment.penColor;
            // A null commitment becomes empty text, which later selects the single-pad layout.
            copyText = comment.commitment == null ? "" : comment.commitment;
        }
        charCount = copyText.length();
        int padWidth = configManager.dipToPixel(width), padHeight = configManager.dipToPixel(height);
        dialog = new Dialog(context);
        dialog.setOnDismissListener(new SignDismissListener(this));
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        ImageButton ok = imageButton(configManager.getOK()), cancel = imageButton(configManager.getCancel());
        LinearLayout bar = new LinearLayout(context);
        // Copy mode needs all three: a comment, an input type other than WhiteBoard, and at least
        // one character to copy.
        if (signObj instanceof SealCommentObj && inputType != CommentInputType.WhiteBoard && charCount > 0) {
            promptText = new TextView(context);
            promptText.setOnClickListener(new HintClickListener(this));
            statusText = new TextView(context);
            inputEdit = new FaceInputView(context);
            if (cachedSpans != null) {
                // Restores earlier characters: each becomes a four-character "face" run with the
                // span over all four, appended so the cursor ends after the last.
                for (SignPadView span : cachedSpans) {
                    SpannableString face = new SpannableString("face");
                    face.setSpan(span, 0, FaceInputView.GROUP, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
                    inputEdit.appendSpan(face);
                }
            }
            // The pad is half the configured height because the prompt, status line and input box
            // sit above it.
            inputPad = new DoodleView(context, configManager, padWidth, padHeight / 2, true, 1, false, false);
            inputPad.setPenColor(penColor);
            inputPad.setAutoCheckCallback(new AutoCheckCallbackAdapter(this));
            // Both names point to the same pad in either layout, so code may use whichever it
            // holds.
            writingView = signatureView = inputPad;
            ImageButton delete = imageButton(configManager.getDelete());
            InputButtonTouchListener touch = new InputButtonTouchListener(this, ok, cancel, delete);
            ok.setOnTouchListener(touch);
            cancel.setOnTouchListener(touch);
            delete.setOnTouchListener(touch);
            root.addView(promptText);
            root.addView(statusText);
            root.addView(inputEdit, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            root.addView(inputPad);
            bar.addView(cancel);
            bar.addView(delete);
            // performClick runs the HintClickListener once so the prompt is set before the dialog
            // shows.
            promptText.performClick();
        } else {
            writingView = signatureView = new DoodleView(context, configManager, padWidth, padHeight, true, 1, false, false);
            writingView.setPenColor(penColor);
            root.addView(writingView);
            bar.addView(cancel);
            if (signObj instanceof SealCommentObj) {
                // The toggle button starts with the eraser image; seal signatures get only ok and
                // cancel.
                ImageButton pen = imageButton(configManager.getEraser());
                PenEraserTouchListener touch = new PenEraserTouchListener(this, ok, configManager, pen, cancel);
                ok.setOnTouchListener(touch);
                pen.setOnTouchListener(touch);
                cancel.setOnTouchListener(touch);
                bar.addView(pen);
            } else {
                ConfirmCancelTouchListener touch = new ConfirmCancelTouchListener(this, ok, configManager, cancel);
                ok.setOnTouchListener(touch);
                cancel.setOnTouchListener(touch);
            }
        }
        // ok is always added last, so it ends the bar in both layouts.
        bar.addView(ok);
        root.addView(bar);
        dialog.setContentView(root);
    }

    private ImageButton imageButton(android.graphics.drawable.Drawable background) {
        ImageButton button = new ImageButton(context);
        button.setBackgroundDrawable(background);
        return button;
    }

    void show() {
        dialog.show();
    }

    void setOnConfirmListener(OnConfirmListener listener) {
        signListener = listener;
    }

    void closeDialog() {
        // Dismissing also runs the SignDismissListener set in the constructor.
        dialog.dismiss();
    }

    /** 手写板上当前的字 */
    Bitmap getPadBitmap() {
        // Valid only in copy mode; inputPad is null in the single-pad layout.
        return inputPad.getSignatureBitmap(null);
    }

    /** 识别超时，由计时器线程调用 */
    void onRecognitionTimeout() {
        // Goes through inputHandler instead of touching views from the timer thread.
        inputHandler.sendEmptyMessage(7);
    }

    /** 按小结在文本中的位置重排字序 */
    void refreshInput() {
        Editable text = inputEdit.getEditableText();
        for (SignPadView span : text.getSpans(0, text.length(), SignPadView.class)) {
            // The index is the span's start offset divided by the group size: a span starting at
            // offset 8 is character 2.
            span.index = text.getSpanStart(span) / FaceInputView.GROUP;
        }
    }

    /** 光标两侧的小结按位置重新取字序 */
    void updateCursorSpans(SignPadView previous, SignPadView next) {
        Editable text = inputEdit.getEditableText();
        if (previous != null) {
            previous.index = text.getSpanStart(previous) / FaceInputView.GROUP;
        }
        if (next != null) {
            next.index = text.getSpanStart(next) / FaceInputView.GROUP;
        }
    }

    /**
     * 签名或批注图片，按比例缩进 signWidthPx x signHeightPx；逐字抄写时为各字按字序横排
     */
    Bitmap getSignatureBitmap() {
        Bitmap image;
        if (inputEdit != null) {
            Editable text = inputEdit.getEditableText();
            // getSpans does not promise position order, so each part is placed by its start offset
            // instead.
            SignPadView[] spans = text.getSpans(0, text.length(), SignPadView.class);
            // height starts at 1 so an input with no characters still yields a 1x1 bitmap.
            int width = 0, height = 1;
            Bitmap[] parts = new Bitmap[spans.length];
            for (SignPadView span : spans) {
                Bitmap part = ((android.graphics.drawable.BitmapDrawable) span.getDrawable()).getBitmap();
                // Slots are clamped to the last one: with spans only at offsets 0 and 8, the
                // second lands in slot 1 rather than 2.
                parts[Math.min(text.getSpanStart(span) / FaceInputView.GROUP, spans.length - 1)] = part;
                // Width is the sum of the part widths and height the tallest part, so parts of
                // 100x120 and 90x110 give 190x120.
                width += part.getWidth();
                height = Math.max(height, part.getHeight());
            }
            image = Bitmap.createBitmap(Math.max(width, 1), height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(image);
            int x = 0;
            for (Bitmap part : parts) {
                if (part != null) {
                    canvas.drawBitmap(part, x, 0, null);
                    x += part.getWidth();
                }
            }
        } else {
            image = writingView.getSignatureBitmap(null);
        }
        // Only shrinks: a scale of 1 or more, or of 0 and below when a target side is 0, returns
        // the image as is. Example: 1600x400 into 400x200 gives min(0.25, 0.5) = 0.25, so the
        // result is 400x100.
        float scale = Math.min((float) signWidthPx / image.getWidth(), (float) signHeightPx / image.getHeight());
        if (scale <= 0 || scale >= 1) {
            return image;
        }
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        return Bitmap.createBitmap(image, 0, 0, image.getWidth(), image.getHeight(), matrix, true);
    }
}
