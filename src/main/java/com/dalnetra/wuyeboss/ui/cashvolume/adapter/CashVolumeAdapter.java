/*
 * Adapter that turns a list of CouponParam into coupon summary rows built from item_cash_volume.
 * Each row shows the coupon's title, price, validity period and usage counters. Clicks on a row's
 * body or one of its three tabs are sent to the onClickitem callback as a row position plus a
 * code.
 */
package com.dalnetra.wuyeboss.ui.cashvolume.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalnetra.wuyeboss.Model.CouponParam;
import com.dalnetra.wuyeboss.R;
import com.dalnetra.wuyeboss.constant.MyUtil;
import com.dalnetra.wuyeboss.util.NoDoubleClickListener;
import com.dalnetra.wuyeboss.view.DateUtil;

import java.util.List;

public class CashVolumeAdapter extends BaseAdapter {

    Context context;
    List<CouponParam> mList;
    /**
     * Receives every row click as back(position, index).
     */
    onClickitem click;

    public CashVolumeAdapter(Context context, List<CouponParam> mList, onClickitem click) {
        this.context = context;
        this.mList = mList;
        this.click = click;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        viewHolder holder;
        // A new row is inflated only when there is no recycled view. The holder is stored as the
        // view's tag so later binds skip the findViewById calls.
        if (null == convertView) {
            convertView = View.inflate(context, R.layout.item_cash_volume, null);
            holder = new viewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (viewHolder) convertView.getTag();
        }

        holder.setData(position);
        return convertView;
    }

    class viewHolder {
        TextView price, title, time, totle, use, noUse, timeEnd;
        ImageView state;
        View tab2, tab3, tab4, lin;

        public viewHolder(View v) {
            price = (TextView) v.findViewById(R.id.cv_price);
            title = (TextView) v.findViewById(R.id.icv_title);
            time = (TextView) v.findViewById(R.id.icv_time);
            totle = (TextView) v.findViewById(R.id.icv_totle);
            use = (TextView) v.findViewById(R.id.icv_use);
            noUse = (TextView) v.findViewById(R.id.icv_unuse);
            timeEnd = (TextView) v.findViewById(R.id.icv_time_end);
            state = (ImageView) v.findViewById(R.id.icv_state_img);

            tab2 = v.findViewById(R.id.icv_tab2);
            tab3 = v.findViewById(R.id.icv_tab3);
            tab4 = v.findViewById(R.id.icv_tab4);
            lin = v.findViewById(R.id.icv_lin);
        }

        public void setData(int position) {
            // The position must be below mList.size(), which getCount guarantees for rows that the
            // list asks for.
            CouponParam cm = mList.get(position);
            title.setText(cm.title);
            String p = MyUtil.getPrice(cm.salePrice);
            price.setText(p);
            // Same length-based sizing as the activity header: 3 characters get 28, 4 get 24, 5 or
            // more get 20.
            price.setTextSize(p.length() < 4 ? 28 : p.length() < 5 ? 24 : 20);
            // Unlike the header, limitWeek "0" adds a single space rather than nothing.
            String notice = "0".equals(cm.limitWeek) ? " " : "1".equals(cm.limitWeek) ? " 周末可用" : " 工作日可用";
            time.setText(DateUtil.getDate(cm.effectiveStartTime) + "~" + DateUtil.getDate(cm.effectiveEndTime) + notice);
            totle.setText(cm.bindCount);
            use.setText(cm.useCount);
            noUse.setText(cm.refundCount);
            timeEnd.setText(cm.overCount);

            // Only overTimeStatus "0" shows the state image; any other value or null hides it
            // while keeping its space.
            if (TextUtils.equals("0", cm.overTimeStatus)) {
                state.setVisibility(View.VISIBLE);
            } else if (TextUtils.equals("1", cm.overTimeStatus)){
                state.setVisibility(View.INVISIBLE);
            } else {
                state.setVisibility(View.INVISIBLE);
            }

            // Listeners are set again on every bind, so a recycled view reports its current
            // position rather than the one it was first built for. The codes 0, 3, 4 and 5 match
            // the validStatus values that VolumeListActivity uses for its tabs.
            onclick(lin, position, 0);
            onclick(tab2, position, 3);
            onclick(tab3, position, 4);
            onclick(tab4, position, 5);
        }

        /**
         * position and index are final because the anonymous listener captures them.
         */
        void onclick(View v, final int position, final int index) {
            v.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    click.back(position, index);
                }
            });
        }
    }

    /**
     * index is 0 for the row body and 3, 4 or 5 for tab2, tab3 and tab4.
     */
    public interface onClickitem {
        void back(int position, int index);
    }
}
