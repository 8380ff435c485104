/*
 * Feeds a list of strings to a list view, one centred, 50 dp tall TextView per entry. Recycled
 * rows are reused, and each call only sets the text. The list is kept by reference, so callers
 * that change it must call notifyDataSetChanged for the rows to follow.
 */
package com.dalnetra.wuyeboss.widget.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * One centred row of text per entry of the bottom choice dialog.
 */
public class DialogBottomChooseAdapter extends BaseAdapter {

    Context context;
    List<String> list;

    public DialogBottomChooseAdapter(Context context, List<String> list) {
        super();
        this.context = context;
        this.list = list;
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
        // The position doubles as the id, so an id identifies an entry only while the list order
        // stays the same.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // This adapter builds only TextViews, so a recycled view always casts. Styling runs only
        // when a new view is created.
        TextView tv = (TextView) view;
        if (tv == null) {
            tv = new TextView(context);
            // 50 dp in pixels, for example 100 px at density 2. AbsListView.LayoutParams is used
            // because the row's parent is a list.
            int h = (int) (50 * context.getResources().getDisplayMetrics().density);
            tv.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, h));
            tv.setGravity(Gravity.CENTER);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            tv.setTextColor(Color.parseColor("#333333"));
        }
        tv.setText(list.get(i));
        return tv;
    }
}
