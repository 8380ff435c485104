/*
 * Feeds a RecyclerView of month calendars from a fixed array of prebuilt CalendarCard views.
 * Position 0 is the current month and each later position is one month earlier. When a row is
 * bound, the card is moved into that row's container and the container is resized to the screen
 * width.
 */
package com.dalnetra.wuyeboss.ui.others.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalnetra.wuyeboss.R;
import com.dalnetra.wuyeboss.util.DeviceInfoUtil;
import com.dalnetra.wuyeboss.view.CalendarCard;
import com.dalnetra.wuyeboss.view.DateUtil;

public class CalendarAdapter<V extends View> extends RecyclerView.Adapter<CalendarAdapter.ViewHolder> {

    Context context;
    /**
     * One prebuilt card per row, so the item count is simply the array length.
     */
    CalendarCard[] views;

    public CalendarAdapter(Context context, CalendarCard[] views) {
        super();
        this.context = context;
        this.views = views;
    }

    @Override
    public int getItemCount() {
        return views.length;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_calendar, parent, false);
        ViewHolder viewHolder = new ViewHolder(view, context);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // The label counts back from the current month and wraps into the previous year. For
        // example, if DateUtil.getMonth() returns 5, position 0 gives 5, position 4 gives 1, and
        // position 5 gives 12 - 0 = 12 with year - 1.
        int m, y;
        if (DateUtil.getMonth() > position) {
            m = DateUtil.getMonth() - position;
        } else {
            m = 12 - (position - DateUtil.getMonth());
        }
        if (DateUtil.getMonth() > position) {
            y = DateUtil.getYear();
        } else {
            y = DateUtil.getYear() - 1;
        }
        String monthLabel = y + "年" + m + "月";
        holder.months.setText(monthLabel);
        // The container is emptied first so a recycled row never keeps the card of the position it
        // showed before. A null entry in the array leaves the row with its label only.
        holder.calendar.removeAllViews();
        if (holder.calendar.getChildCount() == 0 && views[position] != null) {
            try {
                // A card still attached to another recycled row is taken from it first, since a
                // view that already has a parent cannot be added again.
                if (views[position].getParent() != null) {
                    ((ViewGroup) views[position].getParent()).removeView(views[position]);
                }
                holder.calendar.addView(views[position]);
            } catch (Exception e) {
                // If adding the card fails, only the container's child count is logged and the row
                // is still resized.
                Log.e("calendar", "" + holder.calendar.getChildCount());
            }
            // The height is six sevenths of the screen width. For example, a width of 1080 gives
            // 1080*6/7 = 925 in integer division. The context must be an Activity, or this cast
            // fails.
            int w = DeviceInfoUtil.getWidth((Activity) context);
            setView(holder.calendar, w*6/7, w);
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView months;
        LinearLayout calendar;

        public ViewHolder(View view, Context context) {
            super(view);
            this.months = (TextView) view.findViewById(R.id.months);
            this.calendar = (LinearLayout) view.findViewById(R.id.calendar);
        }
    }

    /**
     * A width of 0 means the existing layout width is kept and only the height is changed. The
     * view must already have layout params.
     */
    public void setView(View v, int h, int w) {
        ViewGroup.LayoutParams lp = v.getLayoutParams();
        if (w != 0) {
            lp.width = w;
        }
        lp.height = h;
        v.setLayoutParams(lp);
    }
}
