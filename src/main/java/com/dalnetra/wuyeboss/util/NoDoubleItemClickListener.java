package com.dalnetra.wuyeboss.util;

import android.os.SystemClock;
import android.view.View;
import android.widget.AdapterView;

/**
 * Passes a list item click on to onNoDoubleItemClick, but drops any click that comes within
 * NoDoubleClickListener.MIN_CLICK_DELAY_TIME ms of the last one passed on.
 */
public abstract class NoDoubleItemClickListener implements AdapterView.OnItemClickListener {

    // Starts a full delay back, so the very first click always passes.
    private long lastClickTime = -NoDoubleClickListener.MIN_CLICK_DELAY_TIME;

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        long now = SystemClock.uptimeMillis();
        if (now - lastClickTime >= NoDoubleClickListener.MIN_CLICK_DELAY_TIME) {
            lastClickTime = now;
            onNoDoubleItemClick(parent, view, position, id);
        }
    }

    public abstract void onNoDoubleItemClick(AdapterView<?> parent, View view, int position, long id);
}
