/*
 * Tests the mall report screens. list() signs in, opens DataListActivity_ and waits until its five
 * mall cards are sorted by the default dimension. desc() checks that an "a/b" column never rises,
 * and cell() builds one row through an adapter. Other tests choose an order through
 * DataSortActivity_, reuse a card for another mall, and compare DataToDayActivity_'s six rows with
 * a report fetched straight from the backend using table K.
 */
package com.dalnetra.wuyeboss.ui.data;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dalnetra.wuyeboss.AppTestCase;
import com.dalnetra.wuyeboss.R;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.*;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class DataListTest extends AppTestCase {

	static String cell(ListAdapter a, int row, int id) {
		// A new row view is built on every call, with no recycled view and no parent.
		return ((TextView) a.getView(row, null, null).findViewById(id)).getText().toString();
	}

	/** Rows ordered by part p of column id ("a/b"), largest first. */
	static boolean desc(DataListActivity a, int id, int p) {
		// Compares neighbouring rows and fails on any rise; with p 0, "12/300" followed by
		// "15/100" fails since 12 < 15. The final count check keeps the result false until all
		// five malls have loaded, so a wait on it also waits for loading.
		for (int i = 1; i < a.adapter.getCount(); i++)
			if (Integer.parseInt(cell(a.adapter, i - 1, id).split("/")[p]) < Integer.parseInt(cell(a.adapter, i, id).split("/")[p]))
				return false;
		return a.adapter.getCount() == 5;
	}

	DataListActivity_ list() throws Exception {
		signIn("13800000001", "123456");
		DataListActivity_ a = start(DataListActivity_.class, DataListActivity_.intent(app).get());
		waitUntil(() -> desc(a, R.id.user_num, 0)); // dimension 1: 新增注册用户数
		return a;
	}

	@Test
	public void oneCardPerMallSortedAsChosenAndOpensItsReport() throws Exception {
		DataListActivity_ a = list();
		Set<String> names = new HashSet<>();
		for (int i = 0; i < 5; i++) names.add(cell(a.adapter, i, R.id.datalist_mall));
		assertEquals(new HashSet<>(Arrays.asList("静安星汇广场", "浦东滨江天地", "望京悦荟中心", "龙城天地", "湖塘乐购广场")), names);
		a.findViewById(R.id.tv_rightText).performClick();
		Intent toSort = shadowOf(a).peekNextStartedActivity();
		DataSortActivity_ s = follow(a);
		// Picks the row named in the note, then tv_rightText confirms and returns the choice.
		s.sort.getChildAt(2).performClick(); // 停车缴费金额降序
		s.findViewById(R.id.tv_rightText).performClick();
		// The sort screen's code and intent are passed back here, after which the list must order
		// by part 1 of stop_num.
		shadowOf(a).receiveResult(toSort, shadowOf(s).getResultCode(), shadowOf(s).getResultIntent());
		waitUntil(() -> desc(a, R.id.stop_num, 1));
		String first = cell(a.adapter, 0, R.id.datalist_mall);
		a.lv.getListView().performItemClick(null, 0, 0);
		DataToDayActivity_ d = follow(a);
		assertEquals(first, ((TextView) d.findViewById(R.id.tv_Title)).getText().toString());
	}

	@Test
	public void listFollowsTwoOtherSortDimensions() throws Exception {
		DataListActivity_ a = list();
		// onActivityResult is called directly with the same "result" extra the sort screen
		// returns; -1 is RESULT_OK.
		a.onActivityResult(1, -1, new Intent().putExtra("result", 1));
		waitUntil(() -> desc(a, R.id.app_num, 0));
		a.onActivityResult(1, -1, new Intent().putExtra("result", 3));
		waitUntil(() -> desc(a, R.id.money_num, 0));
		// a pull down keeps the chosen order
		a.list.clear();
		a.adapter.notifyDataSetChanged();
		a.onPullDownToRefresh(null);
		waitUntil(() -> a.adapter.getCount() == 5);
		assertTrue(desc(a, R.id.money_num, 0));
		// dimensionType is checked as well, because it holds the chosen order independent of the
		// figures.
		assertEquals("5", a.dimensionType); // the figures may sort alike on some days
	}

	@Test
	public void aRecycledCardShowsThePeopleAndPointsRowsOfItsNextMall() throws Exception {
		DataListActivity_ a = list();
		// Row 0 is built with empty people and points values and then passed as the recycled view
		// for row 1. Row 1's rows must be visible again, and money's bottom margin must be back to
		// 0.
		a.list.get(0).userTotalNum = "";
		a.list.get(0).jifenConsume = "";
		View row = a.adapter.getView(1, a.adapter.getView(0, null, null), null);
		assertEquals(View.VISIBLE, row.findViewById(R.id.people).getVisibility());
		assertEquals(View.VISIBLE, row.findViewById(R.id.integral).getVisibility());
		assertEquals(0, ((ViewGroup.MarginLayoutParams) row.findViewById(R.id.money).getLayoutParams()).bottomMargin);
	}

	static boolean checked(DataSortActivity s, int i) {
		ImageView v = (ImageView) s.sort.getChildAt(i).findViewById(R.id.sort_check);
		// The check mark is recognised by the resource its drawable was created from.
		return shadowOf(v.getDrawable()).getCreatedFromResId() == R.drawable.icon_agree;
	}

	@Test
	public void sortChoiceIsReturnedAndRemembered() throws Exception {
		DataSortActivity_ s = start(DataSortActivity_.class, DataSortActivity_.intent(app).get());
		// Five sort rows, with row 0 checked the first time the screen opens.
		assertEquals(5, s.sort.getChildCount());
		assertEquals("现金券核销量降序", ((TextView) s.sort.getChildAt(4).findViewById(R.id.sort_title)).getText());
		assertTrue(checked(s, 0));
		s.sort.getChildAt(3).performClick();
		s.findViewById(R.id.tv_rightText).performClick();
		assertTrue(s.isFinishing());
		assertEquals(-1, shadowOf(s).getResultCode());
		assertEquals(3, shadowOf(s).getResultIntent().getIntExtra("result", 0));
		// A new screen shows row 3 checked, so the choice outlives the screen that made it.
		s = start(DataSortActivity_.class, DataSortActivity_.intent(app).get());
		assertTrue(checked(s, 3) && !checked(s, 0));
		// The screen always preselects a row; "nothing chosen" is only the field's -1.
		s.position = -1;
		s.findViewById(R.id.tv_rightText).performClick();
		// Confirming with position -1 must give the toast and keep the screen open.
		assertEquals("请选择排序方式", ShadowToast.getTextOfLatestToast());
		assertFalse(s.isFinishing());
	}

	/**
	 * Each entry holds a row label, the key of its object in the report data and a field prefix.
	 * The two-figure rows add a suffix, a second prefix and a second suffix.
	 */
	static final String[][] K = {{"商场人流量", "uv", "userTotalNum"}, {"新增注册用户数", "ur", "regNum"},
			{"新增App会员数", "urA", "appNum"}, {"停车缴费金额", "rp", "payMoney"},
			{"核销类现金券", "vft", "buyCount", "(购买量) ", "verificationCount", "(核销量)"},
			{"积分", "jf", "jifenProdurce", "(产出) ", "jifenConsume", "(消耗)"}};

	JSONObject report(String cpId) throws Exception {
		// Posts {"cpId":...} directly to the backend's report endpoint and returns its data
		// object, so the expected figures come from the server rather than from the app.
		HttpURLConnection c = (HttpURLConnection) new URL(backend.url() + "/report/Report/ShopReport.json").openConnection();
		c.setDoOutput(true);
		c.getOutputStream().write(("{\"cpId\":\"" + cpId + "\"}").getBytes("UTF-8"));
		// The \A delimiter makes Scanner return the whole body as a single token.
		return JSON.parseObject(new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A").next()).getJSONObject("data");
	}

	static boolean shows(DataToDayActivity d, JSONObject r) {
		// Returns false until six rows are loaded, so it can serve as a wait condition.
		if (d.adapter == null || d.adapter.getCount() != 6) return false;
		int[] col = {R.id.yesterday_num, R.id.sevenday_num, R.id.fourteenday_num}, n = {1, 7, 14};
		for (int i = 0; i < 6; i++) {
			JSONObject o = r.getJSONObject(K[i][1]);
			if (!K[i][0].equals(cell(d.adapter, i, R.id.name_num))) return false;
			for (int j = 0; j < 3; j++) {
				// Builds the expected cell text. For "积分" and the 7-day column it is
				// jifenProdurce7 + "(产出) " + jifenConsume7 + "(消耗)"; a one-figure row is just the
				// value, such as userTotalNum7. n maps the three columns to the suffixes 1, 7 and
				// 14.
				String e = o.getString(K[i][2] + n[j]) + (K[i].length > 3 ? K[i][3] + o.getString(K[i][4] + n[j]) + K[i][5] : "");
				if (!e.equals(cell(d.adapter, i, col[j]))) return false;
			}
		}
		return true;
	}

	@Test
	public void mallReportShowsServerFiguresChangesMallAndOpensTable() throws Exception {
		signIn("13800000001", "123456");
		DataToDayActivity_ d = start(DataToDayActivity_.class, DataToDayActivity_.intent(app).get());
		TextView title = (TextView) d.findViewById(R.id.tv_Title);
		assertEquals("静安星汇广场", title.getText().toString());
		// Both reports are fetched before the switch, so each wait compares against fixed values.
		JSONObject r1 = report("1001"), r2 = report("2001");
		waitUntil(() -> shows(d, r1));
		title.performClick();
		Intent toCity = shadowOf(d).peekNextStartedActivity();
		ExpandableListView cities = (ExpandableListView) follow(d).findViewById(R.id.sbv_lv);
		waitUntil(() -> cities.getAdapter() != null && cities.getAdapter().getCount() > 1);
		cities.performItemClick(null, 1, 0); // 北京: 望京悦荟中心
		// A result code of -1 (RESULT_OK) from the chooser makes the report screen take the newly
		// chosen mall and reload.
		shadowOf(d).receiveResult(toCity, -1, null);
		assertEquals("望京悦荟中心", title.getText().toString());
		waitUntil(() -> shows(d, r2));
		// Clicking the sixth row, at position 5, must open DataTableActivity_ with the type extra
		// "6".
		d.lv.getListView().performItemClick(null, 5, 0);
		Intent next = shadowOf(d).getNextStartedActivity();
		assertEquals(DataTableActivity_.class.getName(), next.getComponent().getClassName());
		assertEquals("6", next.getStringExtra("type"));
	}
}
