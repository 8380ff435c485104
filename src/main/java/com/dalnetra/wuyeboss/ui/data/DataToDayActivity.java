/*
 * Shows one mall's report as fixed rows that compare yesterday, 7-day and 14-day figures, for the
 * mall id stored in preferences. setHeaderView puts the stored mall name in the title and calls
 * request(). response() parses a ShopTable, groupData turns each section that is present into a
 * ShopData row, and every successful load installs a new adapter. Tapping the title opens the city
 * chooser, and a result with request code 1 re-runs setHeaderView, which rereads the name and
 * reloads the data. There is no paging: pull-up only turns loading-more off.
 */
package com.dalnetra.wuyeboss.ui.data;

import android.content.Intent;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.dalnetra.mall.lib.net.RequestTaskManager;
import com.dalnetra.mall.lib.pullrefresh.PullToRefreshBase;
import com.dalnetra.mall.lib.pullrefresh.PullToRefreshListView;
import com.dalnetra.wuyeboss.BaseActivity;
import com.dalnetra.wuyeboss.Model.ShopData;
import com.dalnetra.wuyeboss.Model.ShopTable;
import com.dalnetra.wuyeboss.R;
import com.dalnetra.wuyeboss.constant.ConstantHelperUtil;
import com.dalnetra.wuyeboss.ui.data.adapter.DataToDayAdapter;
import com.dalnetra.wuyeboss.ui.others.ChooseCityActivity_;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * <p><b>类名：</b>商场数据报表 DataToDayActivity</p>
 */
@EActivity(R.layout.activity_datatoday)
public class DataToDayActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener<ListView> {

    @ViewById(R.id.today_data)
    PullToRefreshListView lv;

    /**
     * Replaced with a new instance on every successful response.
     */
    DataToDayAdapter adapter;

    ShopTable shopTable;

    @AfterViews
    void afterView(){
        setHeaderView();
        initPullListView(lv,this);
        lv.getListView().setDivider(null);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position < adapter.getCount()){
                    // The adapter's item id for the row is passed to the table screen as a string
                    // through type().
                    DataTableActivity_.intent(context).type(""+adapter.getItemId(position)).start();
                }
            }
        });
    }

    void setHeaderView(){
        // The name falls back to ConstantHelperUtil.mallName when nothing is stored under
        // mall_name.
        String mallName = util.getData("mall_name", ConstantHelperUtil.mallName).toString();
        setBackListener(imgBack);
        setTitle(mallName, true, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChooseCityActivity_.intent(context).startForResult(1);
            }
        });
        // Placed here so that refreshing the title after the city chooser also reloads the report.
        request();
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        lv.doComplete();
        request();
    }

    @Override
    public void onPullUpToLoadMore(PullToRefreshBase<ListView> refreshView) {
        lv.doComplete();
        //不分页，关闭上拉加载
        lv.setHasMoreData(false);
        // After the first pull-up attempt, pull-up loading stays off for the rest of this screen's
        // life.
        lv.setPullLoadEnabled(false);
    }

    void request(){
        Map<String ,Object> request = new HashMap<>();
        // "123" is sent as cpId when no mall has been stored under mall_id.
        request.put("cpId",spUtil.getData("mall_id", "123"));

        String url = "/report/Report/ShopReport.json";
        new RequestTaskManager().requestDataByPost(context,true,url,"",request,mHandler);
    }

    @Override
    public void response(String result, String tag) {
        super.response(result, tag);
        shopTable = JSON.parseObject(result,ShopTable.class);
        // A response that parses to null gets the same waiting message as one with no sections.
        if (shopTable != null){
            hideBackground(true,null);
            // groupData always returns a list, and an empty one shows the message below. Each
            // call builds a new list, and the adapter gets the second one.
            if (groupData(shopTable).size() > 0){
                adapter = new DataToDayAdapter(context,groupData(shopTable));
                lv.setAdapter(adapter);
            }else {
                hideBackground(false,"数据收集中，稍后再试吧！");
            }
        }else {
            hideBackground(false,"数据收集中，稍后再试吧！");
        }

    }

    @Override
    public void errorResponse(String result, String tag) {
        super.errorResponse(result, tag);
        // Ends the refresh animation before the error view replaces the list.
        lv.doComplete();
        hideBackground(false,"暂无数据");
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //更新title
        if(requestCode == 1){
            // Only the city chooser uses request code 1; the result code is not checked, so the
            // title and data reload even after a cancel.
            setHeaderView();
        }
    }
    /**
     * @description 数据分组
     */
    private List<ShopData> groupData(ShopTable shopTable){
        // Sections are added in a fixed order, and each is added only when present; index records
        // the section (1 to 6), not the list position, so a missing ur section yields indexes 1,
        // 3, 4 and so on.
        List<ShopData> list = new ArrayList<>();
        if(shopTable.uv != null){
            ShopData uv = new ShopData();
            uv.setTitle("商场人流量");
            uv.index = 1;
            uv.setYesterday(shopTable.uv.userTotalNum1);
            uv.setServenday(shopTable.uv.userTotalNum7);
            uv.setFourteen(shopTable.uv.userTotalNum14);
            list.add(uv);
        }
        if(shopTable.ur != null){
            ShopData ur = new ShopData();
            ur.setTitle("新增注册用户数");
            ur.index = 2;
            ur.setYesterday(shopTable.ur.regNum1);
            ur.setServenday(shopTable.ur.regNum7);
            ur.setFourteen(shopTable.ur.regNum14);
            list.add(ur);
        }
        if(shopTable.urA != null){
            ShopData urA = new ShopData();
            urA.setTitle("新增App会员数");
            urA.index = 3;
            urA.setYesterday(shopTable.urA.appNum1);
            urA.setServenday(shopTable.urA.appNum7);
            urA.setFourteen(shopTable.urA.appNum14);
            list.add(urA);
        }
        if(shopTable.rp != null){
            ShopData rp = new ShopData();
            rp.setTitle("停车缴费金额");
            rp.index = 4;
            rp.setYesterday(shopTable.rp.payMoney1);
            rp.setServenday(shopTable.rp.payMoney7);
            rp.setFourteen(shopTable.rp.payMoney14);
            list.add(rp);
        }
        if(shopTable.vft != null){
            ShopData vf = new ShopData();
            vf.setTitle("核销类现金券");
            vf.index = 5;
            // Two counts share one cell: buyCount1 of 3 and verificationCount1 of 2 give "3(购买量)
            // 2(核销量)".
            vf.setYesterday(shopTable.vft.buyCount1 + "(购买量) " + shopTable.vft.verificationCount1 + "(核销量)");
            vf.setServenday(shopTable.vft.buyCount7 + "(购买量) " + shopTable.vft.verificationCount7 + "(核销量)");
            vf.setFourteen(shopTable.vft.buyCount14 + "(购买量) " + shopTable.vft.verificationCount14 + "(核销量)");
            list.add(vf);
        }
        if(shopTable.jf != null){
            ShopData jf = new ShopData();
            jf.setTitle("积分");
            jf.index = 6;
            // Same pattern as the voucher row, with points produced followed by points consumed.
            jf.setYesterday(shopTable.jf.jifenProdurce1 + "(产出) " + shopTable.jf.jifenConsume1 + "(消耗)");
            jf.setServenday(shopTable.jf.jifenProdurce7 + "(产出) " + shopTable.jf.jifenConsume7 + "(消耗)");
            jf.setFourteen(shopTable.jf.jifenProdurce14 + "(产出) " + shopTable.jf.jifenConsume14 + "(消耗)");
            list.add(jf);
        }

        return list;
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
                    request();
                }
            });
        }
    }

}
