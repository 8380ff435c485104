/*
 * Provides a text entry that either looks up a coupon number (type 0) or checks a validation code
 * (type 1), with a hint that matches the type. While text is present the search button (cancle) is
 * visible, and tapping it runs search. search stores the text in validCode and posts it under the
 * tag "1" or "0". response branches on that tag because the two endpoints use different result
 * codes. On success it opens the matching detail screen with validCode and finishes, and on
 * failure it shows both a toast and a dialog.
 */
package com.dalnetra.wuyeboss.ui.cashvolume;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalnetra.mall.lib.common.ToastUtil;
import com.dalnetra.mall.lib.net.RequestTaskManager;
import com.dalnetra.wuyeboss.BaseActivity;
import com.dalnetra.wuyeboss.R;
import com.dalnetra.wuyeboss.ui.validation.ValidationInfoActivity_;
import com.dalnetra.wuyeboss.view.SpecialLLWithEditText;
import com.dalnetra.wuyeboss.widget.DialogTips;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_input)
public class InputActivity extends BaseActivity {
    @ViewById(R.id.mallsearch_inputtext)
    SpecialLLWithEditText input;
    @ViewById(R.id.mallsearch_cancle)
    TextView cancle;
    @ViewById(R.id.mallsearch_back)
    RelativeLayout back;
    @Extra
    int type;
    /**
     * Set from the field on each search and reused after the reply as the id for the detail
     * screen, so it must not change between request and response.
     */
    @Extra
    String validCode;
    final String validationTag = "validationTag";

    @AfterViews
    void afterview() {
        input.setHitText(type == 0 ? "请输入券号进行核销" : "请输入校验码");
        input.setMyChangeTextListener(new SpecialLLWithEditText.MyChangeTextListener() {

            @Override
            public void afterTextChange(String cs, boolean isNull) {
                if (cs.length() > 0)
                    cancle.setVisibility(View.VISIBLE);
                else
                    cancle.setVisibility(View.GONE);
            }
        });
    }

    @Click({R.id.mallsearch_cancle, R.id.mallsearch_back})
    void click(View v) {
        if (v.getId() == R.id.mallsearch_cancle) {
            search();
        } else if (v.getId() == R.id.mallsearch_back) {
            onBackPressed();
        }
    }

    void search() {
        // The text is taken as typed, without trimming, so a whitespace-only entry passes the
        // empty check and is sent.
        validCode = input.getText();
        if (!TextUtils.isEmpty(validCode)) {
            // "1": check a validation code, "0": look up a coupon number
            if (type == 1) {
                request("1");
            } else {
                request("0");
            }
        } else {
            ToastUtil.show(context, "请输入内容");
        }
    }

    void getRusult() {
        // Trims before the empty check, unlike search.
        String s = input.getText().trim();
        if (TextUtils.isEmpty(s)) {
            ToastUtil.show(context, "请填写内容");
        } else {
            goBack(s);
        }
    }

    void goBack(String str) {
        // Returns the text as the result Intent's action with RESULT_OK, the same form
        // CashVolumeActivity reads back through data.getAction().
        Intent data = new Intent(str);
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void onBackPressed() {
        // overridePendingTransition called right after finish sets the exit animation for this
        // close.
        finish();
        overridePendingTransition(R.anim.alpha, R.anim.login_exit);
    }

    void request(String tag) {
        Map<String, Object> map = new HashMap<>();
        map.put("cpId", spUtil.getData("mall_id", ""));
        // Both keys carry the same entered text, so one map serves either endpoint.
        map.put("validCode", validCode);
        map.put("couponId", validCode);
        map.put("id", spUtil.getData("user_id", ""));
        String url = null;
        // The tag is also the request tag, so response gets "1" or "0" back and can tell which
        // endpoint answered.
        if ("1".equals(tag)) {
            url = "/activity/activity/CheckValidCode.json";
        } else {
            url = "/coupon/CouponCash/QueryUserRole.json";
        }
        new RequestTaskManager().requestDataByPost(context, true, url, tag, map, mHandler);
    }

    @Override
    public void response(String result, String tag) {
        // CheckValidCode replies "0" for invalid, "1" for no permission and "2" for valid. Any
        // other body counts as not found.
        if (tag.equals("1")) {
            if (TextUtils.equals("0", result)) {
                ToastUtil.show(context, "校验码无效");
                getDialog("校验码无效");

            } else if (TextUtils.equals("1", result)) {
                ToastUtil.show(context, "无权查看");
                getDialog("无权查看");

            } else if (TextUtils.equals("2", result)) {
                ValidationInfoActivity_.intent(context).validCode(validCode).start();
                ToActivityAnim();
                // finish removes this screen, so going back from the detail screen skips the entry
                // form.
                finish();
            } else {
                ToastUtil.show(context, "尚未查询到你输入验证码");
                getDialog("校验码无效");
            }
        } else {
            // QueryUserRole uses a different scale: "1" is invalid, "2" is no permission and "3"
            // is found. For example, a reply of "0" here falls to the not-found branch.
            if (TextUtils.equals("1", result)) {
                ToastUtil.show(context, "券号无效");
                getDialog("券号无效");
            } else if (TextUtils.equals("2", result)) {
                ToastUtil.show(context, "无权查看");
                getDialog("无权查看");
            } else if (TextUtils.equals("3", result)) {
                VolumeInfoActivity_.intent(context).volumeInfoId(validCode).start();
                ToActivityAnim();
                finish();
            } else {
                ToastUtil.show(context, "尚未查询到你输入的券！");
                getDialog("券号无效");
            }
        }
    }

    void getDialog(String str) {
        // Both buttons only dismiss the dialog, so the user stays here to correct the entry.
        DialogTips.showDialog(context, "", str, "",
                "确定", new DialogTips.OnClickCancelListener() {

                    @Override
                    public void clickCancel(View v) {
                        DialogTips.dismissDialog();
                    }
                }, new DialogTips.OnClickSureListener() {

                    @Override
                    public void clickSure(View v) {
                        DialogTips.dismissDialog();
                    }
                });

    }
}
