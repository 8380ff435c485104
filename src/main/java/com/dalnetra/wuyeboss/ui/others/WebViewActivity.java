/*
 * Loads the page given by the url intent extra into a WebView. A bar tracks load progress, the
 * page title becomes the header title, and back goes through the page history before leaving. An
 * empty url shows a toast and closes the activity without loading anything. JavaScript is enabled
 * and saving form data is off.
 */
package com.dalnetra.wuyeboss.ui.others;

import android.annotation.SuppressLint;
import android.os.Build;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ZoomButtonsController;

import com.dalnetra.mall.lib.common.CommonFunction;
import com.dalnetra.mall.lib.common.LogUtil;
import com.dalnetra.mall.lib.common.ToastUtil;
import com.dalnetra.wuyeboss.BaseActivity;
import com.dalnetra.wuyeboss.Model.UserInfo;
import com.dalnetra.wuyeboss.R;

import java.lang.reflect.Method;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_webview)
public class WebViewActivity extends BaseActivity {
    @ViewById(R.id.wv_commonWebView)
    WebView wvCommonWebView;
    @ViewById(R.id.ll_content)
    LinearLayout llContent;
    @ViewById(R.id.pb_progress)
    ProgressBar pbProgress;
    @Extra
    String url;
    UserInfo user;
    String webUrl;
    /**
     * Stays true only until the first load reaches 100%. After that, later navigations in the same
     * WebView no longer show the progress bar.
     */
    boolean isShowLoad = true;

    /**
     * Shows the header with an empty title, which the WebChromeClient later fills with the page
     * title.
     */
    void initHeader() {
        user = UserInfo.getUserInfo(context);
        setBackListener(imgBack);
        setBottomLineVisible(true);
        rlHeader.setVisibility(View.VISIBLE);
        setTitle("");
        tvTitle.setTextColor(getResources().getColor(R.color.tv_col3));
    }

    @SuppressLint({ "NewApi", "SetJavaScriptEnabled" })
    @AfterViews
    void afterview() {
        initHeader();
        WebSettings wSet = wvCommonWebView.getSettings();
        wSet.setUseWideViewPort(true);// 设置此属性，可任意比例缩放
        wSet.setLoadWithOverviewMode(true);// 缩放至屏幕的大小
        wSet.setJavaScriptEnabled(true); // 设置WebView属性，能够执行Javascript脚本
        wSet.setSaveFormData(false); // 不保存表单数据
        wSet.setSupportZoom(false); // 不支持缩放
        // 设置是否显示zoom按钮
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) { // 应用可以有webView缩放
            wSet.setBuiltInZoomControls(true); // 设置显示缩放按钮
            wSet.setDisplayZoomControls(false); // 设置隐藏缩放按钮
        } else {
            getControlls(); // 应用不使用缩放
        }
        /*
         * 添加进度条
		 */
        wvCommonWebView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onReceivedTitle(WebView view, String title) {
                // The header title follows the document title each time the page reports one,
                // including after back navigation.
                tvTitle.setText(title);
                super.onReceivedTitle(view, title);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (isShowLoad) {
                    pbProgress.setVisibility(View.VISIBLE);
                    pbProgress.setProgress(newProgress);
                    // Loading counts as finished only when the reported progress is exactly 100.
                    // The bottom line is then shown again and isShowLoad is cleared, so no later
                    // load brings the bar back.
                    if (newProgress == 100) {
                        pbProgress.setVisibility(View.GONE);
                        setBottomLineVisible(true);
                        isShowLoad = false;
                        // 网页加载完成
                    }
                }

            }
        });

        /**
         * 设置相应在WebView中
         */
        wvCommonWebView.setWebViewClient(new WebViewClient() {
            // Each followed link is logged. The default WebViewClient result is false, so the link
            // still loads inside this WebView rather than in an external browser.
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                LogUtil.logE(context, url);
                return super.shouldOverrideUrlLoading(view, url);
            }

            // Load errors are ignored here, so the progress bar logic above is the only feedback
            // the user gets.
            public void onReceivedError(WebView view, int errorCode,
                                        String description, String failingUrl) {

            }

            @Override
            public void onPageFinished(WebView view, String url) {// 页面加载完成
                super.onPageFinished(view, url);
            }
        });
        // 设置返回键监听
        wvCommonWebView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Back is consumed only while the WebView has history, and goes back one page on
                // key down. Otherwise returning false lets the activity handle back and close.
                boolean handled = false;
                if (keyCode == KeyEvent.KEYCODE_BACK && wvCommonWebView.canGoBack()
                        && event.getAction() == KeyEvent.ACTION_DOWN) {
                    wvCommonWebView.goBack(); // goBack()表示返回WebView的上一页面
                    handled = true;
                }
                return handled;
            }
        });
        // The check runs after all the listeners are attached, so the first load already reports
        // progress and title. With no url the toast is shown and finish is called immediately.
        if (!CommonFunction.isEmpty(url)) {
            pbProgress.setVisibility(View.VISIBLE);
            getUrl();
        } else {
            ToastUtil.show(context, "亲，该入口尚未开通");
            finish();
        }
    }

    /**
     * 通过反射取得WebView的缩放控制器
     */
    private void getControlls() {
        try {

            Class<?> webview = Class.forName("android.webkit.WebView");

            Method method = webview.getMethod("getZoomButtonsController");

            ZoomButtonsController controller = (ZoomButtonsController) method
                    .invoke(wvCommonWebView);

        } catch (Exception e) {

            e.printStackTrace();

        }

    }

    /**
     * Reloads the user info and copies the extra into webUrl before loading it, so webUrl always
     * holds the last URL requested by this screen.
     */
    void getUrl() {
        user = UserInfo.getUserInfo(context);
        webUrl = url;
        wvCommonWebView.loadUrl(webUrl);
    }
}
