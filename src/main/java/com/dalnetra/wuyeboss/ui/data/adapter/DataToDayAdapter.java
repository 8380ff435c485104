/*
 * Binds ShopData items to item_data rows that compare one figure across three fixed periods:
 * yesterday, 7 days ago and 14 days ago. Each bind rewrites the three period labels and fills the
 * title and the three values from the item's getters. Item ids come from each item's index field,
 * not from its position.
 */
package com.dalnetra.wuyeboss.ui.data.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalnetra.wuyeboss.Model.ShopData;
import com.dalnetra.wuyeboss.R;

import java.util.List;

public class DataToDayAdapter extends BaseAdapter {

    Context context;
    List<ShopData> list;

    public DataToDayAdapter(Context context, List<ShopData> list) {
        super();
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public ShopData getItem(int i) {
        // Returns ShopData rather than Object, so getItemId can read index without a cast.
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The id is the item's stored index, so it stays with the item if the list is reordered;
        // items that share an index share an id.
        return getItem(i).index;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        viewHolder holder = null;
        if (view == null) {
            view = View.inflate(context, R.layout.item_data, null);
            holder = new viewHolder(view);
            view.setTag(holder);
        } else {
            holder = (viewHolder) view.getTag();
        }
        ShopData data = list.get(i);
        // The period labels are the same on every row and are written again on each bind along
        // with the data.
        holder.id_time1.setText("昨日");
        holder.id_time2.setText("7日前");
        holder.id_time3.setText("14日前");

        holder.name.setText(data.getTitle());
        holder.yesterday.setText(data.getYesterday());
        holder.sevenday.setText(data.getServenday());
        holder.fourteenday.setText(data.getFourteen());
        return view;
    }

    class viewHolder {
        TextView id_time1;
        TextView id_time2;
        TextView id_time3;
        TextView name;
        TextView yesterday;
        TextView sevenday;
        TextView fourteenday;

        public viewHolder(View view) {
            name = (TextView) view.findViewById(R.id.name_num);
            fourteenday = (TextView) view.findViewById(R.id.fourteenday_num);
            yesterday = (TextView) view.findViewById(R.id.yesterday_num);
            sevenday = (TextView) view.findViewById(R.id.sevenday_num);
            id_time1 = (TextView) view.findViewById(R.id.id_time1);
            id_time2 = (TextView) view.findViewById(R.id.id_time2);
            id_time3 = (TextView) view.findViewById(R.id.id_time3);
        }
    }
}
