/*
 * Shows ValidationListCParam records as rows of code, customer name and phone, and a colored
 * status. Rows from item_volume are recycled through a viewHolder stored in the view tag, and
 * every bind rewrites both the text and the colors.
 */
package com.dalnetra.wuyeboss.ui.validation.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalnetra.wuyeboss.Model.ValidationListCParam;
import com.dalnetra.wuyeboss.R;

import java.util.List;

public class ValidationListAdapter extends BaseAdapter {
    Context context;
    List<ValidationListCParam> mList;

    public ValidationListAdapter(Context context, List<ValidationListCParam> list) {
        this.context = context;
        mList = list;
    }

    @Override
    public int getCount() {
        // There is no null guard here, so the list passed to the constructor must not be null.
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        viewHolder holder = null;
        if (convertView == null) {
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
            final ValidationListCParam cm = mList.get(position);
            // Colors are set on every bind because holders are reused, so a color left by a
            // previous row must not carry over.
            code.setTextColor(context.getResources().getColor(R.color.tv_col9));
            time.setTextColor(context.getResources().getColor(R.color.tv_col9));
            state.setTextColor(context.getResources().getColor(R.color.red));
            code.setText(cm.validCode);
            // Name and phone share one view, split over two lines.
            time.setText(cm.custName + "\n" + cm.custPhone);
            // TextUtils.equals accepts null, so the mapping covers every value: "2" shows 已验证, "3"
            // shows 已过期, and anything else, including null, shows 未验证.
            state.setText(TextUtils.equals("2",cm.validStatus)?"已验证":TextUtils.equals("3",cm.validStatus)?"已过期":"未验证");
            // The color follows the same three-way split, which overrides the red set above: green
            // for "2", grey for "3", and active red otherwise.
            if (TextUtils.equals("2",cm.validStatus)) {
                state.setTextColor(context.getResources().getColor(R.color.tv_active_green));
            }else if (TextUtils.equals("3",cm.validStatus)) {
                state.setTextColor(context.getResources().getColor(R.color.tv_col9));
            }else {
                state.setTextColor(context.getResources().getColor(R.color.tv_active_red));
            }
        }

    }
}
