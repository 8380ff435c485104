/*
 * Binds a list of TerdayData records to rows inflated from item_datalist, with one row per element
 * and the position used as the item id. Each row shows the record's name and several counts, some
 * of them joined as "a/b" pairs. Two optional sections, people and integral, are shown or hidden
 * per record. On every bind, the margins of the view below each section (regist and money) are
 * reset to match, so a recycled row never keeps the layout of the record it showed before. The
 * adapter keeps the list passed to its constructor and reads it on each call.
 */
package com.dalnetra.wuyeboss.ui.data.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalnetra.mall.lib.common.CommonFunction;
import com.dalnetra.mall.lib.common.DisplayUtil;
import com.dalnetra.wuyeboss.Model.TerdayData;
import com.dalnetra.wuyeboss.R;

import java.util.List;

public class DataListAdapter extends BaseAdapter {

    List<TerdayData> list;
    Context context;

    public DataListAdapter(Context context, List<TerdayData> list) {
        super();
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // The list must be non-null, and its size is the row count.
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids move with the items whenever the list is
        // reordered.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // The row is inflated only when no recycled view is offered, and the holder stored in the
        // tag means the child lookups run once per row view, not once per bind.
        ViewHolder holder = null;
        if (view == null) {
            view = View.inflate(context, R.layout.item_datalist, null);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        TerdayData td = list.get(i);
        holder.mallName.setText(td.cpName);
        if (!CommonFunction.isEmpty(td.userTotalNum)) {
            holder.peopleNum.setText(td.userTotalNum);
            // A recycled row may come from an item without it: show it and restore the margins.
            holder.people.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) holder.regist.getLayoutParams();
            // With the people section shown, regist gets 20dp side margins and a 10dp top margin.
            lp.setMargins(DisplayUtil.dip2px(context, 20), DisplayUtil.dip2px(context, 10), DisplayUtil.dip2px(context, 20), 0);
            holder.regist.setLayoutParams(lp);
        } else {
            // Without a people count, the section is removed from layout and regist takes a larger
            // 15dp top margin in its place.
            holder.people.setVisibility(View.GONE);
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) holder.regist.getLayoutParams();
            lp.setMargins(DisplayUtil.dip2px(context, 20), DisplayUtil.dip2px(context, 15), DisplayUtil.dip2px(context, 20), 0);  //利用LayoutParams改变间距
            holder.regist.setLayoutParams(lp);
        }
        holder.userNum.setText(td.regNum);
        holder.appNum.setText(td.appNum);
        // For example, payCount "3" and payMoney "20" display as "3/20".
        holder.stopNum.setText(td.payCount + "/" + td.payMoney);
        holder.moneyNum.setText(td.buyCount + "/" + td.verificationCount);
        // The integral section appears only when both the produced and consumed values are
        // present, and it shows produced first, then consumed.
        if (!CommonFunction.isEmpty(td.jifenConsume) && !CommonFunction. isEmpty(td.jifenProdurce)){
            holder.integralNum.setText(td.jifenProdurce + "/" + td.jifenConsume);
            holder.integral.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) holder.money.getLayoutParams();
            lp.setMargins(DisplayUtil.dip2px(context, 20), DisplayUtil.dip2px(context, 10), DisplayUtil.dip2px(context, 20), 0);
            holder.money.setLayoutParams(lp);
        }else {
            holder.integral.setVisibility(View.GONE);
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) holder.money.getLayoutParams();
            // With integral hidden, money loses its top margin and gets a 15dp bottom margin, so
            // the spacing moves below it.
            lp.setMargins(DisplayUtil.dip2px(context, 20), 0, DisplayUtil.dip2px(context, 20), DisplayUtil.dip2px(context, 15));  //利用LayoutParams改变间距
            holder.money.setLayoutParams(lp);
        }
        return view;
    }

    /**
     * Holds the child views of one row; regist and money must sit in a LinearLayout, because
     * getView casts their layout params to LinearLayout.LayoutParams.
     */
    class ViewHolder {
        TextView mallName;
        View people;
        TextView peopleNum;
        TextView userNum;
        TextView appNum;
        TextView stopNum;
        TextView moneyNum;
        TextView integralNum;
        View integral;
        View money;
        View regist;

        public ViewHolder(View view) {
            mallName = (TextView) view.findViewById(R.id.datalist_mall);
            people = view.findViewById(R.id.people);
            peopleNum = (TextView) view.findViewById(R.id.people_num);
            userNum = (TextView) view.findViewById(R.id.user_num);
            appNum = (TextView) view.findViewById(R.id.app_num);
            stopNum = (TextView) view.findViewById(R.id.stop_num);
            moneyNum = (TextView) view.findViewById(R.id.money_num);
            integralNum = (TextView) view.findViewById(R.id.integral_num);
            integral = view.findViewById(R.id.integral);
            money = view.findViewById(R.id.money);
            regist = view.findViewById(R.id.regist);
        }
    }
}
