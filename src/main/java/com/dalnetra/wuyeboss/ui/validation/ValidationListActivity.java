/*
 * Lists the users enrolled in the activityId activity, page by page, with a header that shows an
 * activity summary and two filter tabs. afterview() creates mList, builds the header and adapter
 * around it, asks for page 1 and then registers for "update_list". page, validStatus and mList are
 * shared by every request: tab clicks and pull-down reset page to 1, and pull-up increments it.
 * response() replaces the list on page 1 and appends on later pages. Tapping a row opens
 * ValidationInfoActivity for that row's validCode, and a successful validation there broadcasts
 * "update_list", which reloads this list.
 */
package com.dalnetra.wuyeboss.ui.validation;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.annotation.UiThread;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.dalnetra.mall.lib.common.DisplayUtil;
import com.dalnetra.mall.lib.net.RequestTaskManager;
import com.dalnetra.mall.lib.pullrefresh.PullToRefreshBase;
import com.dalnetra.mall.lib.pullrefresh.PullToRefreshListView;
import com.dalnetra.wuyeboss.BaseActivity;
import com.dalnetra.wuyeboss.Model.ValidationListCParam;
import com.dalnetra.wuyeboss.Model.ValidationListParam;
import com.dalnetra.wuyeboss.R;
import com.dalnetra.wuyeboss.constant.ConstantHelperUtil;
import com.dalnetra.wuyeboss.ui.camera.CaptureActivity_;
import com.dalnetra.wuyeboss.ui.cashvolume.InputActivity_;
import com.dalnetra.wuyeboss.ui.validation.adapter.ValidationListAdapter;
import com.dalnetra.wuyeboss.util.NoDoubleItemClickListener;
import com.dalnetra.wuyeboss.util.RecevierUtil;
import com.dalnetra.wuyeboss.view.DateUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

/**
 * 类描述：营销主题验证列表
 * 包名:com.dalnetra.wuyeboss.ui.validation
 */
@EActivity(R.layout.activity_cash_volume)
public class ValidationListActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener<ListView>, View.OnClickListener{
    @ViewById(R.id.cash_volume_lv)
    PullToRefreshListView pl;
    @Extra
    String activityId;
    /**
     * The page number starts at 1. response() clears the list only when page is 1.
     */
    int page= 1;
    viewHolder holder;
    @Extra
    String param;
    /**
     * 0 means no filter, so request() leaves the key out; the second tab sets it to 2.
     */
    @Extra
    int validStatus;
    /**
     * The adapter holds this same list, so response() changes it in place and then notifies the
     * adapter. It must exist before setData() builds the adapter.
     */
    List<ValidationListCParam> mList;
    ValidationListAdapter adapter;

    @AfterViews
    void afterview() {
        setTitle("报名用户列表");
        setBackListener(imgBack);
        setBottomLineVisible(true);
        mList = new ArrayList<>();
        initPullListView(pl, this);
        setData();
        request(true);
        // Registered last, so a broadcast cannot arrive before the adapter and header exist.
        recevierUtil = new RecevierUtil(context,receiver,"update_list");
    }

    /*listview列表头相关处理*/
    void setData() {
        /*列表head*/
        View head = View.inflate(context, R.layout.item_validation_head, null);
        ((TextView)head.findViewById(R.id.iv_code)).setText("校验码");
        ((TextView)head.findViewById(R.id.iv_time)).setText("姓名手机");
        ((TextView)head.findViewById(R.id.iv_state)).setText("状态");
        head.findViewById(R.id.ivl_lin).setPadding(0,0,0,0);
        head.findViewById(R.id.ivl_lins).setBackgroundColor(Color.WHITE);
        head.findViewById(R.id.iv_bg).setBackgroundColor(Color.WHITE);
        // The holder keeps the header's summary views so that response() can refill them on each
        // reply.
        holder = new viewHolder(head);

        holder.tab1.setOnClickListener(this);
        holder.tab2.setOnClickListener(this);
        adapter = new ValidationListAdapter(context,mList);
        pl.setAdapter(adapter);
        // Adding a header shifts every data row down by one list position, which the item click
        // handler undoes.
        pl.getListView().addHeaderView(head);
        //item点击监听
        pl.setOnItemClickListener(new NoDoubleItemClickListener() {
            @Override
            public void onNoDoubleItemClick(AdapterView<?> parent, final View view, final int position, final long id) {
                // Position 0 is the header, and positions beyond mList.size() belong to no data
                // row. With 3 items, positions 1 to 3 map to indexes 0 to 2.
                if(position!=0&&position<mList.size()+1){
                    ValidationInfoActivity_.intent(context).validCode(mList.get(position-1).validCode).start();
                }
                // The transition animation runs even when the header was tapped.
                ToActivityAnim();
            }
        });
    }

    //下拉刷新
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        page = 1;
        request(false);
    }

    //加载更多
    @Override
    public void onPullUpToLoadMore(PullToRefreshBase<ListView> refreshView) {
        // A short last page means there is no more data. With a page size of 10, page 2 with 17
        // items gives 20 > 17 and stops. With 20 items, 20 > 20 is false, so page 3 is requested.
        if (page * ConstantHelperUtil.PAGE_SIZE > mList.size()) {
            pl.setHasMoreData(false);
        } else {
            page++;
            request(false);
        }
    }

    @Override
    public void onClick(View v) {
        // Switching tabs resets page to 1 so that response() replaces the list rather than
        // appending to it. The camera entry starts CaptureActivity_ for a result with request code
        // 1.
        switch (v.getId()){
            case R.id.ivl_tab1:
                validStatus = 0;
                page = 1;
                request(true);
                break;

            case R.id.ivl_tab2:
                validStatus = 2;
                page = 1;
                request(true);
                break;
            case R.id.liz_edit:
                InputActivity_.intent(context).type(1).start();
                ToActivityAnim();
                break;
            case R.id.liz_camera:
                CaptureActivity_.intent(context).startForResult(1);
                ToActivityAnim();
                break;
            default:
                break;
        }
    }

    /**
     * isShow is true for the first load, tab switches and retry, and false for pulls.
     */
    void request(boolean isShow) {
        Map<String, Object> request = new HashMap<String, Object>();
        request.put("id", activityId);
        if(validStatus !=0)request.put("validStatus", validStatus);
        request.put("currentSize", ConstantHelperUtil.PAGE_SIZE);
        request.put("currentPage", page);
        String url = "/activity/activity/QueryEnrollCustList.json";
        new RequestTaskManager()
                .requestDataByPost(context, isShow, url, "tag", request, mHandler);
    }


    @Override
    public void response(String result, String tag) {
        // Called before parsing, so the pull action finishes whatever the reply holds.
        pl.doComplete();
        ValidationListParam cm = JSON.parseObject(result,ValidationListParam.class);
        if (cm != null) {
            hideBackground(true,null);
            // Page 1 replaces the list, which is why a refresh or tab switch shows no stale rows.
            if (page == 1) mList.clear();
            mList.addAll(cm.enrollList);
            adapter.notifyDataSetChanged();
            // The header summary is rewritten from every successful reply, including later pages.
            holder.setData(cm);
        } else {
            hideBackground(false,"数据收集中，稍后再试吧！");
        }
    }

    @Override
    public void errorResponse(String result, String tag) {
        super.errorResponse(result, tag);
        pl.doComplete();
        // The retry reloads the current page with the current filter, because page is not reset
        // here.
        hideBackground(false,"暂无数据");
    }

    @UiThread
    void hideBackground(boolean flag, String result) {
        if (flag) {
            pl.setVisibility(View.VISIBLE);
            setLoadingResult(false, null, 0, null);
        } else {
            pl.setVisibility(View.GONE);
            setLoadingResult(true, result, 0, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    request(true);
                }
            });
        }
    }

    class viewHolder {
        TextView title,time,address,num,overNum;
        View tab1,tab2;

        /**
         * Both tabs get a selector background, and setData() later gives them click listeners.
         */
        public viewHolder(View v) {
            title = (TextView) v.findViewById(R.id.icv_title);
            time = (TextView) v.findViewById(R.id.icv_time);
            address = (TextView) v.findViewById(R.id.icv_address);
            num = (TextView) v.findViewById(R.id.ivl_num);
            overNum = (TextView) v.findViewById(R.id.ivl_over_num);
            tab1 = v.findViewById(R.id.ivl_tab1);
            tab1.setBackgroundResource(R.drawable.selector_item);
            tab2 = v.findViewById(R.id.ivl_tab2);
            tab2.setBackgroundResource(R.drawable.selector_item);

        }

        public void setData(ValidationListParam cm){
            // 15dp is converted to pixels, and only the title gets top padding.
            int padding = DisplayUtil.dip2px(context, 15);
            title.setText(cm.acName);
            title.setPadding(padding, padding, padding, 0);
            time.setPadding(padding, 0, padding, 0);
            address.setPadding(padding, 0, padding, 0);
            time.setText("活动时间："+DateUtil.getDate(cm.acStartTime)+"~"+DateUtil.getDate(cm.acEndTime));
            address.setText("活动地址："+cm.adress);
            // An empty count from the server is shown as "0". num shows checkedNum and overNum
            // shows validNum.
            num.setText(TextUtils.isEmpty(cm.checkedNum)?"0":cm.checkedNum);
            overNum.setText(TextUtils.isEmpty(cm.validNum)?"0":cm.validNum);
        }
    }

    //收到update_list广播后刷新列表
    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Reloads from page 1 with the current filter, as a pull down does.
            onPullDownToRefresh(null);
        }
    };
}
