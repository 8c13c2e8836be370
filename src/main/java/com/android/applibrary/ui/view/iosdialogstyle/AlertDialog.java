/*
 * Builds the alert in code. builder() creates every view and the Dialog, so it must run before any
 * setter. The setters write text into those views and record what was set in the flags showTitle,
 * showPosBtn and showNegBtn. show() calls setLayout, which turns those flags into visibility just
 * before display, then shows the dialog. The button colour, divider colour and roundRect are
 * package-visible and reused by ActionSheetDialog.
 */
package com.android.applibrary.ui.view.iosdialogstyle;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.applibrary.R;

/**
 * iOS-style alert: a centred white card with an optional title, a message and one or two
 * buttons. Build it with builder(), set its parts, then show(). A button runs its listener and
 * then closes the dialog (the positive one can be told to stay open). With no button set, a
 * single "确定" closes it.
 */
public class AlertDialog {
    /**
     * Package-private so ActionSheetDialog can share this colour and the divider colour below.
     */
    static final int BUTTON_TEXT_COLOR = Color.parseColor("#037BFF");
    static final int LINE_COLOR = Color.parseColor("#DDDDDD");

    private final Context context;
    private Dialog dialog;
    private TextView txtTitle;
    private TextView txtMsg;
    private TextView btnNeg;
    private TextView btnPos;
    private View lineButtons;
    /**
     * These flags are only ever set to true, by setTitle, setPositiveButton and setNegativeButton,
     * and are read only in setLayout.
     */
    private boolean showTitle = false;
    private boolean showPosBtn = false;
    private boolean showNegBtn = false;

    public AlertDialog(Context context) {
        this.context = context;
    }

    public AlertDialog builder() {
        float density = context.getResources().getDisplayMetrics().density;
        // 15 dp in pixels, e.g. 45 px at density 3.
        int pad = (int) (15 * density);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        // The rounded corners stay visible only because the window background is made transparent
        // at the end of builder().
        root.setBackground(roundRect(Color.WHITE, 10 * density));

        txtTitle = newText(18, Color.BLACK);
        txtTitle.setId(R.id.lib_alert_title);
        txtTitle.setTypeface(Typeface.DEFAULT_BOLD);
        txtTitle.setPadding(pad, pad, pad, 0);
        txtTitle.setVisibility(View.GONE);
        root.addView(txtTitle);

        txtMsg = newText(16, Color.DKGRAY);
        txtMsg.setId(R.id.lib_alert_msg);
        txtMsg.setPadding(pad, pad, pad, pad);
        root.addView(txtMsg);

        View line = new View(context);
        line.setBackgroundColor(LINE_COLOR);
        root.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));

        LinearLayout buttons = new LinearLayout(context);
        btnNeg = newText(17, BUTTON_TEXT_COLOR);
        btnNeg.setId(R.id.lib_alert_negative);
        btnPos = newText(17, BUTTON_TEXT_COLOR);
        btnPos.setId(R.id.lib_alert_positive);
        btnPos.setTypeface(Typeface.DEFAULT_BOLD);
        lineButtons = new View(context);
        lineButtons.setBackgroundColor(LINE_COLOR);
        int buttonHeight = (int) (45 * density);
        // A width of 0 with weight 1 splits the row evenly. When one button is GONE, the other
        // takes the whole width.
        buttons.addView(btnNeg, new LinearLayout.LayoutParams(0, buttonHeight, 1));
        buttons.addView(lineButtons, new LinearLayout.LayoutParams(1, ViewGroup.LayoutParams.MATCH_PARENT));
        buttons.addView(btnPos, new LinearLayout.LayoutParams(0, buttonHeight, 1));
        root.addView(buttons);

        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The card is 85% of the screen width, e.g. 918 px on a 1080 px wide screen.
        int width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.85);
        dialog.setContentView(root, new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        return this;
    }

    /**
     * Returns a new drawable on each call, so views that use it do not share drawable state.
     */
    static GradientDrawable roundRect(int color, float radius) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        drawable.setCornerRadius(radius);
        return drawable;
    }

    private TextView newText(int sp, int color) {
        TextView tv = new TextView(context);
        tv.setGravity(Gravity.CENTER);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        tv.setTextColor(color);
        return tv;
    }

    public AlertDialog setTitle(String title) {
        showTitle = true;
        txtTitle.setText(title);
        return this;
    }

    public AlertDialog setMsg(String msg) {
        txtMsg.setText(msg);
        return this;
    }

    /**
     * Aligns the message (e.g. Gravity.LEFT for long update notes) and sets its side padding in px.
     */
    public void setTextGravity(int gravity, int horizontalPadding) {
        txtMsg.setGravity(gravity);
        // Only the left and right padding change; the top and bottom padding set in builder() are
        // kept.
        txtMsg.setPadding(horizontalPadding, txtMsg.getPaddingTop(), horizontalPadding, txtMsg.getPaddingBottom());
    }

    public AlertDialog setCancelable(boolean cancel) {
        dialog.setCancelable(cancel);
        return this;
    }

    public AlertDialog setOutTouchCancelable(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    public AlertDialog setPositiveButton(String text, final View.OnClickListener listener) {
        // The two-argument form always closes the dialog after the listener runs.
        return setPositiveButton(text, listener, true);
    }

    public AlertDialog setPositiveButton(String text, final View.OnClickListener listener, final boolean dismissOnClick) {
        showPosBtn = true;
        btnPos.setText(text);
        btnPos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(v);
                }
                // With dismissOnClick false, the caller has to close the dialog itself, e.g. after
                // validating input.
                if (dismissOnClick) {
                    dismiss();
                }
            }
        });
        return this;
    }

    public AlertDialog setNegativeButton(String text, final View.OnClickListener listener) {
        showNegBtn = true;
        btnNeg.setText(text);
        btnNeg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(v);
                }
                // The negative button always closes the dialog after its listener runs.
                dismiss();
            }
        });
        return this;
    }

    public void setPositiveButtonText(String text) {
        btnPos.setText(text);
    }

    public void setPositiveClickAble(boolean clickAble) {
        btnPos.setEnabled(clickAble);
        // A disabled button turns gray, and re-enabling it restores the blue.
        btnPos.setTextColor(clickAble ? BUTTON_TEXT_COLOR : Color.GRAY);
    }

    private void setLayout() {
        txtTitle.setVisibility(showTitle ? View.VISIBLE : View.GONE);
        // An empty message is hidden, so a title-only alert has no blank padded block.
        txtMsg.setVisibility(txtMsg.getText().length() > 0 ? View.VISIBLE : View.GONE);
        if (!showPosBtn && !showNegBtn) {
            // This sets showPosBtn to true, so the next line shows the default button.
            setPositiveButton("确定", null);
        }
        btnPos.setVisibility(showPosBtn ? View.VISIBLE : View.GONE);
        btnNeg.setVisibility(showNegBtn ? View.VISIBLE : View.GONE);
        // The divider between the buttons appears only when both are shown.
        lineButtons.setVisibility(showPosBtn && showNegBtn ? View.VISIBLE : View.GONE);
    }

    public void show() {
        // Visibility is applied here, so setters called after show() do not change what is visible
        // until show() is called again.
        setLayout();
        dialog.show();
    }

    public void dismiss() {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
