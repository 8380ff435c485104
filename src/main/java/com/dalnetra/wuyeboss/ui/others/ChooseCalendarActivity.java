/*
 * Date picker that lists five CalendarCard views in a vertical RecyclerView and returns the choice
 * to the caller through setResult. When type is 1, a single tap finishes with that date under
 * RESULT. Any other type picks a range: the start and end are kept in CalendarCard's static first
 * and second fields, which all cards share, and are returned under RESULT and TYPE. The extras one
 * and two are "a-b-c" date strings that preset the cards.
 */
package com.dalnetra.wuyeboss.ui.others;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import com.dalnetra.mall.lib.common.LogUtil;
import com.dalnetra.wuyeboss.BaseActivity;
import com.dalnetra.wuyeboss.Model.DateModel;
import com.dalnetra.wuyeboss.R;
import com.dalnetra.wuyeboss.constant.ConstantHelperUtil;
import com.dalnetra.wuyeboss.ui.others.adapter.CalendarAdapter;
import com.dalnetra.wuyeboss.util.CustomDate;
import com.dalnetra.wuyeboss.view.CalendarCard;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

/**
 * 选择时间
 */
@EActivity(R.layout.activity_choose_calendar)
public class ChooseCalendarActivity extends BaseActivity implements CalendarCard.OnCellClickListener {
    @ViewById(R.id.choose_calendar)
    RecyclerView rv;


    CalendarAdapter<CalendarCard> adapter;
    CalendarCard[] views;

    @Extra
    int type;
    @Extra
    String one;
    @Extra
    String two;

    @AfterViews
    void afterView() {
        // These statics outlive the activity, so they are cleared first; otherwise a range from an
        // earlier visit would count as already chosen.
        CalendarCard.first = null;
        CalendarCard.second = null;
        setHeaderView(type);
        setCalendar();
    }

    //设置头布局
    void setHeaderView(int type) {
        setBackListener(imgBack);
        setBottomLineVisible(true);
        if (type == 1) {
            setTitle("选择日期");
        } else {
            setTitle("选择起止日期");
        }
    }

    void setCalendar() {
        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        rv.setLayoutManager(manager);
        // Five cards are built, each given its own index i through leftSlide, and all of them get
        // the same preset dates and click type.
        views = new CalendarCard[5];
        for (int i = 0; i < 5; i++) {
            views[i] = new CalendarCard(context, this, getStringDate(one), getStringDate(two));
            views[i].leftSlide(i);
            views[i].setClickType(type);
        }
        adapter = new CalendarAdapter<>(context, views);
        rv.setAdapter(adapter);
    }

    @Override
    public void clickDate(CustomDate date) {

        if (type == 1) {
            Intent intent = new Intent();
            intent.putExtra(ConstantHelperUtil.RESULT, date.toString());
            setResult(RESULT_OK, intent);
            finish();
        } else {
            // If either end of the range is still missing, all five cards are rebuilt without
            // preset dates and the adapter is notified, instead of returning.
            if (CalendarCard.first == null || CalendarCard.second == null) {
                LogUtil.logE(context, "刷新界面");
                // views is null until setCalendar has run.
                if( views!=null){
                    for (int i = 0; i < 5; i++) {
                        views[i] = new CalendarCard(context, this, null, null);
                        views[i].leftSlide(i);
                        views[i].setClickType(type);
                    }
                    adapter.notifyDataSetChanged();
                }

            } else {
                Intent intent = new Intent();
                intent.putExtra(ConstantHelperUtil.RESULT, CalendarCard.first.toString());
                intent.putExtra(ConstantHelperUtil.TYPE, CalendarCard.second.toString());
                setResult(RESULT_OK, intent);
                finish();
            }
        }
    }

    @Override
    public void changeDate(CustomDate date) {

    }

    /**
     * Splits on "-" and builds a DateModel only when there are exactly three parts; empty input or
     * any other count returns null, and a part that is not a number throws NumberFormatException.
     */
    public DateModel getStringDate(String str) {
        if (TextUtils.isEmpty(str)) {
            return null;
        }
        String[] parts = str.split("-");
        if (parts.length == 3) {
            DateModel dateModel = new DateModel(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]), Integer.parseInt(parts[2]), 1);
            return dateModel;
        }
        return null;
    }
}
