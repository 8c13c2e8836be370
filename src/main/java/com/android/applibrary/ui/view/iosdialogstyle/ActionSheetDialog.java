/*
 * Builds the whole sheet in code inside a bottom-anchored Dialog. builder() must run first,
 * because it creates the dialog, the title view and the items container and sets the density that
 * every other method dereferences. Items live in two parallel lists, names and listeners, kept the
 * same length by addSheetItem. Each row's click handler captures its index and looks the listener
 * up at click time. The cancel row sits outside the scrolling card, so it stays visible however
 * many items are added.
 */
package com.android.applibrary.ui.view.iosdialogstyle;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.applibrary.R;

import java.util.ArrayList;
import java.util.List;

/**
 * iOS-style action sheet at the bottom of the screen: an optional title, one row per sheet item
 * and a "取消" row. Tapping an item closes the sheet and reports the item's index (from 0, in the
 * order added) to that item's listener.
 */
public class ActionSheetDialog {
    private final Context context;
    private Dialog dialog;
    private TextView txtTitle;
    private LinearLayout itemsLayout;
    private final List<String> itemNames = new ArrayList<>();
    private final List<OnSheetItemClickListener> itemListeners = new ArrayList<>();
    /**
     * Set in builder() and read by newRow, so rows created before builder() would get a minimum
     * height of 0.
     */
    private float density;

    public ActionSheetDialog(Context context) {
        this.context = context;
    }

    public ActionSheetDialog builder() {
        density = context.getResources().getDisplayMetrics().density;
        // 8 dp in pixels, e.g. 24 px at density 3. It is used for the side and bottom padding and
        // for the gap above the cancel row.
        int margin = (int) (8 * density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(margin, 0, margin, margin);

        LinearLayout card = new LinearLayout(context);
        card.setOrientation(LinearLayout.VERTICAL);
        card.setBackground(AlertDialog.roundRect(Color.WHITE, 10 * density));
        // Hidden until setTitle makes it visible.
        txtTitle = newRow(13, Color.GRAY);
        txtTitle.setId(R.id.lib_sheet_title);
        txtTitle.setVisibility(View.GONE);
        card.addView(txtTitle);
        // Only the items scroll; the title stays fixed at the top of the card.
        ScrollView scroll = new ScrollView(context);
        itemsLayout = new LinearLayout(context);
        itemsLayout.setId(R.id.lib_sheet_items);
        itemsLayout.setOrientation(LinearLayout.VERTICAL);
        scroll.addView(itemsLayout);
        card.addView(scroll);
        root.addView(card);

        TextView cancel = newRow(18, AlertDialog.BUTTON_TEXT_COLOR);
        cancel.setId(R.id.lib_sheet_cancel);
        cancel.setText("取消");
        cancel.setBackground(AlertDialog.roundRect(Color.WHITE, 10 * density));
        LinearLayout.LayoutParams cancelParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        cancelParams.topMargin = margin;
        root.addView(cancel, cancelParams);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(root);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // Together with the MATCH_PARENT width set below, this pins the sheet to the screen
            // bottom across the full width, less the root's 8 dp side padding. The transparent
            // window background lets the rounded cards show.
            window.setGravity(Gravity.LEFT | Gravity.BOTTOM);
            window.setWindowAnimations(R.style.AnimBottom);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(lp);
        }
        return this;
    }

    private TextView newRow(int sp, int color) {
        TextView tv = new TextView(context);
        tv.setGravity(Gravity.CENTER);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        tv.setTextColor(color);
        // Each row, including the title and cancel rows, is at least 45 dp tall.
        tv.setMinHeight((int) (45 * density));
        return tv;
    }

    public ActionSheetDialog setTitle(String title) {
        // The divider above the first item depends on whether the title was visible when that item
        // was added, so call setTitle before addSheetItem.
        txtTitle.setText(title);
        txtTitle.setVisibility(View.VISIBLE);
        return this;
    }

    public ActionSheetDialog setCancelable(boolean cancel) {
        dialog.setCancelable(cancel);
        return this;
    }

    public ActionSheetDialog setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    public ActionSheetDialog addSheetItem(String strItem, OnSheetItemClickListener listener) {
        itemNames.add(strItem);
        itemListeners.add(listener);
        // After the add, size - 1 is the new entry's position in both lists; e.g. the third item
        // gets index 2.
        addItemView(itemNames.size() - 1);
        return this;
    }

    /**
     * Appends an item to a sheet that may already be showing (e.g. once an image turns out to
     * hold a QR code).
     */
    public ActionSheetDialog addNewSheetItemToBottom(String strItem, OnSheetItemClickListener listener) {
        // addItemView appends straight to itemsLayout, so the row also appears on a sheet that is
        // already showing.
        return addSheetItem(strItem, listener);
    }

    private void addItemView(final int index) {
        // Every row but the very first gets a divider above it; a visible title also gives the
        // first row one. The child count includes dividers, but it is zero only before the first
        // row, so the test still holds.
        if (itemsLayout.getChildCount() > 0 || txtTitle.getVisibility() == View.VISIBLE) {
            View line = new View(context);
            line.setBackgroundColor(AlertDialog.LINE_COLOR);
            itemsLayout.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
        }
        TextView item = newRow(18, AlertDialog.BUTTON_TEXT_COLOR);
        item.setText(itemNames.get(index));
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null listener is allowed; the row then just closes the sheet.
                OnSheetItemClickListener listener = itemListeners.get(index);
                if (listener != null) {
                    listener.onClick(index);
                }
                // The listener runs before the sheet closes.
                dismiss();
            }
        });
        itemsLayout.addView(item);
    }

    public ActionSheetDialog show() {
        dialog.show();
        return this;
    }

    public void dismiss() {
        // The isShowing check makes a second dismiss, or a dismiss before show, do nothing.
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public interface OnSheetItemClickListener {
        void onClick(int which);
    }
}
