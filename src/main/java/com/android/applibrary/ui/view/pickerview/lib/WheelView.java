/*
 * Keeps the wheel's position as a pixel offset, totalScrollY, in which item i is centred at i *
 * itemHeight. currentItem changes only in select(), which clamps the index, aligns the offset to
 * it and notifies the listener when the index changed. Touches go through a GestureDetector: drags
 * move the offset directly, while flings and snaps run on the OverScroller. computeScroll advances
 * the scroller each frame while settling is true, then either snaps again or selects the item
 * where it stopped. onDraw places each row relative to the view's vertical centre using the
 * offset.
 */
package com.android.applibrary.ui.view.pickerview.lib;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.OverScroller;

import com.android.applibrary.ui.view.pickerview.WhellViewTextSpecialSettings;
import com.android.applibrary.ui.view.pickerview.WhellViewTexthasImagelSettings;

import java.util.ArrayList;
import java.util.List;

/**
 * One wheel of a picker: shows five items with the selected one in the middle, scrolls and
 * flings vertically, snaps to an item and reports the newly selected index. A tap on a row above
 * or below the middle scrolls that row into the middle.
 */
public class WheelView extends View {
    private static final int VISIBLE_ITEMS = 5;
    private static final int CENTER_COLOR = Color.parseColor("#2A2A2A");
    private static final int OUTER_COLOR = Color.parseColor("#A8A8A8");

    /**
     * Items are drawn with String.valueOf, so any element type is shown by its toString.
     */
    private List<?> items = new ArrayList<>();
    private int currentItem = 0;
    /**
     * For example, with itemHeight 132 px at density 3, an offset of 264 puts item 2 in the
     * middle.
     */
    private float totalScrollY = 0;
    private final int itemHeight;
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint();
    private final OverScroller scroller;
    private final GestureDetector gestureDetector;
    /**
     * True while an OverScroller animation owns the offset. computeScroll ignores the scroller
     * when it is false, and the snap on finger release is skipped when it is true.
     */
    private boolean settling = false;
    private OnItemSelectedListener onItemSelectedListener;
    private WhellViewTextSpecialSettings specialSettings;
    private WhellViewTexthasImagelSettings imageSettings;

    public WheelView(Context context) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        // Text size uses scaledDensity so it follows the user's font-size setting, while the row
        // height uses plain density.
        textPaint.setTextSize(17 * context.getResources().getDisplayMetrics().scaledDensity);
        linePaint.setColor(Color.parseColor("#DDDDDD"));
        itemHeight = (int) (44 * density);
        scroller = new OverScroller(context);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true from onDown is required for GestureDetector to deliver the later
                // scroll and fling callbacks.
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // A drag may overshoot by one row at each end. For example, 3 items at 132 px
                // allow a range of -132 to 396, and the snap on release pulls the offset back.
                totalScrollY = Math.max(-itemHeight, Math.min(maxScroll() + itemHeight, totalScrollY + distanceY));
                invalidate();
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // The fling is confined to 0..maxScroll. The velocity is negated because moving
                // the finger up (negative velocity) should increase the offset.
                scroller.fling(0, (int) totalScrollY, 0, (int) -velocityY, 0, 0, 0, maxScroll());
                settling = true;
                invalidate();
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Counts rows from the centre; e.g. a tap 1.4 rows below the middle rounds to 1
                // and scrolls to the next item.
                int rows = Math.round((e.getY() - getHeight() / 2f) / itemHeight);
                smoothScrollTo(currentItem + rows);
                return true;
            }
        });
    }

    public interface OnItemSelectedListener {
        void onItemSelected(int index);
    }

    public void setOnItemSelectedListener(OnItemSelectedListener onItemSelectedListener) {
        this.onItemSelectedListener = onItemSelectedListener;
    }

    public void setItems(List<?> items) {
        // A null list is treated as empty.
        this.items = items != null ? items : new ArrayList<>();
        scroller.forceFinished(true);
        settling = false;
        // The old index is clamped to the new list, and an empty list gives 0. No listener is
        // called, so the index can change here without notice.
        currentItem = Math.max(0, Math.min(currentItem, this.items.size() - 1));
        totalScrollY = currentItem * itemHeight;
        invalidate();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        scroller.forceFinished(true);
        settling = false;
        select(index);
    }

    public void setTextSpecialSettings(WhellViewTextSpecialSettings specialSettings) {
        this.specialSettings = specialSettings;
        invalidate();
    }

    public void setTextHasImageSettings(WhellViewTexthasImagelSettings imageSettings) {
        this.imageSettings = imageSettings;
        invalidate();
    }

    private int maxScroll() {
        // This is the offset of the last item, and 0 when there are fewer than two items.
        return Math.max(0, items.size() - 1) * itemHeight;
    }

    private void select(int index) {
        int old = currentItem;
        // For an empty list, min(index, -1) is -1, and max then makes it 0.
        currentItem = Math.max(0, Math.min(index, items.size() - 1));
        totalScrollY = currentItem * itemHeight;
        invalidate();
        if (old != currentItem && onItemSelectedListener != null) {
            onItemSelectedListener.onItemSelected(currentItem);
        }
    }

    private void smoothScrollTo(int index) {
        index = Math.max(0, Math.min(index, items.size() - 1));
        // Animates over 250 ms from the current offset to the target row. Setting settling lets
        // computeScroll drive the animation and call select at the end.
        scroller.startScroll(0, (int) totalScrollY, 0, (int) (index * itemHeight - totalScrollY), 250);
        settling = true;
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // A new touch stops any running animation. requestDisallowInterceptTouchEvent keeps a
            // scrolling parent from taking over the vertical drag.
            scroller.forceFinished(true);
            settling = false;
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        boolean handled = gestureDetector.onTouchEvent(event);
        int action = event.getAction();
        // onFling and onSingleTapUp run inside the detector call above and set settling on
        // ACTION_UP. Because of that order, a plain drag snaps here while a fling or tap keeps its
        // own animation.
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && !settling) {
            smoothScrollTo(Math.round(totalScrollY / itemHeight));
        }
        return handled || super.onTouchEvent(event);
    }

    @Override
    public void computeScroll() {
        if (!settling) {
            return;
        }
        // computeScrollOffset returns true while the animation is still running.
        if (scroller.computeScrollOffset()) {
            totalScrollY = scroller.getCurrY();
            invalidate();
            return;
        }
        settling = false;
        // A fling can stop between rows. For example, 200 / 132 = 1.52 rounds to 2, which is 64 px
        // away, so a second smooth scroll runs; when that one ends within 1 px, select(2) is
        // called.
        int target = Math.round(totalScrollY / itemHeight);
        if (Math.abs(target * itemHeight - totalScrollY) > 1) {
            smoothScrollTo(target);
        } else {
            select(target);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The wanted height is five rows, e.g. 660 px at density 3, unless the parent's measure
        // spec overrides it.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(itemHeight * VISIBLE_ITEMS, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float centerY = getHeight() / 2f;
        canvas.drawLine(0, centerY - itemHeight / 2f, getWidth(), centerY - itemHeight / 2f, linePaint);
        canvas.drawLine(0, centerY + itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, linePaint);
        // Starts three rows above the centred one and draws eight indexes, so partly visible rows
        // at both edges appear during scrolling. For example, an offset of 264 draws indexes -1 to
        // 6, and the out-of-range ones are skipped.
        int first = (int) Math.floor(totalScrollY / itemHeight) - VISIBLE_ITEMS / 2 - 1;
        for (int index = first; index <= first + VISIBLE_ITEMS + 2; index++) {
            if (index < 0 || index >= items.size()) {
                continue;
            }
            float y = centerY + index * itemHeight - totalScrollY;
            // Only the row within half a row of the centre gets the dark colour.
            boolean center = Math.abs(y - centerY) < itemHeight / 2f;
            drawItem(canvas, String.valueOf(items.get(index)), y, center ? CENTER_COLOR : OUTER_COLOR);
        }
    }

    private void drawItem(Canvas canvas, String text, float centerY, int color) {
        // ascent is negative, so this puts the text's vertical middle on centerY.
        float baseline = centerY - (textPaint.ascent() + textPaint.descent()) / 2;
        String note = null;
        Drawable image = null;
        // When both settings would match, the special-text format wins over the image format.
        if (specialSettings != null && specialSettings.isShowSpecial() && !isEmpty(specialSettings.getSplitStr())
                && text.contains(specialSettings.getSplitStr())) {
            int k = text.indexOf(specialSettings.getSplitStr());
            note = text.substring(k + specialSettings.getSplitStr().length());
            // For example, with splitStr "#" and joinStr " ", the item "6 months#10% off" becomes
            // the text "6 months " followed by the note "10% off".
            text = text.substring(0, k) + (specialSettings.getJoinStr() != null ? specialSettings.getJoinStr() : "");
        } else if (imageSettings != null && imageSettings.isShowImage() && !isEmpty(imageSettings.getSplitStr())
                && text.contains(imageSettings.getSplitStr())) {
            int k = text.indexOf(imageSettings.getSplitStr());
            // The part after splitStr is parsed as a drawable resource id. If parsing or lookup
            // fails, the image is null but the text is still cut at splitStr.
            image = loadDrawable(text.substring(k + imageSettings.getSplitStr().length()));
            text = text.substring(0, k);
        }
        float textSize = textPaint.getTextSize();
        float imageSize = textPaint.descent() - textPaint.ascent();
        float width = textPaint.measureText(text) + (note != null ? textPaint.measureText(note) : 0)
                + (image != null ? imageSize + imageSize / 4 : 0);
        // The scale keeps the total width at 95% of the view; e.g. a 500 px row in a 400 px wheel
        // gets 380 / 500 = 0.76.
        if (width > getWidth() * 0.95f) {
            // Long names (e.g. autonomous prefectures) are shrunk to fit the wheel's width.
            float scale = getWidth() * 0.95f / width;
            textPaint.setTextSize(textSize * scale);
            imageSize *= scale;
            width *= scale;
            // The baseline is recomputed because ascent and descent change with the text size.
            baseline = centerY - (textPaint.ascent() + textPaint.descent()) / 2;
        }
        float x = (getWidth() - width) / 2;
        textPaint.setColor(color);
        canvas.drawText(text, x, baseline, textPaint);
        // The text is measured at the possibly reduced size, so the note or image starts right
        // after it.
        x += textPaint.measureText(text);
        if (note != null) {
            textPaint.setColor(specialSettings.getSpecialColor());
            canvas.drawText(note, x, baseline, textPaint);
        }
        if (image != null) {
            int left = (int) (x + imageSize / 4);
            int top = (int) (centerY - imageSize / 2);
            image.setBounds(left, top, left + (int) imageSize, top + (int) imageSize);
            image.draw(canvas);
        }
        // The size is restored because textPaint is shared by every row and every frame.
        textPaint.setTextSize(textSize);
    }

    private Drawable loadDrawable(String resId) {
        try {
            // trim() lets spaces around the number still parse.
            return getResources().getDrawable(Integer.parseInt(resId.trim()));
        } catch (NumberFormatException | Resources.NotFoundException e) {
            return null;
        }
    }

    private static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }
}
