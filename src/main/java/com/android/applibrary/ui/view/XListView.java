/*
 * Pull state is kept in fields. The header hint's layout height grows with downward drags while
 * the first row is visible, and the footer hint's bottom padding grows with upward drags at the
 * end, both at 1/1.8 of the finger movement. On release, a header taller than 60dp starts a
 * refresh and is held at 60dp, a footer pull over 50dp starts a load, and anything shorter snaps
 * back. The mPullRefreshing and mPullLoading flags block a second start until stopRefresh or
 * stopLoadMore clears them.
 */
package com.android.applibrary.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.android.applibrary.R;

/**
 * ListView with pull-down-to-refresh and pull-up-to-load-more. The refresh header is the list's
 * first header row (position 0); the load-more footer is added with the adapter. Pulling the
 * header past its height, pulling up at the end of the list, flinging to the end or tapping the
 * footer start a refresh or a load through IXListViewListener; stopRefresh and stopLoadMore end
 * them.
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {
    /**
     * Finger movement is divided by this value, so a 90px drag changes the header or footer by
     * 50px.
     */
    private static final float OFFSET_RADIO = 1.8f;

    private IXListViewListener mListViewListener;
    /**
     * The value −1 means no previous Y is recorded.
     */
    private float mLastY = -1;

    private TextView mHeaderContent;
    private final int mHeaderViewHeight;
    private boolean mEnablePullRefresh = true;
    private boolean mPullRefreshing = false;

    private LinearLayout mFooterContainer;
    private TextView mFooterView;
    private final int mPullLoadDelta;
    private int mFooterPull = 0;
    private boolean mEnablePullLoad = false;
    private boolean mPullLoading = false;
    private boolean mIsFooterReady = false;

    public XListView(Context context) {
        this(context, null);
    }

    public XListView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.listViewStyle);
    }

    public XListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        float density = context.getResources().getDisplayMetrics().density;
        // 60dp is both the release threshold and the height the header is held at while
        // refreshing.
        mHeaderViewHeight = (int) (60 * density);
        mPullLoadDelta = (int) (50 * density);
        super.setOnScrollListener(this);

        LinearLayout header = new LinearLayout(context);
        mHeaderContent = newHintView(context);
        mHeaderContent.setId(R.id.lib_xlistview_header);
        // The hint starts at height 0, so the header row is hidden.
        header.addView(mHeaderContent, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0));
        // The header row is added as not selectable.
        addHeaderView(header, null, false);

        // The hint sits in a container so that hiding it collapses the whole row.
        mFooterContainer = new LinearLayout(context);
        mFooterView = newHintView(context);
        mFooterView.setId(R.id.lib_xlistview_footer);
        // The minimum height gives the footer a tap target as tall as the refresh header.
        mFooterView.setMinHeight(mHeaderViewHeight);
        mFooterContainer.addView(mFooterView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        mFooterView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
        // The footer stays hidden and unclickable until load-more is enabled.
        setPullLoadEnable(false);
    }

    private static TextView newHintView(Context context) {
        TextView tv = new TextView(context);
        tv.setGravity(Gravity.CENTER);
        tv.setTextColor(Color.GRAY);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        return tv;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // The footer goes in once, before the adapter, so it always stays the last row.
        if (!mIsFooterReady) {
            mIsFooterReady = true;
            // The flag ensures the footer is added only on the first setAdapter call, not again on
            // later ones.
            addFooterView(mFooterContainer, null, false);
        }
        super.setAdapter(adapter);
    }

    public void setPullRefreshEnable(boolean enable) {
        mEnablePullRefresh = enable;
        // Disabling refresh also drops any refresh in progress and collapses the header.
        if (!enable) {
            mPullRefreshing = false;
            setHeaderHeight(0);
        }
    }

    public void setPullLoadEnable(boolean enable) {
        mEnablePullLoad = enable;
        if (!enable) {
            mPullLoading = false;
            // Only the hint is hidden, and the container row stays in the list.
            mFooterView.setVisibility(GONE);
            mFooterView.setClickable(false);
        } else {
            mFooterView.setVisibility(VISIBLE);
            mFooterView.setClickable(true);
            // When load-more is re-enabled during a load, the loading text is kept.
            mFooterView.setText(mPullLoading ? "正在加载..." : "查看更多");
        }
    }

    public void stopRefresh() {
        if (mPullRefreshing) {
            mPullRefreshing = false;
        }
        // The header is collapsed even when no refresh was running.
        setHeaderHeight(0);
    }

    public void stopLoadMore() {
        mPullLoading = false;
        if (mEnablePullLoad) {
            mFooterView.setText("查看更多");
        }
    }

    public void setXListViewListener(IXListViewListener l) {
        mListViewListener = l;
    }

    private int getHeaderHeight() {
        // The height comes from the layout params, not the measured height, because
        // setHeaderHeight drives it.
        return mHeaderContent.getLayoutParams().height;
    }

    private void setHeaderHeight(int height) {
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mHeaderContent.getLayoutParams();
        // Negative heights are clamped to 0. The release hint appears only when the height is
        // above the threshold, so a height of exactly 60dp still shows the pull hint.
        lp.height = Math.max(0, height);
        mHeaderContent.setLayoutParams(lp);
        if (mPullRefreshing) {
            mHeaderContent.setText("正在刷新...");
        } else {
            mHeaderContent.setText(lp.height > mHeaderViewHeight ? "松开刷新数据" : "下拉刷新");
        }
    }

    private void setFooterPull(int pull) {
        mFooterPull = Math.max(0, pull);
        // Bottom padding provides the visible pull space under the footer text.
        mFooterView.setPadding(0, 0, 0, mFooterPull);
        if (!mPullLoading) {
            mFooterView.setText(mFooterPull > mPullLoadDelta ? "松开载入更多" : "查看更多");
        }
    }

    private void startRefresh() {
        mPullRefreshing = true;
        setHeaderHeight(mHeaderViewHeight);
        if (mListViewListener != null) {
            mListViewListener.onRefresh();
        }
    }

    private void startLoadMore() {
        // The guard keeps the tap, pull and scroll triggers from starting a second load while one
        // is running or when load-more is disabled.
        if (!mEnablePullLoad || mPullLoading) {
            return;
        }
        mPullLoading = true;
        mFooterView.setText("正在加载...");
        if (mListViewListener != null) {
            mListViewListener.onLoadMore();
        }
    }

    private boolean isAtEnd() {
        // getCount includes the header and footer rows, so this is true only when the footer row
        // is visible.
        return getLastVisiblePosition() == getCount() - 1;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // This sets a start point when the first event after a reset is not ACTION_DOWN.
        if (mLastY == -1) {
            mLastY = ev.getRawY();
        }
        // getAction is not masked here, so every action other than DOWN and MOVE, such as UP or
        // CANCEL, is treated as a release.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaY = ev.getRawY() - mLastY;
                mLastY = ev.getRawY();
                // The header grows only while the first row is visible and either the header is
                // already open or the finger is moving down.
                if (mEnablePullRefresh && !mPullRefreshing && getFirstVisiblePosition() == 0
                        && (getHeaderHeight() > 0 || deltaY > 0)) {
                    // A deltaY of 36 adds 20 to the header, and the int cast drops the fraction
                    // toward zero.
                    setHeaderHeight(getHeaderHeight() + (int) (deltaY / OFFSET_RADIO));
                    // Pinning the selection to row 0 keeps the list at the top, and returning
                    // early skips super so the list itself does not scroll.
                    setSelection(0);
                    return true;
                } else if (mEnablePullLoad && !mPullLoading && isAtEnd() && (mFooterPull > 0 || deltaY < 0)) {
                    // An upward move has a negative deltaY, so subtracting it grows the pull, and
                    // the event still reaches super.
                    setFooterPull(mFooterPull - (int) (deltaY / OFFSET_RADIO));
                }
                break;
            default:
                mLastY = -1;
                if (mEnablePullRefresh && !mPullRefreshing && getHeaderHeight() > 0) {
                    // Above 60dp, startRefresh sets the header back to exactly 60dp while the
                    // refresh runs.
                    if (getHeaderHeight() > mHeaderViewHeight) {
                        startRefresh();
                    } else {
                        setHeaderHeight(0);
                    }
                }
                if (mFooterPull > 0) {
                    // The decision is taken before setFooterPull(0) resets mFooterPull.
                    boolean load = mFooterPull > mPullLoadDelta;
                    setFooterPull(0);
                    if (load) {
                        startLoadMore();
                    }
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // A scroll or fling by the user that ends on the last row loads the next page.
        if (scrollState == SCROLL_STATE_IDLE && getFirstVisiblePosition() > 0 && isAtEnd()) {
            startLoadMore();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    /**
     * Receives the pull-to-refresh and load-more requests.
     */
    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }
}
