/*
 * Shows one cash coupon fetched by the volumeInfoId extra and lets the user mark it used.
 * afterview sends the detail request, blanks the fields and hides the verify button. response then
 * sets the status label, decides whether the button is shown, and lets setData fill the remaining
 * fields. Confirming the dialog sends the status update with the current user id. Its reply
 * broadcasts "update_list" and fetches the detail again, so the screen shows the new status. The
 * two requests are told apart by infoTag and validTag, which come back as the tag in response and
 * errorResponse.
 */
package com.dalnetra.wuyeboss.ui.cashvolume;

import android.support.annotation.UiThread;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.dalnetra.mall.lib.common.ToastUtil;
import com.dalnetra.mall.lib.net.RequestTaskManager;
import com.dalnetra.wuyeboss.BaseActivity;
import com.dalnetra.wuyeboss.Model.VolumeInfoParam;
import com.dalnetra.wuyeboss.R;
import com.dalnetra.wuyeboss.constant.MyUtil;
import com.dalnetra.wuyeboss.util.RecevierUtil;
import com.dalnetra.wuyeboss.view.DateUtil;
import com.dalnetra.wuyeboss.view.SpecialButton;
import com.dalnetra.wuyeboss.widget.DialogTips;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_volume_info)
public class VolumeInfoActivity extends BaseActivity {
    @ViewById(R.id.volume_layout)
    LinearLayout conlayout;
    @ViewById(R.id.vi_name)
    TextView name;
    @ViewById(R.id.vi_time)
    TextView time;
    @ViewById(R.id.cv_price)
    TextView price;
    @ViewById(R.id.vi_code)
    TextView code;
    @ViewById(R.id.vi_use_state)
    TextView state;
    @ViewById(R.id.vi_commit)
    SpecialButton commit;

    @Extra
    String volumeInfoId;
    @Extra
    String param;

    @AfterViews
    void afterview() {
        setTitle("现金券详情");
        setBackListener(imgBack);
        setBottomLineVisible(true);
        // The button starts hidden with setIsNeedCheck(true), and response switches both only for
        // a coupon usable today.
        commit.setIsNeedCheck(true);
        request(infoTag);
        // Blank fields are shown until the detail reply fills them.
        setData("", "", "", "", "", "");
        commit.setVisibility(View.INVISIBLE);
    }

    void setData(String sCode, String sName, String sTime, String sState, String sPrice, String limitWeek) {
        name.setText(sName);
        // A limitWeek of "0" adds no note and "1" appends a weekend note. Any other value,
        // including "2" or null, appends a weekday note.
        String notice = "0".equals(limitWeek) ? " " : "1".equals(limitWeek) ? " 周末可用" : " 工作日可用";
        time.setText(sTime + notice);
        price.setText(sPrice);
        code.setText(Html.fromHtml(getHtml("验证码：", sCode)));
        // The status label is cleared only when no status is given. response sets the label before
        // calling setData, so a known status keeps its text and color.
        if (TextUtils.isEmpty(sState)) {
            state.setText("");
        }
    }

    String getHtml(String s, String result) {
        StringBuilder sb = new StringBuilder();
        // Only the label is greyed, and the value follows the closing tag in the default color.
        sb.append("<font color='#999999'>").append(s).append("</font>").append(result);
        return sb.toString();
    }

    @Click(R.id.vi_commit)
    void click() {
        getDiaglog();
    }

    void getDiaglog() {
        DialogTips.showDialog(context, "", "确定要验证吗？", "取消", "确定", new DialogTips.OnClickCancelListener() {
            @Override
            public void clickCancel(View v) {
                DialogTips.dismissDialog();
            }
        }, new DialogTips.OnClickSureListener() {
            @Override
            public void clickSure(View v) {
                DialogTips.dismissDialog();
                // The dialog is closed before the update request is sent.
                request(validTag);
            }
        });
    }

    final String infoTag = "infoTag";
    final String validTag = "validTag";

    void request(String tag) {
        Map<String, Object> map = new HashMap<>();
        map.put("id", volumeInfoId);
        String url = null;
        if (infoTag.equals(tag)) {
            url = "/coupon/CouponCash/QueryCouponCashDetail.json";
        } else if (validTag.equals(tag)) {
            // Only the update carries custId, the user id from preferences. Both requests send the
            // coupon id.
            map.put("custId", spUtil.getData("user_id", "").toString());
            url = "/coupon/CouponCash/UpdateCouponStatus.json";
        }
        new RequestTaskManager().requestDataByPost(context, true, url, tag, map, mHandler);
    }

    @Override
    public void errorResponse(String result, String tag) {
        super.errorResponse(result, tag);
        hideBackground(false, result);
    }

    @Override
    public void response(String result, String tag) {
        if (infoTag.equals(tag)) {
            // An empty detail body leaves the screen unchanged.
            if (!TextUtils.isEmpty(result)) {
                VolumeInfoParam info = JSON.parseObject(result, VolumeInfoParam.class);
                if (info != null) {
                    hideBackground(true, null);
                    // Reset on every reply, so a re-fetch after verifying hides the button again
                    // unless the new status still allows it.
                    commit.setIsNeedCheck(true);
                    commit.setVisibility(View.INVISIBLE);
                    if (TextUtils.equals("2", info.couponStatus)) {
                        state.setText("未使用");
                        state.setTextColor(getResources().getColor(R.color.tv_active_green));
                        commit.setText("验证");
                        // The button shows only for an unused coupon on an allowed day: limitWeek
                        // "0" means any day, "1" weekends and "2" weekdays. For example, limitWeek
                        // "1" on a Wednesday leaves it hidden even though its text reads 验证.
                        if (TextUtils.equals(info.limitWeek, "0")) {
                            commit.setIsNeedCheck(false);
                            commit.setVisibility(View.VISIBLE);
                        } else if (DateUtil.isWeekend(new Date()) && TextUtils.equals(info.limitWeek, "1")) {
                            commit.setIsNeedCheck(false);
                            commit.setVisibility(View.VISIBLE);
                        } else if (!DateUtil.isWeekend(new Date()) && TextUtils.equals(info.limitWeek, "2")) {
                            commit.setIsNeedCheck(false);
                            commit.setVisibility(View.VISIBLE);
                        }
                    } else if (TextUtils.equals("1", info.couponStatus)) {
                        state.setText("未发放");
                        commit.setText("未发放");
                        state.setTextColor(getResources().getColor(R.color.tv_active_red));
                    } else if (TextUtils.equals("3", info.couponStatus)) {
                        state.setText("已使用");
                        commit.setText("已使用");
                        state.setTextColor(getResources().getColor(R.color.col_green));
                    } else if (TextUtils.equals("4", info.couponStatus)) {
                        state.setText("已退订");
                        commit.setText("已退订");
                        state.setTextColor(getResources().getColor(R.color.tv_active_red));
                    } else if (TextUtils.equals("5", info.couponStatus)) {
                        state.setText("已过期");
                        commit.setText("已过期");
                        state.setTextColor(getResources().getColor(R.color.tv_active_red));
                    }
                    // getCode needs a non-null id, because StringBuffer rejects null. The two
                    // dates are joined with "~".
                    setData(getCode(info.id), info.title, DateUtil.getDate(info.effectiveStartTime)
                            + "~" + DateUtil.getDate(info.effectiveEndTime), info.couponStatus, MyUtil.getPrice(info.salePrice), info.limitWeek);
                } else {
                    hideBackground(false, result);
                }
            }
        } else if (validTag.equals(tag)) {
            // Any reply to the update reaches this branch without its body being read. The
            // broadcast lets screens listening for "update_list" refresh, and the re-fetch redraws
            // this one.
            ToastUtil.show(context, "验证成功!");
            RecevierUtil.sendBoastReceiver(context, "update_list", null);
            request(infoTag);
        }
    }

    // Inserts a space after every four characters
    String getCode(String s) {
        // For "12345678901", a space goes in at 4 when i is 4, then at 9 when i is 8 (shifted by
        // the one already added), giving "1234 5678 901". Strings of four or fewer characters are
        // returned unchanged.
        StringBuffer sb = new StringBuffer(s);
        int inserted = 0;
        for (int i = 0; i < s.length(); i++) {
            if (i % 4 == 0 && i != 0) {
                sb.insert(i + inserted, " ");
                inserted++;
            }
        }
        return sb.toString();
    }

    @UiThread
    void hideBackground(boolean isShow, String result) {
        if (isShow) {
            conlayout.setVisibility(View.VISIBLE);
            setLoadingResult(false, null, 0, null);
        } else {
            conlayout.setVisibility(View.GONE);
            // Retry repeats only the detail request, even when the failure came from the update,
            // and the error body is shown as the message.
            setLoadingResult(true, result, 0, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    request(infoTag);
                }
            });
        }
    }


}
