/*
 * Shows one enrollment, found by the scanned validCode extra, and lets the user mark it as
 * validated. afterview() blanks the fields and posts the detail request. response() then branches
 * on the request tag. A detail reply fills the fields and sets the button and the validStatus
 * flag. A validation reply broadcasts "update_list" and reloads the detail. Clicking the button
 * only opens the confirm dialog while validStatus is true, and confirming posts the validation
 * request with the same validCode.
 */
package com.dalnetra.wuyeboss.ui.validation;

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
import com.dalnetra.wuyeboss.Model.ValiAdtionInfoParam;
import com.dalnetra.wuyeboss.R;
import com.dalnetra.wuyeboss.util.RecevierUtil;
import com.dalnetra.wuyeboss.view.DateUtil;
import com.dalnetra.wuyeboss.view.SpecialButton;
import com.dalnetra.wuyeboss.widget.DialogTips;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

/**
 * 类描述：营销主题验证详情
 * 包名:com.dalnetra.wuyeboss.ui.validation
 */
@EActivity(R.layout.activity_validation_info)
public class ValidationInfoActivity extends BaseActivity {
    @ViewById(R.id.vi_time)
    TextView time;
    @ViewById(R.id.vi_address)
    TextView address;
    @ViewById(R.id.vi_title)
    TextView title;
    @ViewById(R.id.vi_name)
    TextView name;
    @ViewById(R.id.vi_phone)
    TextView phone;
    @ViewById(R.id.vi_code)
    TextView code;
    @ViewById(R.id.vi_use_state)
    TextView state;
    @ViewById(R.id.validation_layout)
    LinearLayout actlayout;
    /**
     * True only after a detail reply whose status was neither "2" nor "3"; until the first reply
     * arrives it stays false, so the button does nothing.
     */
    boolean validStatus = false;
    //扫码传递的值
    @Extra
    String validCode;
    /**
     * request() uses these two tags to choose the URL, and response() uses them to route the
     * reply; any other tag leaves the URL null.
     */
    final String infoTag = "infoTag";
    final String validTag = "validTag";

    @ViewById(R.id.vi_commit)
    SpecialButton commit;

    @AfterViews
    void afterview(){
        setBackListener(imgBack);
        setTitle("报名用户详情");
        setBottomLineVisible(true);
        //按钮特殊设置（是否需要选中状态判断）
        commit.setIsNeedCheck(true);
        // Empty values show just the grey labels before data arrives, and the empty status takes
        // the branch that clears the status text.
        setData("","","","","","","");
        request(infoTag);
    }

    /**
     * Each detail line is a grey prefix plus its value, built by getHtml and parsed by
     * Html.fromHtml.
     */
    void setData(String sTime,String sAddress,String aName,String sName,String sPhone,String mCode,String sState){
        title.setText(aName);
        time.setText(Html.fromHtml(getHtml("活动日期：",sTime)));
        address.setText(Html.fromHtml(getHtml("活动地点：",sAddress)));
        name.setText(Html.fromHtml(getHtml("报名用户：",sName)));
        phone.setText(Html.fromHtml(getHtml("联系手机：",sPhone)));
        code.setText(Html.fromHtml(getHtml("验证码：",mCode)));
        // "2" shows the verified label in red and "3" the expired label; any other non-empty value
        // counts as unverified and is shown in green. An empty status only clears the text and
        // keeps the previous color.
        if(!TextUtils.isEmpty(sState)){
            state.setText(TextUtils.equals("2",sState)?"已验证":TextUtils.equals("3",sState)?"已过期":"未验证");
            state.setTextColor(getResources().getColor(TextUtils.equals("2", sState)?R.color.tv_active_red:TextUtils.equals("3",sState)?R.color.tv_cod9:R.color.tv_active_green));
        }else {
            state.setText("");
        }

    }
    //按钮点击
    @Click(R.id.vi_commit)
    void click(){
        // Guarding on validStatus stops an already verified or expired code from being submitted
        // again.
        if(validStatus)
            getDiaglog();

    }
    /**
     * 对话框
     */
    void getDiaglog(){
        DialogTips.showDialog(context, "", "确定要验证吗？","取消", "确定", new DialogTips.OnClickCancelListener() {
            @Override
            public void clickCancel(View view) {
                DialogTips.dismissDialog();
            }
        }, new DialogTips.OnClickSureListener() {
            @Override
            public void clickSure(View view) {
                //请求，确定
                request(validTag);
                DialogTips.dismissDialog();

            }
        });
    }

    String getHtml(String prefix,String value){
        return "<font color='#999999'>"+prefix+"</font>"+value;
    }

    /**
     * Both endpoints get the same body, holding only validCode; the tag is passed along with it,
     * and response() branches on that tag.
     */
    void request(String tag){
        Map<String, Object> request = new HashMap<String, Object>();
        request.put("validCode",validCode);
        String url = null;
        if(infoTag.equals(tag)){
           url = "/activity/activity/QueryEnrollDetail.json";

        }else if (validTag.equals(tag)){
           url = "/activity/activity/UpdateValidCodeStatus.json";
        }
        new RequestTaskManager()
                .requestDataByPost(context, true, url, tag, request, mHandler);
    }

    /**
     * This runs for either tag, but its retry button always reloads the detail, so a failed
     * validation is not resent from here.
     */
    @Override
    public void errorResponse(String result, String tag) {
        super.errorResponse(result, tag);
        hideBackground(false,result);
    }

    @Override
    public void response(String result, String tag) {
        if(infoTag.equals(tag)){
            if(!TextUtils.isEmpty(result)){
                ValiAdtionInfoParam cm = JSON.parseObject(result,ValiAdtionInfoParam.class);
                if(cm!=null){
                    hideBackground(true,null);
                    // A verified or expired code keeps the button visible with
                    // setIsNeedCheck(true) and clears the flag. Any other status turns the check
                    // off, sets the "验证" text and enables the click.
                    if(TextUtils.equals("2",cm.validStatus)){
                        commit.setIsNeedCheck(true);
                        commit.setText("已验证");
                        commit.setVisibility(View.VISIBLE);
                        validStatus = false;
                    }else if(TextUtils.equals("3",cm.validStatus)){
                        commit.setIsNeedCheck(true);
                        commit.setText("已过期");
                        commit.setVisibility(View.VISIBLE);
                        validStatus = false;
                    }else{
                        commit.setIsNeedCheck(false);
                        commit.setText("验证");
                        commit.setVisibility(View.VISIBLE);
                        validStatus = true;
                    }

                    // The date range joins the two DateUtil.getDate results with "~", and the code
                    // is shown in groups of four.
                    setData(DateUtil.getDate(cm.acStartTime)+"~"+ DateUtil.getDate(cm.acEndTime),cm.adress,cm.acName,cm.custName,cm.custPhone,getCode(cm.validCode),cm.validStatus);
                }else{
                    // A non-empty body that fastjson parses to null is shown as a load error with
                    // its raw text. An empty body changes nothing.
                    hideBackground(false, result);
                }
            }
        }else if(validTag.equals(tag)){
            ToastUtil.show(context,"验证成功！刷新数据");
            // ValidationListActivity registers for "update_list" and reloads from page 1.
            // Re-requesting the detail then turns the button into its verified state.
            RecevierUtil.sendBoastReceiver(context,"update_list",null);
            request(infoTag);
        }
    }

    /**
     * rawCode must be non-null, because the StringBuffer constructor reads it. Each insertion
     * moves later characters right by one, so the insert index is i+j. For "123456789012", i=4
     * inserts at 4 and i=8 inserts at 9, giving "1234 5678 9012". An empty string comes back
     * unchanged.
     */
    String getCode(String rawCode){
        StringBuffer sb = new StringBuffer(rawCode);
        int j = 0;
        for(int i=0;i<rawCode.length();i++){
            if(i%4==0){
                if(i!=0) {
                    sb.insert(i+j," ");
                    j++;
                    }
                }
        }
        return sb.toString();
    }

    @UiThread
    void hideBackground(boolean flag, String result) {
        if (flag) {
            actlayout.setVisibility(View.VISIBLE);
            setLoadingResult(false, null, 0, null);
        } else {
            actlayout.setVisibility(View.GONE);
            setLoadingResult(true, result, 0, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    request(infoTag);
                }
            });
        }
    }
}
