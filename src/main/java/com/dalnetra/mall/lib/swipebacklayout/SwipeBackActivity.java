package com.dalnetra.mall.lib.swipebacklayout;

import android.app.Activity;
import android.os.Bundle;

/**
 * The layout exists from onCreate, so subclasses may add listeners before they set their
 * content; it wraps the content in onPostCreate.
 */
public class SwipeBackActivity extends Activity {

    private SwipeBackLayout mSwipeBackLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSwipeBackLayout = new SwipeBackLayout(this);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        mSwipeBackLayout.attachToActivity(this);
    }

    public SwipeBackLayout getSwipeBackLayout() {
        return mSwipeBackLayout;
    }

    public void setSwipeBackEnable(boolean enable) {
        mSwipeBackLayout.setEnableGesture(enable);
    }
}
