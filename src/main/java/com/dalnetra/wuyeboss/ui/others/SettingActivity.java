/*
 * Shows the settings screen, with an about-us entry, a hidden customer phone entry and a log-out
 * button. Each action goes through a confirmation dialog from DialogTips. Confirming log-out wipes
 * the stored account values through spUtil and UserInfo, then opens the login screen.
 */
package com.dalnetra.wuyeboss.ui.others;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.dalnetra.wuyeboss.BaseActivity;
import com.dalnetra.wuyeboss.Model.UserInfo;
import com.dalnetra.wuyeboss.R;
import com.dalnetra.wuyeboss.ui.LoginActivity_;
import com.dalnetra.wuyeboss.util.NoDoubleClickListener;
import com.dalnetra.wuyeboss.view.SpecialButton;
import com.dalnetra.wuyeboss.view.SpecialLinearLayout;
import com.dalnetra.wuyeboss.widget.DialogTips;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * The layout is set by the annotation, and the generated SettingActivity_ subclass injects the
 * ViewById fields before afterview runs.
 */
@EActivity(R.layout.activity_setting)
public class SettingActivity extends BaseActivity {
    @ViewById(R.id.main_menu_mall)
    SpecialLinearLayout aboutUs;
    @ViewById(R.id.main_menu_phone)
    SpecialLinearLayout phone;
    @ViewById(R.id.btn_exit)
    SpecialButton exit;
    /**
     * Read from preferences in afterview, and captured by the phone click listener when it fires.
     */
    String phoneNum;

    @AfterViews
    void afterview() {
        setBottomLineVisible(true);
        setTitle("设置");
        setBackListener(imgBack);
        // Clicks go to the row's background view rather than the row itself, and
        // NoDoubleClickListener filters out repeated taps so only one about-us screen opens.
        aboutUs.getBg().setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                AboutUsActivity_.intent(context).start();
                ToActivityAnim();
            }
        });
        // Falls back to the built-in number when no mall_phone value has been saved. The value is
        // kept in the field so the click listener dials whatever was shown.
        phoneNum = spUtil.getData("mall_phone", "400-000-0000").toString();
        phone.setRightText(phoneNum);
        phone.getBg().setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                getDialogPhone(phoneNum);
            }
        });
        exit.setTextColor(getResources().getColor(R.color.black));
        // Two colour resources are passed, presumably the normal and pressed background of the
        // custom button.
        exit.setBackGround( R.color.white, R.color.bg_fc);
        // The phone row is fully wired above but is then removed from the layout, so the dial
        // dialog cannot be reached from this screen.
        phone.setVisibility(View.GONE);
    }

    @Click({R.id.btn_exit})
    void click(View v) {
        switch (v.getId()) {
            case R.id.btn_exit:
                getDialogExit();
                break;
        }
    }


    /**
     * The number is shown in the dialog text with the service hours, and is reused unchanged in
     * the tel: URI.
     */
    void getDialogPhone(final String phone) {
        DialogTips.showDialog(context, "", "联系商户客服（9:00~21:00）\n" + phone, "取消", "呼叫",
                new DialogTips.OnClickCancelListener() {
                    @Override
                    public void clickCancel(View view) {
                        DialogTips.dismissDialog();
                    }
                }, new DialogTips.OnClickSureListener() {
                    @Override
                    public void clickSure(View view) {
                        DialogTips.dismissDialog();
                        // ACTION_DIAL only opens the dialer with the number filled in; the user
                        // still has to place the call.
                        Intent intent = new Intent(Intent.ACTION_DIAL, Uri
                                .parse("tel:" + phone));
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    }
                });
    }

    void getDialogExit() {
        DialogTips.showDialog(context, "", "确定要退出吗？", "取消", "确定",
                new DialogTips.OnClickCancelListener() {
                    @Override
                    public void clickCancel(View view) {
                        DialogTips.dismissDialog();
                    }
                }, new DialogTips.OnClickSureListener() {
                    @Override
                    public void clickSure(View view) {
                        // Order matters here: the dialog is closed first, then the saved account
                        // is wiped, and only then is login opened. The settings activity itself is
                        // not finished here.
                        DialogTips.dismissDialog();
                        cleanAccount();
                        LoginActivity_.intent(context).start();
                    }
                });
    }

    /**
     * Each key is overwritten with an empty string, or with 0 for sort_value, rather than removed.
     * Any reader that tests for a missing value will see a present but empty one.
     */
    void cleanAccount() {
        spUtil.saveData("user_pwd", "");
        UserInfo.saveUserInfo(context, "");
        spUtil.saveData("user_id", "");
        spUtil.saveData("mall_id", "");
        spUtil.saveData("mall_name", "");
        spUtil.saveData("sort_value", 0);
    }
}
