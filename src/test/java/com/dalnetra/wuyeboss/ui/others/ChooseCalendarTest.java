/*
 * Drives the calendar picker by tapping cells on the current month's card. open passes a type and
 * a range that runs from 31 days ago to yesterday. tap finds day d in a grid of 7 columns by 6
 * rows that starts on Sunday and sends an ACTION_UP at the cell centre. With type 1, one tap
 * finishes the screen with "result". With type 2, two taps are needed, and the earlier day comes
 * back as "result" and the later one as "type".
 */
package com.dalnetra.wuyeboss.ui.others;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalnetra.wuyeboss.AppTestCase;
import com.dalnetra.wuyeboss.R;
import com.dalnetra.wuyeboss.ui.others.adapter.CalendarAdapter;
import com.dalnetra.wuyeboss.view.CalendarCard;

import java.time.LocalDate;

import org.junit.Test;

public class ChooseCalendarTest extends AppTestCase {

	static final LocalDate NOW = LocalDate.now();

	ChooseCalendarActivity_ open(int type) {
		return start(ChooseCalendarActivity_.class, ChooseCalendarActivity_.intent(app).type(type)
				.one(NOW.minusDays(31).toString()).two(NOW.minusDays(1).toString()).get());
	}

	/** Taps day d on the card of this month, as the user does. */
	static String tap(ChooseCalendarActivity c, int d) {
		// Running pending main-looper work lets the card be laid out, so its width and height are
		// non-zero.
		shadowOf(Looper.getMainLooper()).idle();
		CalendarCard card = c.views[0];
		// getValue is 1 for Monday through 7 for Sunday, and % 7 turns Sunday into column 0. For
		// example, a month starting on Wednesday has offset 3, so day 9 lands at index 11: column
		// 4, row 1.
		int i = NOW.withDayOfMonth(1).getDayOfWeek().getValue() % 7 + d - 1;
		// The half-cell offset puts the touch at the centre of the cell.
		float x = (i % 7 + .5f) * card.getWidth() / 7, y = (i / 7 + .5f) * card.getHeight() / 6;
		card.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
		return NOW.withDayOfMonth(d).toString();
	}

	static String label(LocalDate m) {
		return m.getYear() + "年" + m.getMonthValue() + "月";
	}

	static String result(ChooseCalendarActivity c, String key) {
		assertTrue(c.isFinishing());
		assertEquals(-1, shadowOf(c).getResultCode());
		return shadowOf(c).getResultIntent().getStringExtra(key);
	}

	@Test
	public void typeOneReturnsADayTypeTwoARangeOverFiveMonths() throws Exception {
		ChooseCalendarActivity_ c = open(1);
		assertEquals("选择日期", ((TextView) c.findViewById(R.id.tv_Title)).getText().toString());
		// Five month cards, newest first: position 0 is this month and position 4 is four months
		// back.
		assertEquals(5, c.adapter.getItemCount());
		TextView month = (TextView) c.rv.getChildAt(0).findViewById(R.id.months);
		assertEquals(label(NOW), month.getText().toString());
		String day = tap(c, 9);
		assertEquals(day, result(c, "result"));
		c.rv.scrollToPosition(4);
		shadowOf(Looper.getMainLooper()).idle();
		month = (TextView) c.rv.findViewHolderForAdapterPosition(4).itemView.findViewById(R.id.months);
		assertEquals(label(NOW.minusMonths(4)), month.getText().toString());
		// a card still held by another row moves to the row that binds its month
		CalendarAdapter.ViewHolder h = c.adapter.onCreateViewHolder(c.rv, 0);
		c.adapter.onBindViewHolder(h, 4);
		assertSame(c.views[4], ((ViewGroup) h.itemView.findViewById(R.id.calendar)).getChildAt(0));

		c = open(2);
		String start = tap(c, 3);
		// The first tap of a range only marks the start and leaves the screen open.
		assertFalse(c.isFinishing());
		String end = tap(c, 17);
		assertEquals(start, result(c, "result"));
		assertEquals(end, result(c, "type"));
	}

	@Test
	public void earlierSecondTapBecomesTheStart() throws Exception {
		ChooseCalendarActivity_ c = open(2);
		String end = tap(c, 20);
		String start = tap(c, 4);
		assertEquals(start, result(c, "result"));
		assertEquals(end, result(c, "type"));
	}
}
