/*
 * Shows a paged list of per-mall report rows from the home report endpoint, and lets the user open
 * one mall's detail screen or choose a sort dimension. after() wires the pull list and adapter and
 * sends the first request. request() builds a POST from currentPage, dimensionType and the stored
 * user. response() then replaces the shared list (page 1) or appends to it, and the adapter reads
 * that list. Pull-down reloads page 1, pull-up moves to the next page only when the pages so far
 * came back full, and the sort screen's answer becomes a new dimensionType followed by a reload
 * from page 1.
 */
package com.dalnetra.wuyeboss.ui.data;

import android.content.Intent;
import android.support.annotation.UiThread;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.dalnetra.mall.lib.common.ToastUtil;
import com.dalnetra.mall.lib.net.RequestTaskManager;
import com.dalnetra.mall.lib.pullrefresh.PullToRefreshBase;
import com.dalnetra.mall.lib.pullrefresh.PullToRefreshListView;
import com.dalnetra.wuyeboss.BaseActivity;
import com.dalnetra.wuyeboss.Model.TerdayData;
import com.dalnetra.wuyeboss.Model.UserInfo;
import com.dalnetra.wuyeboss.R;
import com.dalnetra.wuyeboss.constant.ConstantHelperUtil;
import com.dalnetra.wuyeboss.ui.data.adapter.DataListAdapter;
import com.dalnetra.wuyeboss.util.NoDoubleClickListener;
import com.dalnetra.wuyeboss.util.NoDoubleItemClickListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * <p><b>类名：</b>昨日数据报表 DataListActivity</p>
 */
@EActivity(R.layout.activity_datalist)
public class DataListActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener<ListView> {

    /**
     * Built over the same list object that response() fills, so notifyDataSetChanged is enough to
     * show new rows without a new adapter.
     */
    DataListAdapter adapter;

    @ViewById(R.id.data_list_lv)
    PullToRefreshListView lv;

    /**
     * Holds all rows loaded so far across pages; cleared only when page 1 is reloaded.
     */
    List<TerdayData> list;

    /**
     * One-based page number sent with each request; reset to 1 by pull-down, a sort change or the
     * retry button.
     */
    int currentPage = 1;

    /**
     * Last sort index returned by the sort screen, -1 until one arrives; also read by
     * ComparatorSort to choose the field to compare.
     */
    int result = -1;


    /**
     * Sent as dimensionType when non-empty; an empty string leaves the key out of the request.
     */
    String dimensionType = "1";

    @AfterViews
    void after(){
        setHeaderView();
        initPullListView(lv,this);
        lv.getListView().setDivider(null);
        list = new ArrayList<>();
        request();
        adapter = new DataListAdapter(context,list);
        lv.setAdapter(adapter);

        lv.setOnItemClickListener(new NoDoubleItemClickListener() {
            @Override
            public void onNoDoubleItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Guards against positions past the adapter's rows, so list.get never sees an
                // index it lacks.
                if (position < adapter.getCount()){
                    TerdayData t = list.get(position);
                    // The tapped mall's id and name are stored under mall_id and mall_name before
                    // the detail screen starts, because DataToDayActivity reads those keys rather
                    // than intent extras.
                    spUtil.saveData("mall_id", t.cpId);
                    spUtil.saveData("mall_name", t.cpName);
                    DataToDayActivity_.intent(context).start(); //数据列表跳转
                }

            }
        });
    }

    void setHeaderView(){
        setBackListener(imgBack);
        setTitle("昨日数据报表");
        setRightText("排序",new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Request code 1; onActivityResult acts on any request code as long as the result
                // is RESULT_OK with data.
                DataSortActivity_.intent(context).startForResult(1);
                ToActivityAnim();
            }
        });
        tvRightText.setTextColor(getResources().getColor(R.color.tv_col3));
    }


    void request(){
        UserInfo user = UserInfo.getUserInfo(context);
        Map<String ,Object> request = new HashMap<>();
        // An empty dimensionType, as set by the retry button, sends the request without a
        // dimension filter.
        if(!TextUtils.isEmpty(dimensionType)){
            request.put("dimensionType", dimensionType);
        }
        request.put("currentPage",currentPage);
        request.put("userRole",user.userRole);
        request.put("userId",user.userId);

        String url = "/report/Report/QueryAPPHomeReport.json";
        new RequestTaskManager().requestDataByPost(context,true,url,"",request,mHandler);
    }

    @Override
    public void response(String result, String tag) {
        super.response(result, tag);
        // Page 1 means a fresh load, so old rows are dropped before the parsed rows are appended;
        // later pages only append.
        if(currentPage == 1){
            list.clear();
        }

        list.addAll(JSON.parseArray(result,TerdayData.class));

        // An empty result after page 1 was reset hides the list and shows the waiting message with
        // a retry button.
        if(list.size() > 0){
            hideBackground(true,null);
            adapter.notifyDataSetChanged();
        }
        else{
            hideBackground(false,"数据收集中，稍后再试吧！");
        }
    }

    @Override
    public void errorResponse(String result, String tag) {
        super.errorResponse(result, tag);
        hideBackground(false,"暂无数据");
    }

    //下拉刷新
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        lv.doComplete();
        currentPage = 1;
        request();
    }
    //上拉加载
    @Override
    public void onPullUpToLoadMore(PullToRefreshBase<ListView> refreshView) {
        lv.doComplete();
        //判断数据是否存满一页
        if (currentPage*ConstantHelperUtil.PAGE_SIZE > list.size()){
            lv.setHasMoreData(false);
        }else {
            currentPage ++;
            request();
        }

    }
	
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The sort screen sets RESULT_OK on confirm.
        if(resultCode == RESULT_OK){
            if (data != null) {
                // The index maps to a dimension code: 0 to "1", 1 to "2", 2 to "4", 3 to "5", 4 to
                // "6"; any other index keeps the current dimensionType but still reloads page 1.
                result = data.getIntExtra(ConstantHelperUtil.RESULT,0);
				if(result==0){
					dimensionType="1";
				}
				else if(result==1){
					dimensionType="2";
				}
				else if(result==2){
					dimensionType="4";
				}
				else if(result==3){
					dimensionType="5";
				}
				else if(result==4){
					dimensionType="6";
				}
				currentPage = 1;
                request();
            }
        }


    }
    int i,j;
    /**
     * Orders rows by the field picked by result, largest first: i=5 and j=3 give -1, so lhs comes
     * first, and equal values give 0.
     */
    class ComparatorSort implements Comparator<TerdayData>{
        public ComparatorSort(){}
        @Override
        public int compare(TerdayData lhs, TerdayData rhs){
            if(result == 0){ //人流量降序
                ToastUtil.show(DataListActivity.this,"人流量降序");
                i = Integer.valueOf(lhs.userTotalNum);
                j = Integer.valueOf(rhs.userTotalNum);
            }else if(result == 1){ //停车缴费金额降序
                ToastUtil.show(DataListActivity.this,"停车缴费金额降序");
                i = Integer.valueOf(lhs.payMoney);
                j = Integer.valueOf(rhs.payMoney);
            }else if(result == 2){ //现金券购买量降序
                ToastUtil.show(DataListActivity.this,"现金券购买量降序");
                i = Integer.valueOf(lhs.buyCount);
                j = Integer.valueOf(rhs.buyCount);
            }else if(result == 3){ //现金券核销量降序
                ToastUtil.show(DataListActivity.this,"现金券核销量降序");
                i = Integer.valueOf(lhs.verificationCount);
                j = Integer.valueOf(rhs.verificationCount);
            }else if(result == 4){ //积分产出量降序
                ToastUtil.show(DataListActivity.this,"积分产出量降序");
                i = Integer.valueOf(lhs.jifenProdurce);
                j = Integer.valueOf(rhs.jifenProdurce);
            }else if(result == 5){ //积分销号量降序
                ToastUtil.show(DataListActivity.this,"积分销号量降序");
                i = Integer.valueOf(lhs.jifenConsume);
                j = Integer.valueOf(rhs.jifenConsume);
            }
            int affect = 0;
            if(i > j) {
                affect = -1;
            }else if(i >= j) {
                affect = 0;
            }else{
                affect = 1;
            }
            return affect;
        }
    }
    /**
     * Sorts the loaded rows in place and refreshes the adapter; does nothing when the list is
     * empty.
     */
    void listSort(){
        if(list.size() > 0){
            Collections.sort(list,new ComparatorSort());
            adapter.notifyDataSetChanged();
        }
    }

    @UiThread
    void hideBackground(boolean visble, String msg) {
        if (visble) {
            lv.setVisibility(View.VISIBLE);
            setLoadingResult(false, null, 0, null);
        } else {
            lv.setVisibility(View.GONE);
            setLoadingResult(true, msg, 0, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //请求接口
                    dimensionType = "";
                    currentPage = 1;
                    request();
                }
            });
        }
    }
}
