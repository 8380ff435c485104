/*
 * Shows the app name with its current version name and sets up the title bar through BaseActivity
 * helpers once the views are bound. Tapping the agreement entry opens the agreement page in
 * WebViewActivity.
 */
package com.dalnetra.wuyeboss.ui.others;

import android.widget.TextView;

import com.dalnetra.mall.lib.common.CommonFunction;
import com.dalnetra.mall.lib.common.ConstantUtil;
import com.dalnetra.wuyeboss.BaseActivity;
import com.dalnetra.wuyeboss.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * 关于我们
 */
@EActivity(R.layout.activity_about_us)
public class AboutUsActivity extends BaseActivity {

    @ViewById(R.id.about_us_version)
    TextView version;

    @AfterViews
    void afterview() {
        // For example, a version name of "2.1" displays as "示例商家 V2.1".
        version.setText("示例商家 V" + CommonFunction.getVersionName(context));
        setBackListener(imgBack);
        setTitle("关于示例商家");
        setBottomLineVisible(true);
    }

    @Click(R.id.about_us_agreement)
    void click() {
        // The page address is the ConstantUtil.URL base followed by the agreement path.
        WebViewActivity_.intent(context).url(ConstantUtil.URL+"/html/agreement.html").start();
        ToActivityAnim(1);
    }
}
