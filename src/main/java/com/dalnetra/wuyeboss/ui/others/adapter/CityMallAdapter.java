/*
 * Reads everything live from the given city list: group positions index the list, and child
 * positions index that city's mallList. Each row is a single TextView, inflated once and then
 * reused with only its text reset.
 */
package com.dalnetra.wuyeboss.ui.others.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.dalnetra.wuyeboss.Model.CityParam;
import com.dalnetra.wuyeboss.Model.MallParam;
import com.dalnetra.wuyeboss.R;

import java.util.List;

/**
 * Cities as groups (cityName) and each city's mallList as its children (cpName). Children are
 * selectable, so the list's child click listener gets them.
 */
public class CityMallAdapter extends BaseExpandableListAdapter {

    Context context;
    /**
     * Held by reference, so changes to it show only after the view is told the data changed; every
     * city needs a non-null mallList, or counting and child lookups throw a NullPointerException.
     */
    List<CityParam> list;

    public CityMallAdapter(Context context, List<CityParam> list) {
        super();
        this.context = context;
        this.list = list;
    }

    @Override
    public int getGroupCount() {
        return list.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return list.get(groupPosition).mallList.size();
    }

    @Override
    public CityParam getGroup(int groupPosition) {
        return list.get(groupPosition);
    }

    @Override
    public MallParam getChild(int groupPosition, int childPosition) {
        return list.get(groupPosition).mallList.get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions, which hasStableIds reports as unstable.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // A child id repeats across groups: the first mall of every city has id 0.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View view, ViewGroup parent) {
        // A recycled row is reused as it is; the layout's root must be a TextView, because the
        // cast below assumes it.
        if (view == null) {
            view = View.inflate(context, R.layout.item_citymall_group, null);
        }
        ((TextView) view).setText(getGroup(groupPosition).cityName);
        return view;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View view, ViewGroup parent) {
        if (view == null) {
            view = View.inflate(context, R.layout.item_citymall_child, null);
        }
        ((TextView) view).setText(getChild(groupPosition, childPosition).cpName);
        return view;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
