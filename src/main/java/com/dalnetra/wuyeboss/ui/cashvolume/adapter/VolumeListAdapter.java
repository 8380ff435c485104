/*
 * Adapter that shows one row per issued coupon from item_volume, with its id, a status label and
 * the time that matters for that status. VolumeListActivity owns the list instance and appends to
 * it; setTab is how that activity tells this adapter to redraw.
 */
package com.dalnetra.wuyeboss.ui.cashvolume.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalnetra.wuyeboss.Model.VolumeListParam;
import com.dalnetra.wuyeboss.R;
import com.dalnetra.wuyeboss.view.DateUtil;

import java.util.List;

public class VolumeListAdapter extends BaseAdapter {

    Context context;
    /**
     * The caller's list, read directly with no copy, so changes by the caller show up after
     * notifyDataSetChanged.
     */
    List<VolumeListParam> mList;
    int tab;

    public VolumeListAdapter(Context context, List<VolumeListParam> mList) {
        this.context = context;
        this.mList = mList;
    }

    /**
     * Stores the status and calls notifyDataSetChanged; the activity relies on this call to show
     * rows it has just appended.
     */
    public void setTab(int tab) {
        this.tab = tab;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        // Always null, like getItemId's 0; callers read rows from mList by position instead.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        viewHolder holder;
        // Inflates only when there is no recycled view, and keeps the holder in the view's tag for
        // reuse.
        if (null == convertView) {
            convertView = View.inflate(context, R.layout.item_volume, null);
            holder = new viewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (viewHolder) convertView.getTag();
        }

        holder.setData(position);
        return convertView;
    }

    class viewHolder {
        TextView code, time, state;

        public viewHolder(View v) {
            code = (TextView) v.findViewById(R.id.iv_code);
            time = (TextView) v.findViewById(R.id.iv_time);
            state = (TextView) v.findViewById(R.id.iv_state);
        }

        public void setData(int position) {
            VolumeListParam cm = mList.get(position);

            // Colours are reset on every bind because status "3" turns the state text green.
            // Without the reset, a recycled row would keep green for another status.
            code.setTextColor(context.getResources().getColor(R.color.tv_col6));
            time.setTextColor(context.getResources().getColor(R.color.tv_col6));
            state.setTextColor(context.getResources().getColor(R.color.tv_active_red));

            code.setText(cm.id);
            // Statuses "1", "2" and "5" show effectiveEndTime, "3" shows useTime and "4" shows
            // unsubscribeTime, each as a date line over an hour line.
            if (TextUtils.equals("1", cm.couponStatus)) {
                state.setText("已生成");
                time.setText(DateUtil.getDate(cm.effectiveEndTime) + "\n" + DateUtil.getHour(cm.effectiveEndTime));
            } else if (TextUtils.equals("2", cm.couponStatus)) {
                state.setText("已发放");
                time.setText(DateUtil.getDate(cm.effectiveEndTime) + "\n" + DateUtil.getHour(cm.effectiveEndTime));
            } else if (TextUtils.equals("3", cm.couponStatus)) {
                state.setText("已使用");
                time.setText(DateUtil.getDate(cm.useTime) + "\n" + DateUtil.getHour(cm.useTime));
                state.setTextColor(context.getResources().getColor(R.color.tv_active_green));
            } else if (TextUtils.equals("4", cm.couponStatus)) {
                state.setText("已退订");
                time.setText(DateUtil.getDate(cm.unsubscribeTime) + "\n" + DateUtil.getHour(cm.unsubscribeTime));
            } else if (TextUtils.equals("5", cm.couponStatus)) {
                state.setText("已过期");
                time.setText(DateUtil.getDate(cm.effectiveEndTime) + "\n" + DateUtil.getHour(cm.effectiveEndTime));
            }
        }
    }
}
