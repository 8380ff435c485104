/*
 * Binds a list of mixed model objects to item_data_rv table rows, each with a time column and up
 * to three value columns. The type string passed to the constructor decides which model class
 * every element is cast to and which columns are filled. For type "1", each element is a
 * PeopleList with a time slot and three values. Types "2" and "3" show one value, "4" shows three,
 * and "5" and "6" show two. The time column is formatted with DateUtil.getDate, except for type
 * "1". Row backgrounds alternate by position.
 */
package com.dalnetra.wuyeboss.ui.data.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalnetra.wuyeboss.Model.CouponList;
import com.dalnetra.wuyeboss.Model.CustList;
import com.dalnetra.wuyeboss.Model.IntegralList;
import com.dalnetra.wuyeboss.Model.ParkList;
import com.dalnetra.wuyeboss.Model.PeopleList;
import com.dalnetra.wuyeboss.Model.RegistList;
import com.dalnetra.wuyeboss.R;
import com.dalnetra.wuyeboss.view.DateUtil;

import java.util.List;

public class DataTableAdapter extends BaseAdapter {

    Context context;
    /**
     * Wildcard element type, since the actual class depends on type; every element must match the
     * class that type selects, or the cast in getView throws ClassCastException.
     */
    List<?> list;
    /**
     * Compared with equals on every bind, so it must not be null; a value outside "1" to "6"
     * leaves the row's text unset.
     */
    String type;

    public DataTableAdapter(Context context, List<?> list, String type) {
        super();
        this.context = context;
        this.list = list;
        this.type = type;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        // The row is inflated only when no recycled view exists, and the holder is kept in the tag
        // for reuse.
        viewHolder viewHolder = null;
        if (view == null) {
            view = View.inflate(context, R.layout.item_data_rv, null);
            viewHolder = new viewHolder(view);
            view.setTag(viewHolder);
        } else {
            viewHolder = (viewHolder) view.getTag();
        }
        //设置时段人流量
        if (type.equals("1")) {
            PeopleList peopleList = (PeopleList) list.get(position);
            viewHolder.time.setText(peopleList.timeSlot);
            viewHolder.value1.setText(peopleList.userTotal);
            viewHolder.value2.setText(peopleList.userCount);
            viewHolder.value3.setText(peopleList.userNum);
        }
        //设置注册用户
        if (type.equals("2")) {
            // The unused columns are hidden but never made visible again here; this holds because
            // type is only set in the constructor, so every row of one adapter hides the same
            // columns.
            viewHolder.value2.setVisibility(View.GONE);
            viewHolder.value3.setVisibility(View.GONE);
            RegistList registList = (RegistList) list.get(position);
            viewHolder.time.setText(DateUtil.getDate(registList.ymd));
            viewHolder.value1.setText(registList.regNum);
        }
        //设置拓客数量
        if (type.equals("3")) {
            viewHolder.value2.setVisibility(View.GONE);
            viewHolder.value3.setVisibility(View.GONE);
            CustList custList = (CustList) list.get(position);
            viewHolder.time.setText(DateUtil.getDate(custList.ymd));
            viewHolder.value1.setText(custList.appNum);
        }
        //设置停车缴费
        if (type.equals("4")) {
            ParkList parkList = (ParkList) list.get(position);
            viewHolder.time.setText(DateUtil.getDate(parkList.ymd));
            viewHolder.value1.setText(parkList.payCount);
            viewHolder.value2.setText(parkList.avgParking);
            // An empty or null payMoney is shown as "0" rather than a blank cell.
            viewHolder.value3.setText(TextUtils.isEmpty(parkList.payMoney) ? "0" : parkList.payMoney);
        }
        //设置优惠卡券
        if (type.equals("5")) {
            // Only value3 is hidden here, so two value columns remain visible.
            viewHolder.value3.setVisibility(View.GONE);
            CouponList couponList = (CouponList) list.get(position);
            viewHolder.time.setText(DateUtil.getDate(couponList.ymd));
            viewHolder.value1.setText(couponList.buyCount);
            viewHolder.value2.setText(couponList.verificationCount);
        }
        //设置积分营销
        if (type.equals("6")) {
            viewHolder.value3.setVisibility(View.GONE);
            IntegralList integralList = (IntegralList) list.get(position);
            viewHolder.time.setText(DateUtil.getDate(integralList.ymd));
            viewHolder.value1.setText(integralList.jifenProdurce);
            viewHolder.value2.setText(integralList.jifenConsume);
        }

        // 设置背景颜色间隔
        if (position % 2 == 0) {
            viewHolder.layout.setBackgroundColor(context.getResources().getColor(R.color.white));
        } else {
            viewHolder.layout.setBackgroundColor(context.getResources().getColor(R.color.bg_item));
        }

        return view;
    }

    class viewHolder {
        TextView time;
        TextView value1;
        TextView value2;
        TextView value3;
        LinearLayout layout;

        public viewHolder(View view) {
            layout = (LinearLayout) view.findViewById(R.id.item_data_rvlin);
            time = (TextView) view.findViewById(R.id.time_value);
            value1 = (TextView) view.findViewById(R.id.value1_value);
            value2 = (TextView) view.findViewById(R.id.value2_value);
            value3 = (TextView) view.findViewById(R.id.value3_value);
        }
    }
}
