package com.dalnetra.wuyeboss.util;

import android.os.SystemClock;
import android.view.View;

/**
 * Passes a click on to onNoDoubleClick, but drops any click that comes within
 * MIN_CLICK_DELAY_TIME ms of the last one passed on.
 */
public abstract class NoDoubleClickListener implements View.OnClickListener {

    public static final int MIN_CLICK_DELAY_TIME = 1000;
    // Starts a full delay back, so the very first click always passes.
    private long lastClickTime = -MIN_CLICK_DELAY_TIME;

    @Override
    public void onClick(View v) {
        long now = SystemClock.uptimeMillis();
        if (now - lastClickTime >= MIN_CLICK_DELAY_TIME) {
            lastClickTime = now;
            onNoDoubleClick(v);
        }
    }

    public abstract void onNoDoubleClick(View v);
}
