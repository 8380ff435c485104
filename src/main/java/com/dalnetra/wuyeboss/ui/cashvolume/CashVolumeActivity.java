/*
 * Lists the cash-coupon templates of the mall whose id is stored under "mall_id", one page at a
 * time, in a pull-to-refresh list. The list has a header with a coupon-number field and a camera
 * button. afterview builds the list and header and then calls request. The reply reaches response
 * or errorResponse, which fill mList and switch between the list and a message view through
 * hideBackground. page is shared by the refresh handlers, onActivityResult and response, so it
 * must be set before request is called. Tapping the title picks another mall and reloads from the
 * first page.
 */
package com.dalnetra.wuyeboss.ui.cashvolume;

import android.content.Intent;
import android.support.annotation.UiThread;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.dalnetra.mall.lib.net.RequestTaskManager;
import com.dalnetra.mall.lib.pullrefresh.PullToRefreshBase;
import com.dalnetra.mall.lib.pullrefresh.PullToRefreshListView;
import com.dalnetra.wuyeboss.BaseActivity;
import com.dalnetra.wuyeboss.Model.CouponParam;
import com.dalnetra.wuyeboss.Model.UserInfo;
import com.dalnetra.wuyeboss.R;
import com.dalnetra.wuyeboss.constant.ConstantHelperUtil;
import com.dalnetra.wuyeboss.ui.camera.CaptureActivity_;
import com.dalnetra.wuyeboss.ui.cashvolume.adapter.CashVolumeAdapter;
import com.dalnetra.wuyeboss.ui.others.ChooseCityActivity_;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * 现金卷
 */
@EActivity(R.layout.activity_cash_volume)
public class CashVolumeActivity extends BaseActivity
        implements PullToRefreshBase.OnRefreshListener<ListView>, View.OnClickListener {
    @ViewById(R.id.cash_volume_lv)
    PullToRefreshListView pl;

    /**
     * 1-based page sent as currentPage. Pull-down and a mall change reset it to 1, and pull-up
     * increments it.
     */
    int page = 1;
    /**
     * Rows from every loaded page, appended in order. Positions passed to the item callback index
     * into this list.
     */
    List<CouponParam> mList;
    CashVolumeAdapter.onClickitem click = new CashVolumeAdapter.onClickitem() {

        @Override
        public void back(int postion, int valid) {
            // Opens the coupon list for the tapped template, passing its id, the valid status the
            // adapter reports, and the whole template serialized to JSON.
            VolumeListActivity_.intent(context)
                    .volumeId(mList.get(postion).id)
                    .validStatus(valid)
                    .param(JSON.toJSONString(mList.get(postion)))
                    .start();
            ToActivityAnim();
        }
    };

    @AfterViews
    void afterview() {
        // The title shows the mall name from preferences, and the click listener set on tvTitle
        // below opens ChooseCityActivity_ for request code 2.
        setTitle(spUtil.getData("mall_name", "").toString(), true);
        setBackListener(imgBack);
        setBottomLineVisible(true);
        tvTitle.setOnClickListener(this);
        // mList must exist before setData hands it to the adapter and before any reply is
        // appended.
        mList = new ArrayList<>();
        initPullListView(pl, this);
        setData();
        // The first load passes true as the isShow flag, while the pull gestures pass false.
        request(true);


    }

    TextView input;
    CashVolumeAdapter adapter;

    void setData() {
        View head = View.inflate(context, R.layout.layout_input_zxing, null);
        head.findViewById(R.id.liz_camera).setOnClickListener(this);
        input = (TextView) head.findViewById(R.id.liz_edit);
        input.setHint("请输入券号进行核销");
        input.setOnClickListener(this);
        adapter = new CashVolumeAdapter(context, mList, click);
        pl.setAdapter(adapter);
        pl.getListView().setDividerHeight(0);
        pl.getListView().addHeaderView(head);
    }

    @Override
    public void onPullDownToRefresh(
            PullToRefreshBase<ListView> refreshView) {
        page = 1;
        request(false);
    }

    @Override
    public void onPullUpToLoadMore(
            PullToRefreshBase<ListView> refreshView) {
        // Stops paging when the list holds fewer rows than full pages would give. With a page size
        // of 10, page 2 and 15 items give 20 > 15, so there is no more data. With 20 items the
        // test fails and page 3 is requested.
        if (page * ConstantHelperUtil.PAGE_SIZE > mList.size()) {
            pl.setHasMoreData(false);
        } else {
            page++;
            request(false);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.liz_edit:
                InputActivity_.intent(context).start();
                ToActivityAnim(1);
                break;
            case R.id.liz_camera:
                // The scanner's answer comes back in onActivityResult under request code 1.
                CaptureActivity_.intent(context).startForResult(1);
                ToActivityAnim();
                break;
            case R.id.tv_Title:
                ChooseCityActivity_.intent(context).startForResult(2);
                ToActivityAnim();
                break;

            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            if (requestCode == 1) {
                // The scanned text travels as the Intent action and is only placed in the header
                // field, not submitted.
                String value = data.getAction();
                input.setText(value);
            } else if (requestCode == 2) {
                setTitle(spUtil.getData("mall_name", "").toString(), true);
                // The mall id in preferences may have changed, so the list restarts from page 1
                // with isShow true.
                page = 1;
                request(true);
            }
        }
    }

    void request(boolean isShow) {
        Map<String, Object> request = new HashMap<>();
        request.put("cpId", spUtil.getData("mall_id", ""));
        request.put("currentPage", page);
        //userRole
        request.put("userRole", UserInfo.getUserInfo(context).userRole);
        request.put("currentSize", ConstantHelperUtil.PAGE_SIZE);
        request.put("id", UserInfo.getUserInfo(context).userId);
        String url = "/coupon/CouponCash/QueryCouponCashTemplate.json";
        new RequestTaskManager().requestDataByPost(context, isShow, url, "tag", request, mHandler);
    }

    @Override
    public void response(String result, String tag) {
        pl.doComplete();
        pl.setVisibility(View.VISIBLE);
        // A first-page reply replaces the list, and later pages append to it.
        if (page == 1)
            mList.clear();
        if (TextUtils.isEmpty(result)) {
            // An empty body is treated as an empty JSON array, so parseArray yields no rows.
            result = "[]";
        }
        mList.addAll(JSON.parseArray(result, CouponParam.class));
        // The message view appears only when no rows are loaded at all. An empty later page keeps
        // the earlier rows on screen.
        if (mList.size() > 0) {
            hideBackground(true, null);
            adapter.notifyDataSetChanged();
        } else
            hideBackground(false, "数据收集中，稍后再试吧！");
    }


    @Override
    public void errorResponse(String result, String tag) {
        super.errorResponse(result, tag);
        pl.doComplete();
        pl.setVisibility(View.INVISIBLE);
        hideBackground(false, "暂无数据");
    }

    @UiThread
    void hideBackground(boolean isShow, String result) {
        if (isShow) {
            pl.setVisibility(View.VISIBLE);
            setLoadingResult(false, null, 0, null);
        } else {
            pl.setVisibility(View.GONE);
            // The retry click re-sends with the current page value rather than resetting it.
            setLoadingResult(true, result, 0, new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    request(true);
                }
            });
        }
    }


}
