/*
 * Lays day d in cell offset + d - 1 when drawing, and onTouchEvent inverts that mapping from the
 * touch point. Days are compared as yyyymmdd integers from key, so highlighting is a plain
 * interval test. A tap updates the shared static range, redraws, then tells the listener;
 * leftSlide moves the shown month and reports its 1st through changeDate.
 */
package com.dalnetra.wuyeboss.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import com.dalnetra.wuyeboss.Model.DateModel;
import com.dalnetra.wuyeboss.util.CustomDate;

import java.util.Calendar;

/**
 * One month as a grid of 7 columns (Sunday first) by 6 rows of day cells that fill the view. The
 * chosen day, or range, is first..second while a pick is under way, else the preset one..two.
 */
public class CalendarCard extends View {

    // The range being picked, shared by every card: the first tap sets first, the second second.
    public static CustomDate first;
    public static CustomDate second;

    static final int COLOR_END = Color.parseColor("#2BB673");
    static final int COLOR_RANGE = Color.parseColor("#D5F2E3");
    static final int COLOR_TEXT = Color.parseColor("#333333");

    OnCellClickListener listener;
    /**
     * Presets are used for highlighting only while first is null; two without isChoose 1 makes the
     * preset a single day.
     */
    DateModel one, two;
    int year, month; // the month shown, 1 to 12
    int clickType = 1; // 1: one day, 2: a range
    Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CalendarCard(Context context, OnCellClickListener listener, DateModel one, DateModel two) {
        super(context);
        this.listener = listener;
        this.one = one;
        this.two = two;
        CustomDate today = new CustomDate();
        year = today.year;
        month = today.month;
        setBackgroundColor(Color.WHITE);
    }

    /**
     * Shows the month n months before the one shown.
     */
    public void leftSlide(int n) {
        month -= n;
        // Borrows years until month is back in 1..12; e.g. month 2 with n 3 gives -1, then 11 of
        // the year before.
        while (month < 1) {
            month += 12;
            year--;
        }
        listener.changeDate(new CustomDate(year, month, 1));
        invalidate();
    }

    public void setClickType(int type) {
        clickType = type;
    }

    Calendar firstOfMonth() {
        Calendar c = Calendar.getInstance();
        c.clear();
        // Calendar months start at 0; clear drops the current time so only the date fields count.
        c.set(year, month - 1, 1);
        return c;
    }

    // Grid column of the 1st (Sunday is 0).
    int offset() {
        return firstOfMonth().get(Calendar.DAY_OF_WEEK) - 1;
    }

    int days() {
        return firstOfMonth().getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    /**
     * Packs a day as yyyymmdd, so later days give larger keys; e.g. key(1, 2, 3) gives 10203.
     */
    static int key(int y, int m, int d) {
        return y * 10000 + m * 100 + d;
    }

    static int key(CustomDate c) {
        return key(c.year, c.month, c.day);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float w = getWidth() / 7f;
        float h = getHeight() / 6f;
        // start 0 with end -1 is an empty interval, so no cell is highlighted when nothing is
        // chosen.
        int start = 0, end = -1;
        if (first != null) {
            start = key(first);
            // With only first picked, the range is that single day.
            end = second != null ? key(second) : start;
        } else if (one != null && one.isChoose == 1) {
            start = key(one.year, one.month, one.day);
            end = two != null && two.isChoose == 1 ? key(two.year, two.month, two.day) : start;
        }
        paint.setTextSize(h * 0.35f);
        paint.setTextAlign(Paint.Align.CENTER);
        int off = offset();
        int days = days();
        for (int d = 1; d <= days; d++) {
            // Cell index from the top left; e.g. with offset 3, day 10 is index 12: column 5, row
            // 1.
            int i = off + d - 1;
            float left = (i % 7) * w;
            float top = (i / 7) * h;
            int k = key(year, month, d);
            boolean isEnd = k == start || k == end;
            // The two end days get the strong fill and white text, and the days between them get
            // the light fill.
            if (k >= start && k <= end) {
                paint.setColor(isEnd ? COLOR_END : COLOR_RANGE);
                canvas.drawRect(left, top, left + w, top + h, paint);
            }
            paint.setColor(isEnd ? Color.WHITE : COLOR_TEXT);
            // Subtracting half of descent plus ascent centres the glyphs vertically on the cell's
            // middle.
            canvas.drawText(String.valueOf(d), left + w / 2,
                    top + h / 2 - (paint.descent() + paint.ascent()) / 2, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && getWidth() > 0 && getHeight() > 0) {
            // Inverts the layout: e.g. offset 3 and a tap in row 1, column 5 gives 7 + 5 - 3 + 1 =
            // 10. Taps on blank leading or trailing cells fall outside 1..days and are ignored.
            int col = (int) (event.getX() * 7 / getWidth());
            int row = (int) (event.getY() * 6 / getHeight());
            int d = row * 7 + col - offset() + 1;
            if (col >= 0 && col < 7 && row >= 0 && row < 6 && d >= 1 && d <= days()) {
                clickDate(new CustomDate(year, month, d));
            }
        }
        // Claiming every event keeps the gesture coming to this view, so it receives the
        // ACTION_UP.
        return true;
    }

    void clickDate(CustomDate date) {
        // Only in range mode with just one end set does a tap close the range; any other tap
        // starts over with a single day.
        if (clickType == 2 && first != null && second == null) {
            // Keep the range in order: first is the earlier day.
            if (key(date) < key(first)) {
                second = first;
                first = date;
            } else {
                second = date;
            }
        } else {
            first = date;
            second = null;
        }
        // The listener is told after the shared range is updated, so it can read first and second.
        invalidate();
        listener.clickDate(date);
    }

    public interface OnCellClickListener {
        void clickDate(CustomDate date);

        void changeDate(CustomDate date);
    }
}
