/*
 * Guide screen with no layout of its own and an empty after-views hook, adding no behaviour to
 * BaseActivity.
 */
package com.dalnetra.wuyeboss.ui;

import com.dalnetra.wuyeboss.BaseActivity;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;

/**
 * 启动引导页
 */
@EActivity
public class GuidActivity extends BaseActivity {

    @AfterViews
    void afterview() {



    }


}
