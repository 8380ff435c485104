/*
 * Tests the data-table screen against the test backend for each of six report types. The test
 * checks the first page's row count, the number of chart pages, the page indicator and a header
 * made of a metric name plus a date or a date range. The helpers open the screen and wait for both
 * adapters, read the header, build dates relative to today, and answer the calendar request that
 * the right-hand title button starts. The tests then page, pull to refresh and pick dates. Hourly
 * values on screen are compared with what the backend returns for the same day when asked
 * directly.
 */
package com.dalnetra.wuyeboss.ui.data;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.dalnetra.wuyeboss.AppTestCase;
import com.dalnetra.wuyeboss.Model.ParkList;
import com.dalnetra.wuyeboss.R;
import com.dalnetra.wuyeboss.ui.others.ChooseCalendarActivity_;
import com.dalnetra.wuyeboss.view.MyLineView;

import java.net.HttpURLConnection;
import java.net.URL;
import java.time.LocalDate;
import java.util.Arrays;
import java.util.Scanner;

import org.junit.Test;

public class DataTableTest extends AppTestCase {

	/**
	 * Header prefixes indexed by type minus one. Each ends in two spaces that separate it from the
	 * date, so type 1 gives "人流量  " followed by yesterday's date.
	 */
	static final String[] HEAD = {"人流量  ", "注册用户数  ", "新增App会员数  ", "缴费总金额  ", "购买量  ", "产出  "};

	DataTableActivity_ open(String type) throws Exception {
		DataTableActivity_ d = start(DataTableActivity_.class, DataTableActivity_.intent(app).type(type).get());
		// Both the list adapter and the pager adapter must be set before counts are read;
		// otherwise getCount would run on null.
		waitUntil(() -> d.plAdapter != null && d.vp.getAdapter() != null);
		return d;
	}

	static String head(DataTableActivity d) {
		return d.dataTime.getText().toString();
	}

	/**
	 * ISO yyyy-MM-dd date n days from today, the format the header and rows show; day(-1) is
	 * yesterday and day(-31) is thirty-one days back.
	 */
	static String day(int n) {
		return LocalDate.now().plusDays(n).toString();
	}

	/** Hands a calendar result back for the screen's "日历" request. */
	static Intent pick(DataTableActivity d, Intent result) {
		SystemClock.sleep(1000); // past the double-click guard
		d.findViewById(R.id.tv_rightText).performClick();
		// The click must have started the calendar activity. Its intent is returned so callers can
		// check the extras the screen passed to it.
		Intent i = shadowOf(d).getNextStartedActivity();
		assertEquals(ChooseCalendarActivity_.class.getName(), i.getComponent().getClassName());
		// -1 is Activity.RESULT_OK. The result intent carries "result" as the picked day or range
		// start and, for a range, "type" as its end.
		shadowOf(d).receiveResult(i, -1, result);
		return i;
	}

	static void touch(View v, int action, float y) {
		// Builds the event at x 20 and the given y, with down time, event time and meta state all
		// 0.
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 20, y, 0));
	}

	@Test
	public void chartAboveAPagedTableForEachTypeAndCalendarReloads() throws Exception {
		signIn("13800000001", "123456");
		DataTableActivity_ d = null;
		// Types 1 to 4 expect one chart page and a hidden indicator; types 5 and 6 expect two
		// pages and a visible indicator.
		for (int t = 1; t <= 6; t++) {
			d = open("" + t);
			assertEquals(10, d.plAdapter.getCount());
			assertEquals(t < 5 ? 1 : 2, d.vp.getAdapter().getCount());
			assertEquals(t < 5 ? View.GONE : View.VISIBLE, d.indicator.getVisibility());
			for (View v : d.views) { // each chart page draws
				// A chart page is either the chart itself or a ViewGroup whose first child is the
				// chart.
				View chart = v instanceof ViewGroup ? ((ViewGroup) v).getChildAt(0) : v;
				assertTrue(chart instanceof MyLineView);
				// Drawing into a 480x800 bitmap runs the chart's drawing code on loaded data; any
				// exception fails the test.
				chart.draw(new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888)));
			}
			if (t == 4) { // a payment without an amount draws as zero
				d.setViewPager(Arrays.asList(new ParkList(), new ParkList()), "100", "")
						.draw(new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888)));
			}
			// Type 1 shows only yesterday; every other type shows the range from day(-31) to
			// day(-1) joined by "~". For example, type 3 gives "新增App会员数  " + day(-31) + "~" +
			// day(-1).
			assertEquals(HEAD[t - 1] + (t == 1 ? day(-1) : day(-31) + "~" + day(-1)), head(d));
		}
		// A copy that is never reassigned, holding the type 6 screen, so that the lambdas below
		// can capture it; d is reassigned in the loop and cannot be captured.
		DataTableActivity_ j = d;
		assertEquals(day(-31), DataListTest.cell(j.plAdapter, 0, R.id.time_value));
		// Paging to the second chart switches the header metric to "消耗" and keeps the date range.
		j.vp.setCurrentItem(1);
		assertEquals("消耗  " + day(-31) + "~" + day(-1), head(j));
		// A pull-up loads page 2, taking the table from 10 to 20 rows.
		j.onPullUpToLoadMore(j.lv);
		waitUntil(() -> j.plAdapter.getCount() == 20);
		// A pull-down on the 积分 table reloads page 1 and closes the header
		touch(j.lv, MotionEvent.ACTION_DOWN, 10);
		touch(j.lv, MotionEvent.ACTION_MOVE, 400);
		touch(j.lv, MotionEvent.ACTION_MOVE, 400);
		touch(j.lv, MotionEvent.ACTION_UP, 400);
		// The first child is the list's header, which the drag shows before the reload and hides
		// again once page 1 with its 10 rows is back.
		View header = j.lv.getChildAt(0);
		assertEquals(View.VISIBLE, header.getVisibility());
		waitUntil(() -> j.plAdapter.getCount() == 10 && header.getVisibility() == View.GONE);
		// The picked range runs from day(-8) to day(-4). The calendar intent is expected to carry
		// type 2 and the current range as "one" and "two".
		Intent i = pick(j, new Intent().putExtra("result", day(-8)).putExtra("type", day(-4)));
		assertEquals(2, i.getIntExtra("type", 0));
		assertEquals(day(-31) + day(-1), i.getStringExtra("one") + i.getStringExtra("two"));
		// The range from day(-8) to day(-4) counts both ends, so it yields 5 rows, and the first
		// row shows its start.
		waitUntil(() -> j.plAdapter.getCount() == 5);
		assertEquals(day(-8), DataListTest.cell(j.plAdapter, 0, R.id.time_value));
		assertEquals("产出  " + day(-8) + "~" + day(-4), head(j));
	}

	/**
	 * Posts a JSON body with cpId and ymd straight to the backend's UserVolume endpoint. It joins
	 * each uvList entry's userTotal with a trailing comma, the same shape shown() builds, so the
	 * two strings compare directly. The "\\A" delimiter makes Scanner read the whole body as one
	 * token.
	 */
	String hours(String ymd) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(backend.url() + "/report/Report/UserVolume.json").openConnection();
		c.setDoOutput(true);
		c.getOutputStream().write(("{\"cpId\":\"1001\",\"ymd\":\"" + ymd + "\"}").getBytes("UTF-8"));
		JSONArray a = JSON.parseObject(new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A").next())
				.getJSONObject("data").getJSONArray("uvList");
		String s = "";
		for (int i = 0; i < a.size(); i++) s += a.getJSONObject(i).getString("userTotal") + ",";
		return s;
	}

	/**
	 * Joins the value1 cell of every row, each followed by a comma.
	 */
	static String shown(DataTableActivity d) {
		String s = "";
		for (int i = 0; i < d.plAdapter.getCount(); i++) s += DataListTest.cell(d.plAdapter, i, R.id.value1_value) + ",";
		return s;
	}

	@Test
	public void dayPickedOverMonthAndYearEndsShowsThatDay() throws Exception {
		signIn("13800000001", "123456");
		DataTableActivity_ d = open("1");
		// Each pair is a picked day and the day after it. One pair crosses a year end, the other
		// leaves a leap-year February.
		String[][] days = {{"2024-12-31", "2025-01-01"}, {"2024-02-29", "2024-03-01"}};
		for (String[] p : days) {
			String want = hours(p[1]); // the server shows the day before ymd
			pick(d, new Intent().putExtra("result", p[0]));
			// Waits until the table holds the backend's values for the following day; the header
			// must still name the picked day.
			waitUntil(() -> shown(d).equals(want));
			assertEquals("人流量  " + p[0], head(d));
		}
	}

	@Test
	public void hourlyPagesAndARefreshStayOnTheShownDay() throws Exception {
		signIn("13800000001", "123456");
		DataTableActivity_ d = open("1");
		// Hourly paging goes 10, 20, then 24: the third page adds only 4 rows, for 24 hours in
		// all. A refresh goes back to page 1 with 10 rows and keeps yesterday in the header.
		d.onPullUpToLoadMore(d.lv);
		waitUntil(() -> d.plAdapter.getCount() == 20);
		d.onPullUpToLoadMore(d.lv);
		waitUntil(() -> d.plAdapter.getCount() == 24);
		d.onPullDownToRefresh(d.lv);
		waitUntil(() -> d.plAdapter.getCount() == 10);
		assertEquals("人流量  " + day(-1), head(d));
	}
}
