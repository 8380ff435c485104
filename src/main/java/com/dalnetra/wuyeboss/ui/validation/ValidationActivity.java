/*
 * Lists the current mall's activities in a pull-to-refresh list, one page at a time, with a header
 * for entering or scanning a check code. Tapping the title opens a mall picker whose result
 * reloads the list from page 1. Each request posts the mall id, the page and the user id. Replies
 * either replace the list when page is 1 or append to it, and an empty list switches the screen to
 * a retry message.
 */
package com.dalnetra.wuyeboss.ui.validation;

import android.app.Activity;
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
import com.dalnetra.wuyeboss.Model.UserInfo;
import com.dalnetra.wuyeboss.Model.ValiAdtionParam;
import com.dalnetra.wuyeboss.R;
import com.dalnetra.wuyeboss.constant.ConstantHelperUtil;
import com.dalnetra.wuyeboss.ui.camera.CaptureActivity_;
import com.dalnetra.wuyeboss.ui.cashvolume.InputActivity_;
import com.dalnetra.wuyeboss.ui.others.ChooseCityActivity_;
import com.dalnetra.wuyeboss.ui.validation.adapter.ValidationAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_cash_volume)
public class ValidationActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener<ListView>, View.OnClickListener {
    @ViewById(R.id.cash_volume_lv)
    PullToRefreshListView pl;
    ValidationAdapter adapter;
    List<ValiAdtionParam> mList;
    TextView input;
    /**
     * The 1-based page used by the next request. It is reset to 1 before every full reload so the
     * response replaces the list instead of appending.
     */
    int page = 1;

    @AfterViews
    void afterview() {
        setTitle(spUtil.getData("mall_name", "").toString(), true);
        tvTitle.setOnClickListener(this);
        setBackListener(imgBack);
        setBottomLineVisible(true);
        mList = new ArrayList<>();
        initPullListView(pl, this);
        setData();
        request(true);
    }

    void setData() {
        // The input header is added to the ListView, so list positions are offset by one header
        // row. ValidationAdapter receives only mList and reports its own positions.
        View head = View.inflate(context, R.layout.layout_input_zxing, null);
        head.findViewById(R.id.liz_camera).setOnClickListener(this);
        input = (TextView) head.findViewById(R.id.liz_edit);
        input.setHint("请输入校验码进行验证");
        input.setOnClickListener(this);
        adapter = new ValidationAdapter(context, mList, click);
        input.setHint("请输入检验码进行验证");
        pl.setAdapter(adapter);
        pl.getListView().setDividerHeight(0);
        pl.getListView().addHeaderView(head);
    }

    ValidationAdapter.onClickItem click = new ValidationAdapter.onClickItem() {

        @Override
        public void back(int position, int index) {
            // The position given by the adapter indexes mList directly, and index is passed on as
            // the validation status filter.
            ValidationListActivity_.intent(context).activityId(mList.get(position).id).validStatus(index).start();
            ToActivityAnim();
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            // Request 1 comes from the camera scanner and returns the scanned text as the intent
            // action. Request 2 comes from the mall picker, after which the newly saved mall name
            // and a fresh first page are loaded.
            if (requestCode == 1) {
                String value = data.getAction();
                input.setText(value);
            } else if (requestCode == 2) {
                setTitle(spUtil.getData("mall_name", "").toString(), true);
                page = 1;
                request(true);
            }
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        page = 1;
        request(false);
    }

    @Override
    public void onPullUpToLoadMore(PullToRefreshBase<ListView> refreshView) {
        // Fewer items than full pages means the last page was short. For example, with a page size
        // of 10, page 2 and 15 items gives 20 > 15, so no further request is sent.
        if ((page * ConstantHelperUtil.PAGE_SIZE) > mList.size()) {
            pl.setHasMoreData(false);
        } else {
            page++;
            request(false);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_Title:
                ChooseCityActivity_.intent(context).startForResult(2);
                ToActivityAnim();
                break;

            case R.id.liz_edit:
                InputActivity_.intent(context).type(1).start();
                ToActivityAnim();
                break;
            case R.id.liz_camera:
                CaptureActivity_.intent(context).type("1").startForResult(1);
                ToActivityAnim();
                break;
        }
    }

    void request(boolean isShow) {
        Map<String, Object> request = new HashMap<>();
        // The mall id is read again on every call, so a mall chosen in the picker takes effect
        // from the next request.
        request.put("cpId", spUtil.getData("mall_id", ""));
        request.put("currentPage", page);
        request.put("currentSize", ConstantHelperUtil.PAGE_SIZE);
        request.put("userId", UserInfo.getUserInfo(context).userId);
        String url = "/activity/activity/QueryActivityBaseEnrollList.json";
        new RequestTaskManager().requestDataByPost(context, isShow, url, "tag", request, mHandler);
    }

    @Override
    public void response(String result, String tag) {
        pl.doComplete();
        pl.setVisibility(View.VISIBLE);
        // A first-page reply replaces the list. A blank reply is parsed as an empty array, so it
        // adds nothing instead of failing to parse.
        if (page == 1) {
            mList.clear();
        }
        mList.addAll(JSON.parseArray(TextUtils.isEmpty(result) ? "[]" : result, ValiAdtionParam.class));
        // The adapter is only notified when the list has items. With an empty list the background
        // message is shown instead.
        if (mList.size() > 0) {
            hideBackground(true, null);
            adapter.notifyDataSetChanged();
        } else {
            hideBackground(false, "数据收集中，稍后再试吧！");
        }
    }

    @Override
    public void errorResponse(String result, String tag) {
        super.errorResponse(result, tag);
        pl.doComplete();
        // On error the list is hidden and its items are kept, but the retry view replaces it.
        pl.setVisibility(View.INVISIBLE);
        hideBackground(false, "暂无数据");
    }

    /**
     * This is the support-library lint annotation, which marks the method for UI-thread use
     * without moving the call onto that thread.
     */
    @UiThread
    void hideBackground(boolean flag, String result) {
        if (flag) {
            pl.setVisibility(View.VISIBLE);
            setLoadingResult(false, null, 0, null);
        } else {
            pl.setVisibility(View.GONE);
            // Retry asks for the current page again with the loading indicator shown, without
            // resetting page.
            setLoadingResult(true, result, 0, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    request(true);
                }
            });
        }
    }
}
