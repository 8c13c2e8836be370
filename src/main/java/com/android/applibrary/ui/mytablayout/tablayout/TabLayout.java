/*
 * Puts one SlidingTabStrip, a horizontal LinearLayout, inside a horizontal scroll view that fills
 * its viewport. Each added Tab gets a FrameLayout wrapper that holds its custom view and sends
 * clicks to selectTab. selectTab updates selectedTab, redraws the strip, scrolls the tab toward
 * the centre and calls the listeners. The strip reads selectedTab from the outer instance to draw
 * its indicator in dispatchDraw, so selection state lives only in TabLayout.
 */
package com.android.applibrary.ui.mytablayout.tablayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import java.util.ArrayList;

/**
 * Row of tabs sharing the width equally (scrolling when they do not fit) with a coloured line
 * under the selected one. Tabs show custom views; the first tab added is selected. Tapping a tab
 * selects it and tells the OnTabSelectedListeners.
 */
public class TabLayout extends HorizontalScrollView {
    private final SlidingTabStrip tabStrip;
    private final ArrayList<Tab> tabs = new ArrayList<>();
    private final ArrayList<OnTabSelectedListener> selectedListeners = new ArrayList<>();
    private Tab selectedTab;
    private int mTabBackgroundResId;

    public TabLayout(Context context) {
        this(context, null);
    }

    public TabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        setFillViewport(true);
        tabStrip = new SlidingTabStrip(context);
        addView(tabStrip, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public Tab newTab() {
        return new Tab();
    }

    public void addTab(final Tab tab) {
        // The position is the tab's index at the time it is added. Nothing here removes tabs, so
        // it stays equal to the index in tabs.
        tab.position = tabs.size();
        tabs.add(tab);
        tab.view = new FrameLayout(getContext());
        // The background is applied only at add time, and 0 means no background.
        if (mTabBackgroundResId != 0) {
            tab.view.setBackgroundResource(mTabBackgroundResId);
        }
        // Attaches a custom view that was set before addTab, now that the wrapper exists.
        tab.updateView();
        tab.view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTab(tab);
            }
        });
        // A width of 0 with weight 1 gives every tab an equal share of the strip's width.
        tabStrip.addView(tab.view, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        // The first tab added is selected right away, so a listener added after it is never told
        // about that selection.
        if (selectedTab == null) {
            selectTab(tab);
        }
    }

    public int getTabCount() {
        return tabs.size();
    }

    public Tab getTabAt(int index) {
        // An out-of-range index returns null instead of throwing.
        return index < 0 || index >= tabs.size() ? null : tabs.get(index);
    }

    public void addOnTabSelectedListener(OnTabSelectedListener listener) {
        // Adding the same listener twice has no effect.
        if (!selectedListeners.contains(listener)) {
            selectedListeners.add(listener);
        }
    }

    public void setSelectedTabIndicatorColor(int color) {
        tabStrip.indicatorPaint.setColor(color);
        // Invalidating the strip makes dispatchDraw repaint the indicator in the new colour.
        tabStrip.invalidate();
    }

    /**
     * Background resource for the tabs added after this call.
     */
    public void setmTabBackgroundResId(int resId) {
        mTabBackgroundResId = resId;
    }

    void selectTab(Tab tab) {
        // Choosing the selected tab again only reports a reselection, with no scroll or unselect.
        if (tab == selectedTab) {
            for (int i = selectedListeners.size() - 1; i >= 0; i--) {
                selectedListeners.get(i).onTabReselected(tab);
            }
            return;
        }
        Tab old = selectedTab;
        selectedTab = tab;
        tabStrip.invalidate();
        // The scroll is skipped before layout, while the tab width is still 0. With a tab at left
        // 400 and width 200 in a 300-wide view, the target is 400 + 100 − 150 = 350, clamped to
        // between 0 and the strip width minus 300.
        if (tab.view.getWidth() > 0) {
            int target = tab.view.getLeft() + tab.view.getWidth() / 2 - getWidth() / 2;
            smoothScrollTo(MathUtils.constrain(target, 0, Math.max(0, tabStrip.getWidth() - getWidth())), 0);
        }
        // Listeners are called from last to first, and each one receives onTabUnselected for the
        // old tab before onTabSelected for the new one.
        for (int i = selectedListeners.size() - 1; i >= 0; i--) {
            if (old != null) {
                selectedListeners.get(i).onTabUnselected(old);
            }
            selectedListeners.get(i).onTabSelected(tab);
        }
    }

    private class SlidingTabStrip extends LinearLayout {
        final Paint indicatorPaint = new Paint();
        final int indicatorHeight;

        SlidingTabStrip(Context context) {
            super(context);
            setWillNotDraw(false);
            indicatorPaint.setColor(Color.BLACK);
            // This is 2dp converted to pixels, with any fraction dropped.
            indicatorHeight = (int) (2 * context.getResources().getDisplayMetrics().density);
        }

        @Override
        protected void dispatchDraw(Canvas canvas) {
            // The children are drawn first so the indicator line is painted over their bottom
            // edge.
            super.dispatchDraw(canvas);
            if (selectedTab != null && selectedTab.view != null) {
                View v = selectedTab.view;
                // The line spans the selected wrapper's left to right edges along the bottom of
                // the strip.
                canvas.drawRect(v.getLeft(), getHeight() - indicatorHeight, v.getRight(), getHeight(), indicatorPaint);
            }
        }
    }

    public static class Tab {
        private View customView;
        /**
         * The value stays −1 until addTab assigns an index.
         */
        private int position = -1;
        private FrameLayout view;

        public Tab setCustomView(View view) {
            customView = view;
            updateView();
            return this;
        }

        public View getCustomView() {
            return customView;
        }

        public int getPosition() {
            return position;
        }

        private void updateView() {
            // The parent check avoids removing and re-adding a view that is already attached. The
            // custom view must not belong to another parent, or addView throws.
            if (view != null && customView != null && customView.getParent() != view) {
                view.removeAllViews();
                view.addView(customView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            }
        }
    }

    public interface OnTabSelectedListener {
        void onTabSelected(Tab tab);

        void onTabUnselected(Tab tab);

        void onTabReselected(Tab tab);
    }
}
