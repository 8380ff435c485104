package com.dalnetra.mall.lib.pullrefresh;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

/**
 * A ListView under the pull refresh header, with a footer row that shows loading and no-more
 * states. No header row is added to the ListView, so positions start at the caller's own rows.
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView>
        implements AbsListView.OnScrollListener {

    private final TextView mFooter;
    private ListAdapter mAdapter;
    private boolean mScrollLoadEnabled;
    private boolean mHasMoreData = true;
    private boolean mLoading;
    // Set once the listener was asked for more; cleared when the data changes.
    private boolean mAsked;

    private final DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            onDataChanged();
        }

        @Override
        public void onInvalidated() {
            onDataChanged();
        }
    };

    private final Runnable mLoadMore = new Runnable() {
        @Override
        public void run() {
            if (!mAsked || mLoading || mRefreshing || !mHasMoreData) {
                return;
            }
            mLoading = true;
            updateFooter();
            if (mRefreshListener != null) {
                mRefreshListener.onPullUpToLoadMore(PullToRefreshListView.this);
            }
        }
    };

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The text sits in a holder so the footer row shrinks to nothing while the text is gone.
        FrameLayout holder = new FrameLayout(context);
        mFooter = new TextView(context);
        mFooter.setGravity(Gravity.CENTER);
        mFooter.setTextColor(Color.GRAY);
        mFooter.setVisibility(GONE);
        holder.addView(mFooter, FrameLayout.LayoutParams.MATCH_PARENT,
                (int) (48 * getResources().getDisplayMetrics().density));
        mRefreshableView.addFooterView(holder, null, false);
        mRefreshableView.setOnScrollListener(this);
    }

    @Override
    protected ListView createRefreshableView(Context context) {
        return new ListView(context);
    }

    @Override
    protected boolean isReadyForPullDown() {
        if (mLoading) {
            return false;
        }
        ListView lv = mRefreshableView;
        return lv.getChildCount() == 0 || (lv.getFirstVisiblePosition() == 0
                && lv.getChildAt(0).getTop() >= lv.getPaddingTop());
    }

    public ListView getListView() {
        return mRefreshableView;
    }

    public void setAdapter(ListAdapter adapter) {
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mObserver);
        }
        mAdapter = adapter;
        adapter.registerDataSetObserver(mObserver);
        mRefreshableView.setAdapter(adapter);
        onDataChanged();
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        mRefreshableView.setOnItemClickListener(listener);
    }

    public void setScrollLoadEnabled(boolean enabled) {
        mScrollLoadEnabled = enabled;
        updateFooter();
    }

    /** False shows "no more" and ends the loading; the next data change asks again. */
    public void setHasMoreData(boolean hasMoreData) {
        mHasMoreData = hasMoreData;
        if (!hasMoreData) {
            mLoading = false;
        }
        updateFooter();
    }

    /** Ends a refresh or a loading. */
    @Override
    public void doComplete() {
        super.doComplete();
        mLoading = false;
        updateFooter();
    }

    // New rows end a refresh or loading (some screens never call doComplete after their first
    // load) and allow one more ask.
    private void onDataChanged() {
        mAsked = false;
        mHasMoreData = true;
        if (mAdapter.getCount() > 0) {
            doComplete();
        } else {
            updateFooter();
        }
    }

    private void updateFooter() {
        if (mLoading) {
            mFooter.setText("正在加载...");
            mFooter.setVisibility(VISIBLE);
        } else if (mScrollLoadEnabled && !mHasMoreData) {
            mFooter.setText("没有更多数据");
            mFooter.setVisibility(VISIBLE);
        } else {
            mFooter.setVisibility(GONE);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
            int totalItemCount) {
        // The last data row is in view: ask once, after the current layout pass.
        if (mScrollLoadEnabled && mHasMoreData && !mAsked && !mLoading && !mRefreshing
                && mAdapter != null && mAdapter.getCount() > 0 && visibleItemCount > 0
                && firstVisibleItem + visibleItemCount
                        >= totalItemCount - mRefreshableView.getFooterViewsCount()) {
            mAsked = true;
            post(mLoadMore);
        }
    }
}
