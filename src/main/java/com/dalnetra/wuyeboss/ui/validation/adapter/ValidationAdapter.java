/*
 * Binds a list of ValiAdtionParam records to list rows, each showing a name, a date range, an
 * address and two counts. Rows are inflated from item_validation_list only when no recycled view
 * is offered, and a viewHolder kept in the view's tag caches the child views. Taps on two regions
 * of a row are passed to the onClickItem callback with the row position and a type code of 0 or 2.
 * The adapter reads whatever list object it was given each time a row is bound.
 */
package com.dalnetra.wuyeboss.ui.validation.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalnetra.wuyeboss.Model.ValiAdtionParam;
import com.dalnetra.wuyeboss.R;
import com.dalnetra.wuyeboss.util.NoDoubleClickListener;
import com.dalnetra.wuyeboss.view.DateUtil;

import java.util.List;

public class ValidationAdapter extends BaseAdapter {
    Context context;
    List<ValiAdtionParam> mList;
    onClickItem click;

    public ValidationAdapter(Context context, List<ValiAdtionParam> list, onClickItem click) {
        this.context = context;
        mList = list;
        this.click = click;
    }

    @Override
    public int getCount() {
        // A null list gives zero rows instead of throwing.
        return mList==null?0:mList.size();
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
        viewHolder holder = null;
        // The holder is built only when a row is first inflated and is stored in the tag, so
        // recycled rows skip the findViewById lookups.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_validation_list, null);
            holder = new viewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (viewHolder) convertView.getTag();
        }
        // Binding runs on both paths because a recycled row still shows the data of the position
        // it last held.
        holder.setData(position);
        return convertView;
    }

    public class viewHolder {
        TextView title, time, address, num, overNum;
        View lins, tab2;

        public viewHolder(View v) {
            title = (TextView) v.findViewById(R.id.icv_title);
            time = (TextView) v.findViewById(R.id.icv_time);
            address = (TextView) v.findViewById(R.id.icv_address);
            num = (TextView) v.findViewById(R.id.ivl_num);
            overNum = (TextView) v.findViewById(R.id.ivl_over_num);
            lins = v.findViewById(R.id.ivl_lins);
            tab2 = v.findViewById(R.id.ivl_tab2);
        }

        public void setData(final int position) {
            final ValiAdtionParam cm = mList.get(position);
            title.setText(cm.acName);
            time.setText("活动日期：" + DateUtil.getDate(cm.acStartTime) + "~" + DateUtil.getDate(cm.acEndTime));
            address.setText("活动地点：" + cm.adress);
            // A null or empty count is shown as "0" instead of a blank field.
            num.setText(TextUtils.isEmpty(cm.checkedNum) ? "0" : cm.checkedNum);
            overNum.setText(TextUtils.isEmpty(cm.validNum) ? "0" : cm.validNum);
            // Listeners are replaced on every bind so the captured position always matches the
            // row's current data.
            lins.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    // The lins region reports type 0 and tab2 reports type 2, so implementations
                    // of back tell the two taps apart by this value.
                    click.back(position, 0);
                }
            });
            tab2.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    click.back(position, 2);
                }
            });

        }
    }

    /**
     * Receives row taps as a position into the adapter's list plus a type code chosen by the
     * tapped region.
     */
    public interface onClickItem {
        void back(int position, int type);
    }
}
