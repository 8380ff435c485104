/*
 * Shows the individual coupons issued under one cash coupon. It fetches them page by page from
 * QueryCouponCash.json, optionally filtered by status. afterview builds a header from
 * item_volume_head that summarises the coupon and holds the status tabs, then sends the first
 * request. response appends to mList, which VolumeListAdapter reads directly, and refreshes the
 * header. page and validStatus are shared state: a pull-down, a tab click or an "update_list"
 * broadcast resets page to 1 so the next reply replaces the rows, while a pull-up raises page so
 * rows are appended.
 */
package com.dalnetra.wuyeboss.ui.cashvolume;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.annotation.UiThread;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.dalnetra.mall.lib.net.RequestTaskManager;
import com.dalnetra.mall.lib.pullrefresh.PullToRefreshBase;
import com.dalnetra.mall.lib.pullrefresh.PullToRefreshListView;
import com.dalnetra.wuyeboss.BaseActivity;
import com.dalnetra.wuyeboss.Model.CouponParam;
import com.dalnetra.wuyeboss.Model.VolumeListParam;
import com.dalnetra.wuyeboss.R;
import com.dalnetra.wuyeboss.constant.ConstantHelperUtil;
import com.dalnetra.wuyeboss.constant.MyUtil;
import com.dalnetra.wuyeboss.ui.cashvolume.adapter.VolumeListAdapter;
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

@EActivity(R.layout.activity_cash_volume)
public class VolumeListActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener<ListView>, View.OnClickListener {

    @ViewById(R.id.cash_volume_lv)
    PullToRefreshListView pl;
    /**
     * volumeId is sent as id in every request. param, when not empty, is a CouponParam in JSON
     * that fills the header before the first reply arrives.
     */
    @Extra
    String volumeId, param;
    /**
     * Initial status filter, overwritten by tab clicks. 0 leaves couponStatus out of the request.
     */
    @Extra
    int validStatus;

    /**
     * The adapter holds this same instance, so it is only cleared and appended to, never
     * reassigned after afterview.
     */
    List<VolumeListParam> mList;
    VolumeListAdapter adapter;

    /**
     * 1-based page number, sent as currentPage.
     */
    int page = 1;
    viewHolder holder;

    @AfterViews
    void afterview() {
        setTitle("现金券列表");
        setBackListener(imgBack);
        setBottomLineVisible(true);
        initPullListView(pl, this);
        // Must exist before setData, because the adapter built there keeps this reference.
        mList = new ArrayList<>();
        setData();
        recevierUtil = new RecevierUtil(context, receiver, "update_list");
        // true shows the loading indicator on the first load; refreshes and load-more pass false.
        request(true);
        // Runs after setData has created holder, and highlights the counter that matches the
        // validStatus passed in.
        holder.setTabColor();
    }

    void setData() {
        View head = View.inflate(context, R.layout.item_volume_head, null);
        head.findViewById(R.id.iv_bg).setBackgroundColor(Color.WHITE);
        holder = new viewHolder(head);
        holder.tab2.setOnClickListener(this);
        holder.tab3.setOnClickListener(this);
        holder.tab4.setOnClickListener(this);
        adapter = new VolumeListAdapter(context, mList);
        pl.setAdapter(adapter);
        pl.getListView().setDividerHeight(0);
        // The header takes list position 0, so every data row sits one position lower than its
        // mList index.
        pl.getListView().addHeaderView(head);

        pl.setOnItemClickListener(new NoDoubleItemClickListener() {
            @Override
            public void onNoDoubleItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Skips the header and any position past the data. With 3 coupons, positions 1 to
                // 3 open mList indexes 0 to 2, and other positions open nothing.
                if (position != 0 && position < mList.size() + 1) {
                    VolumeInfoActivity_.intent(context).volumeInfoId(mList.get(position - 1).id).start();
                }
                ToActivityAnim();
            }
        });

        if (!TextUtils.isEmpty(param)) {
            // Fills the header from the passed-in coupon so it is not blank while the first
            // request runs.
            holder.setData(JSON.parseObject(param, CouponParam.class));
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Resetting to page 1 makes response clear the old rows before adding the new first page.
        page = 1;
        request(false);
    }

    @Override
    public void onPullUpToLoadMore(PullToRefreshBase<ListView> refreshView) {
        // Stops when the last load returned less than a full page. With a page size of 10, on page
        // 2 with 15 rows, 20 > 15 ends paging; with 20 rows, page becomes 3 and is requested.
        if (page * ConstantHelperUtil.PAGE_SIZE > mList.size())
            pl.setHasMoreData(false);
        else {
            page++;
            request(false);
        }
    }

    void request(boolean isShow) {
        Map<String, Object> request = new HashMap<>();
        request.put("id", volumeId);
        if (validStatus != 0)
            request.put("couponStatus", validStatus);//状态。1：已生成，2：已发放，3：已使用，4：已退订，0：不限定状态
        request.put("currentSize", ConstantHelperUtil.PAGE_SIZE);
        request.put("currentPage", page);

        String url = "/coupon/CouponCash/QueryCouponCash.json";
        // mHandler from BaseActivity receives the reply. response ignores the tag, so every reply
        // is handled the same way.
        new RequestTaskManager().requestDataByPost(context, isShow, url, "tag", request, mHandler);
    }

    @Override
    public void response(String result, String tag) {
        // Ends the pull or load-more animation whether or not the reply parses.
        pl.doComplete();
        CouponParam cm = JSON.parseObject(result, CouponParam.class);
        // Only a first-page reply clears the list, so later pages append to it.
        if (page == 1) mList.clear();
        if (cm != null) {
            hideBackground(true, null);
            mList.addAll(cm.dtoList);
            // setTab calls notifyDataSetChanged, which is what makes the rows just added show up.
            adapter.setTab(validStatus);
            // Header counters are refreshed from every page's reply, not only the first.
            holder.setData(cm);
        } else {
            hideBackground(false, "数据收集中，稍后再试吧！");
        }
    }

    @Override
    public void errorResponse(String result, String tag) {
        super.errorResponse(result, tag);
        pl.doComplete();
        // Hides the list and shows a retry action that requests the current page again with the
        // loading indicator.
        hideBackground(false, "暂无数据");
    }

    @Override
    public void onClick(View v) {
        // Tab-to-status mapping: tab2 is 3, tab3 is 4, tab4 is 5. Each resets page to 1 so the
        // reply replaces the list.
        switch (v.getId()) {
            case R.id.icv_tab1:
                validStatus = 0;
                page = 1;
                request(true);
                break;
            case R.id.icv_tab2:
                validStatus = 3;
                page = 1;
                holder.setTabColor();
                request(true);
                break;
            case R.id.icv_tab3:
                validStatus = 4;
                page = 1;
                holder.setTabColor();
                request(true);
                break;
            case R.id.icv_tab4:
                validStatus = 5;
                page = 1;
                holder.setTabColor();
                request(true);
                break;
        }
    }

    /**
     * Binds the list header, which shows the same coupon summary as a CashVolumeAdapter row plus
     * the status tabs.
     */
    class viewHolder {
        TextView price, title, time, totle, use, noUse, timeEnd;
        ImageView state;
        View lins, lin, tab1, tab2, tab3, tab4;

        public viewHolder(View v) {
            price = (TextView) v.findViewById(R.id.cv_price);
            title = (TextView) v.findViewById(R.id.icv_title);
            time = (TextView) v.findViewById(R.id.icv_time);
            totle = (TextView) v.findViewById(R.id.icv_totle);
            use = (TextView) v.findViewById(R.id.icv_use);
            noUse = (TextView) v.findViewById(R.id.icv_unuse);
            timeEnd = (TextView) v.findViewById(R.id.icv_time_end);
            state = (ImageView) v.findViewById(R.id.icv_state_img);

            lins = v.findViewById(R.id.icv_lins);
            lin = v.findViewById(R.id.icv_lin);
            tab1 = v.findViewById(R.id.icv_tab1);
            tab2 = v.findViewById(R.id.icv_tab2);
            tab3 = v.findViewById(R.id.icv_tab3);
            tab4 = v.findViewById(R.id.icv_tab4);

            tab2.setBackgroundResource(R.drawable.selector_item);
            tab3.setBackgroundResource(R.drawable.selector_item);
            tab4.setBackgroundResource(R.drawable.selector_item);

            lins.setPadding(0, 0, 0, 0);
            lin.setBackgroundColor(Color.WHITE);
        }

        /**
         * Greys all three counters, then highlights one. Status 4 marks noUse, 5 marks timeEnd,
         * and any other value, including 0 and 3, marks use.
         */
        public void setTabColor() {
            use.setTextColor(getResources().getColor(R.color.tv_col9));
            noUse.setTextColor(getResources().getColor(R.color.tv_col9));
            timeEnd.setTextColor(getResources().getColor(R.color.tv_col9));
            if (validStatus == 4)
                noUse.setTextColor(getResources().getColor(R.color.rb_main_text_selected));
            else if (validStatus == 5)
                timeEnd.setTextColor(getResources().getColor(R.color.rb_main_text_selected));
            else
                use.setTextColor(getResources().getColor(R.color.rb_main_text_selected));
        }

        public void setData(CouponParam cm) {
            title.setText(cm.title);
            String p = MyUtil.getPrice(cm.salePrice);
            price.setText(p);
            // Shrinks the text as the price string gets longer: a 3-character price gets 28, 4
            // characters get 24, 5 or more get 20.
            price.setTextSize(p.length() < 4 ? 28 : p.length() < 5 ? 24 : 20);
            // limitWeek "0" adds no suffix, "1" adds " 周末可用", and any other value adds " 工作日可用".
            time.setText(DateUtil.getDate(cm.effectiveStartTime) + "~" + DateUtil.getDate(cm.effectiveEndTime) + ("0".equals(cm.limitWeek) ? "" : "1".equals(cm.limitWeek) ? " 周末可用" : " 工作日可用"));
            totle.setText(cm.bindCount);
            use.setText(cm.useCount);
            noUse.setText(cm.refundCount);
            timeEnd.setText(cm.overCount);

            // The state image shows only when overTimeStatus is "0". INVISIBLE keeps its space in
            // the layout, so the header does not shift.
            if (TextUtils.equals("0", cm.overTimeStatus)) {
                state.setVisibility(View.VISIBLE);
            } else if (TextUtils.equals("1", cm.overTimeStatus)){
                state.setVisibility(View.INVISIBLE);
            } else {
                state.setVisibility(View.INVISIBLE);
            }
        }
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

    /**
     * Registered for "update_list" in afterview(). Each broadcast reloads from page 1 as a pull
     * down does, without the loading indicator.
     */
    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // null is passed because onPullDownToRefresh never reads its argument.
            onPullDownToRefresh(null);
        }
    };
}
