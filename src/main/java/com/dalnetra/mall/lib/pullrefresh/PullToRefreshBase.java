/*
 * Places a subclass-supplied view below a text header in a vertical LinearLayout, and turns a
 * downward drag from the view's top into a refresh. onInterceptTouchEvent takes the gesture from
 * the child once the finger has moved past the touch slop while isReadyForPullDown holds.
 * onTouchEvent then sizes the header from the drag. On release it either starts a refresh and
 * notifies the listener, or hides the header. While mRefreshing is set, touches are neither
 * intercepted nor handled here, until doComplete clears it.
 */
package com.dalnetra.mall.lib.pullrefresh;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A refresh header above a refreshable view. Pulling the view down from its top moves the header
 * out by half the finger's travel; letting go once it is fully out starts a refresh.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public interface OnRefreshListener<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToLoadMore(PullToRefreshBase<V> refreshView);
    }

    /**
     * This is the header's full height, and a pull must reach it to trigger a refresh. 60 dp at
     * density 3 is 180 px.
     */
    private static final int HEADER_DP = 60;

    protected final T mRefreshableView;
    protected OnRefreshListener<T> mRefreshListener;
    protected boolean mRefreshing;
    private final TextView mHeader;
    private final int mHeaderHeight;
    private final int mTouchSlop;
    private boolean mPullRefreshEnabled = true;
    private boolean mPulling;
    private float mDownY;

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mHeaderHeight = (int) (HEADER_DP * getResources().getDisplayMetrics().density);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mHeader = new TextView(context);
        mHeader.setGravity(Gravity.CENTER);
        mHeader.setTextColor(Color.GRAY);
        mHeader.setVisibility(GONE);
        addView(mHeader, LayoutParams.MATCH_PARENT, mHeaderHeight);
        // createRefreshableView is called from this constructor, before the subclass's own field
        // initialisers have run. Implementations must therefore not depend on their own instance
        // fields.
        mRefreshableView = createRefreshableView(context);
        // Height 0 with weight 1 gives the view all the space left after the header, so a growing
        // header pushes it down rather than overlapping it.
        addView(mRefreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
    }

    protected abstract T createRefreshableView(Context context);

    /** True when the view shows its top, so a pull down may start. */
    protected abstract boolean isReadyForPullDown();

    public void setOnRefreshListener(OnRefreshListener<T> listener) {
        mRefreshListener = listener;
    }

    public void setPullRefreshEnabled(boolean enabled) {
        mPullRefreshEnabled = enabled;
    }

    /** Pull-up gesture loading is not implemented; every caller switches it off. */
    public void setPullLoadEnabled(boolean enabled) {
    }

    /** Shows the refreshing header without calling the listener; the caller loads itself. */
    public void doPullRefreshing(boolean smoothScroll) {
        mRefreshing = true;
        // Shows the header at full height with the refreshing text. The smoothScroll argument is
        // not used here.
        showHeader(mHeaderHeight, "正在刷新...");
    }

    /** Ends a refresh. */
    public void doComplete() {
        mRefreshing = false;
        mHeader.setVisibility(GONE);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While pulling is disabled or a refresh is running, nothing is intercepted, so the child
        // scrolls normally.
        if (!mPullRefreshEnabled || mRefreshing) {
            return false;
        }
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownY = ev.getY();
            mPulling = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            // Only a downward move larger than the slop counts, and only while the view is at its
            // top. For example, with a 24 px slop, a 30 px drag at the top starts a pull. The flag
            // is worked out again on every move.
            mPulling = ev.getY() - mDownY > mTouchSlop && isReadyForPullDown();
        }
        // Returning true sends the rest of the gesture to onTouchEvent, and the child receives
        // ACTION_CANCEL.
        return mPulling;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!mPullRefreshEnabled || mRefreshing) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Only reached when the view below took no touch.
                mDownY = ev.getY();
                // Returning true keeps the later move and up events of this gesture coming here.
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!mPulling) {
                    mPulling = ev.getY() - mDownY > mTouchSlop && isReadyForPullDown();
                }
                if (mPulling) {
                    // The header height is half the finger's travel from the down point, never
                    // negative. A 240 px drag gives a 120 px header. With a 180 px full height,
                    // the release text appears from 360 px of travel.
                    int offset = (int) Math.max(0, (ev.getY() - mDownY) / 2);
                    showHeader(offset, offset >= mHeaderHeight ? "松开刷新" : "下拉刷新");
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The header's last height decides the outcome: only a pull that reached full
                // height refreshes, and shorter pulls just hide the header.
                if (mPulling && mHeader.getLayoutParams().height >= mHeaderHeight) {
                    doPullRefreshing(false);
                    if (mRefreshListener != null) {
                        mRefreshListener.onPullDownToRefresh(this);
                    }
                } else {
                    mHeader.setVisibility(GONE);
                }
                mPulling = false;
                return true;
        }
        return true;
    }

    private void showHeader(int height, String text) {
        // Changing the layout params in place and then requesting layout resizes the header on the
        // next pass, which moves the view below it.
        mHeader.getLayoutParams().height = height;
        mHeader.setText(text);
        mHeader.setVisibility(VISIBLE);
        mHeader.requestLayout();
    }
}
