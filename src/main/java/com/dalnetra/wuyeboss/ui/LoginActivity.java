/*
 * Login screen that keeps the submit button checked until the phone and password lengths pass,
 * hands the credentials to LoginUtil, and reacts to the login result broadcasts. Saved credentials
 * are filled in at start when both exist. Success opens HomeActivity and calls
 * BaseApplication.closeActivitys; failure shows a message chosen from the code the broadcast
 * carries.
 */
package com.dalnetra.wuyeboss.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.dalnetra.mall.lib.common.CryptUtil;
import com.dalnetra.mall.lib.common.ToastUtil;
import com.dalnetra.wuyeboss.BaseActivity;
import com.dalnetra.wuyeboss.BaseApplication;
import com.dalnetra.wuyeboss.R;
import com.dalnetra.wuyeboss.constant.ConstantHelperUtil;
import com.dalnetra.wuyeboss.util.LoginUtil;
import com.dalnetra.wuyeboss.util.RecevierUtil;
import com.dalnetra.wuyeboss.view.SpecialButton;
import com.dalnetra.wuyeboss.view.SpecialLLWithEditText;
import com.dalnetra.wuyeboss.widget.DialogTips;

import javax.crypto.Cipher;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * 登录页面
 */
@EActivity(R.layout.activity_login)
public class LoginActivity extends BaseActivity {

    @ViewById(R.id.set_phone)
    SpecialLLWithEditText phone ;
    @ViewById(R.id.set_pwd)
    SpecialLLWithEditText setPwd ;
    @ViewById(R.id.btn_login)
    SpecialButton commit ;

    @AfterViews
    void afterview() {
        setSwipeBackEnable(false);

        setTitle("登录");
        setBottomLineVisible(true);

        recevierUtil = new RecevierUtil(context, receiver,
                ConstantHelperUtil.Action.LOGIN_SUCCEED,
                ConstantHelperUtil.Action.LOGIN_FAILURE);


        // Both listeners apply goLogin's rule, phone length 2 to 17 and password length 6 to 20,
        // checking the edited field against the other's current text: an 11-digit phone with a
        // 5-character password gives setIsNeedCheck(true), a sixth character switches it to false.
        phone.setMyChangeTextListener(new SpecialLLWithEditText.MyChangeTextListener() {
            @Override
            public void afterTextChange(String text, boolean isNull) {
                String pwd = setPwd.getText();
                if(!TextUtils.isEmpty(text) && text.length() > 1 && text.length() < 18
                        && !TextUtils.isEmpty(pwd) && pwd.length() >= 6 && pwd.length() <= 20 ){
                    commit.setIsNeedCheck(false);
                }else {
                    commit.setIsNeedCheck(true);
                }
            }
        });
        setPwd.setMyChangeTextListener(new SpecialLLWithEditText.MyChangeTextListener() {
            @Override
            public void afterTextChange(String text, boolean isNull) {
                String phoneNum = phone.getText();
                if(!TextUtils.isEmpty(text) && text.length() >= 6 && text.length() <= 20
                        && !TextUtils.isEmpty(phoneNum) && phoneNum.length() >= 2 && phoneNum.length() < 18){
                    commit.setIsNeedCheck(false);
                }else {
                    commit.setIsNeedCheck(true);
                }
            }
        });
        phone.changInputType(0);
        // Set to true before any typing, the same state the listeners give an empty form.
        commit.setIsNeedCheck(true);


        setDate();
    }

    BroadcastReceiver receiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            // Any action other than LOGIN_SUCCEED, a missing one included, ends in a failure
            // toast; only LOGIN_FAILURE carrying "108" from RecevierUtil.getRecevier gets the
            // disabled-user text.
            if (!TextUtils.isEmpty(action)) {
                if (ConstantHelperUtil.Action.LOGIN_SUCCEED.equals(action)) { // 登录成功


                    HomeActivity_.intent(LoginActivity.this).start();
                    // Runs after HomeActivity is started, so the home screen is already launched
                    // when closeActivitys is called.
                    BaseApplication.closeActivitys();
                    overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);


                } else if (ConstantHelperUtil.Action.LOGIN_FAILURE.equals(action)) {

                    if ("108".equals(RecevierUtil.getRecevier(intent))) {
                        ToastUtil.show(context, "用户已被禁用");
                    } else {
                        ToastUtil.show(context, "账号或密码错误");
                    }

                } else {
                    ToastUtil.show(context, "账号或密码错误");
                }
            } else {
                ToastUtil.show(context, "账号或密码错误");
            }
        }
    };

    @Click({R.id.btn_login, R.id.tv_forgetPwd})
    void click(View v) {
        switch (v.getId()){
            case R.id.btn_login:
                goLogin();
                break ;
            case R.id.tv_forgetPwd:
                getPwd();
                break ;
        }

    }

    /**
     * Bypasses the default back handling: finishes this screen, then calls
     * BaseApplication.closeActivitys.
     */
    @Override
    public void onBackPressed() {
            finish();
            BaseApplication.closeActivitys();
    }

    /**
     * Repeats the listeners' length rule, so a tap with invalid input does nothing; a false return
     * from LoginUtil.goLogin shows a failure toast at once, while the broadcast actions are
     * handled in receiver.
     */
    void goLogin() {
        String phoneNum = phone.getText();
        String pwdNum = setPwd.getText();

        if(!TextUtils.isEmpty(phoneNum) && phoneNum.length() > 1 && phoneNum.length() < 18
                && !TextUtils.isEmpty(pwdNum) && pwdNum.length() >= 6 && pwdNum.length() <= 20 ){

            boolean result = new LoginUtil(context).goLogin(phoneNum, pwdNum, true);
            if (!result) {
                ToastUtil.show(context, "登录失败");
            }
        }
    }

    /**
     * Forgot-password only shows a dialog with a fixed message; both buttons just dismiss it.
     */
    void getPwd() {
        DialogTips.showDialog(context, "", "请联系所在楼层经理", "", "确定",
                new DialogTips.OnClickCancelListener() {
                    @Override
                    public void clickCancel(View view) {
                        DialogTips.dismissDialog();
                    }
                }, new DialogTips.OnClickSureListener() {
                    @Override
                    public void clickSure(View view) {
                        DialogTips.dismissDialog();
                    }
                }
        );
    }

    /**
     * Prefills only when both a phone and a password are saved; the password is stored encrypted
     * and decrypted through CryptUtil.enOrDecrypt with the saved phone passed alongside.
     */
    void setDate() {
        String sPhone = spUtil.getData(ConstantHelperUtil.UserInfoKey.USER_PHONE,"").toString();
        String sPwd  = spUtil.getData(ConstantHelperUtil.UserInfoKey.USER_PWD,"").toString();

        if(!TextUtils.isEmpty(sPhone) &&  !TextUtils.isEmpty(sPwd)) {
            sPwd = CryptUtil.enOrDecrypt(context, sPwd, sPhone, Cipher.DECRYPT_MODE);

            phone.setText(sPhone);
            setPwd.setText(sPwd);
        }
    }


}
