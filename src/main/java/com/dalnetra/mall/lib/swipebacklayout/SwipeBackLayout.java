/*
 * Moves the activity's window content under this FrameLayout and adds a swipe-from-the-left-edge
 * gesture that closes the activity. A down within the edge band starts tracking and calls
 * onEdgeTouch. Once the finger moves right past the touch slop, and more horizontally than
 * vertically, the layout intercepts the gesture. It then moves the content with the finger and
 * signals when the drag crosses THRESHOLD. On release, a property animation slides the content out
 * or back and reports each state change. Every gesture path uses mContent and mActivity, which
 * only attachToActivity sets.
 */
package com.dalnetra.mall.lib.swipebacklayout;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds an activity's content. A drag that starts at the left edge moves the content with the
 * finger; let go past THRESHOLD of the width, the content slides out and the activity finishes,
 * otherwise it slides back.
 */
public class SwipeBackLayout extends FrameLayout {

    public interface SwipeListener {
        /** state: 1 dragging, 2 settling, 0 idle; scrollPercent: content offset / width. */
        void onScrollStateChange(int state, float scrollPercent);

        /** edgeFlag: 1, the left edge (the only one tracked). */
        void onEdgeTouch(int edgeFlag);

        void onScrollOverThreshold();
    }

    /**
     * The drag must reach 30% of the layout width to close. On a 1080 px wide layout, the content
     * has to be dragged 324 px.
     */
    private static final float THRESHOLD = 0.3f;
    /**
     * Width of the left edge band in dp. At density 3, a down at x of 60 px or less starts
     * tracking.
     */
    private static final int EDGE_DP = 20;
    /**
     * Duration of the slide out or back, in milliseconds.
     */
    private static final long SETTLE_MS = 200;

    /**
     * Listeners are called in the order they were added, and none is ever removed.
     */
    private final List<SwipeListener> mListeners = new ArrayList<>();
    private final int mEdgeSize;
    private final int mTouchSlop;
    private Activity mActivity;
    private View mContent;
    private boolean mEnable = true;
    private boolean mTracking;
    private boolean mDragging;
    private boolean mOverThreshold;
    private float mDownX;
    private float mDownY;

    public SwipeBackLayout(Context context) {
        super(context);
        mEdgeSize = (int) (EDGE_DP * getResources().getDisplayMetrics().density);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void addSwipeListener(SwipeListener listener) {
        mListeners.add(listener);
    }

    void setEnableGesture(boolean enable) {
        mEnable = enable;
    }

    /** Moves the decor view's child (the whole window content) into this layout. */
    void attachToActivity(Activity activity) {
        mActivity = activity;
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        // A view can have only one parent, so the decor view's first child is removed before it is
        // added here.
        mContent = decor.getChildAt(0);
        decor.removeView(mContent);
        addView(mContent);
        // This layout takes the child's former place inside the decor view.
        decor.addView(this);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!mEnable) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mDragging = false;
                mOverThreshold = false;
                // Only a down inside the edge band can turn into a drag. mDragging and
                // mOverThreshold are reset at the start of each gesture.
                mTracking = mDownX <= mEdgeSize;
                if (mTracking) {
                    for (SwipeListener l : mListeners) {
                        l.onEdgeTouch(1);
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                checkDragStart(ev);
                break;
        }
        // Intercepting only once a drag has started lets taps and vertical scrolls still reach the
        // content.
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!mEnable) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Reached when no child took the touch; keep the events only for an edge touch.
                return mTracking;
            case MotionEvent.ACTION_MOVE:
                checkDragStart(ev);
                if (mDragging) {
                    // The offset is clamped at 0, so dragging back left past the starting point
                    // never moves the content to the left.
                    moveTo(Math.max(0, ev.getX() - mDownX));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    release();
                }
                mTracking = false;
                mDragging = false;
                return true;
        }
        return true;
    }

    private void checkDragStart(MotionEvent ev) {
        float dx = ev.getX() - mDownX;
        // A drag starts only when rightward travel exceeds the slop and also exceeds vertical
        // travel. A diagonal move with dx 30 and dy 40 therefore stays with the content.
        if (mTracking && !mDragging && dx > mTouchSlop && dx > Math.abs(ev.getY() - mDownY)) {
            mDragging = true;
            // Stops any slide still running from an earlier release, so the finger takes over from
            // the content's current position.
            mContent.animate().cancel();
            notifyState(1);
        }
    }

    private void moveTo(float x) {
        mContent.setTranslationX(x);
        // onScrollOverThreshold fires once per drag, at the first crossing. Moving back below the
        // threshold does not reset it.
        if (!mOverThreshold && percent() >= THRESHOLD) {
            mOverThreshold = true;
            for (SwipeListener l : mListeners) {
                l.onScrollOverThreshold();
            }
        }
    }

    private void release() {
        // The decision is fixed at release, so the end action matches the animation's target.
        final boolean close = percent() >= THRESHOLD;
        notifyState(2);
        // Closing slides the content a full width to the right, off screen; otherwise it returns
        // to 0.
        mContent.animate().translationX(close ? getWidth() : 0).setDuration(SETTLE_MS)
                .withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        notifyState(0);
                        if (close) {
                            mActivity.finish();
                            // No exit transition is played, because the content has already slid
                            // out of view.
                            mActivity.overridePendingTransition(0, 0);
                        }
                    }
                });
    }

    private float percent() {
        // Returns 0 before layout, when the width is still 0, rather than dividing by it.
        return getWidth() == 0 ? 0 : mContent.getTranslationX() / getWidth();
    }

    private void notifyState(int state) {
        for (SwipeListener l : mListeners) {
            l.onScrollStateChange(state, percent());
        }
    }
}
