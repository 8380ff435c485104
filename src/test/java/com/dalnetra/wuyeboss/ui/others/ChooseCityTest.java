/*
 * Tests the mall chooser, which lists malls under their cities in pinyin order in an expandable
 * list. Picking a mall stores its id, name and phone in preferences, sends a local "update_mall"
 * broadcast and finishes with RESULT_OK. When startHome is "1", the pick also starts the home
 * screen. open waits for the adapter and then lays the list out at a width of 480 and the given
 * height, so its rows exist as children. Further tests cover the comparator's order on full pinyin
 * and the letter bar that jumps to a city group.
 */
package com.dalnetra.wuyeboss.ui.others;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.MeasureSpec;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.dalnetra.wuyeboss.AppTestCase;
import com.dalnetra.wuyeboss.Model.CityParam;
import com.dalnetra.wuyeboss.ui.HomeActivity_;
import com.dalnetra.wuyeboss.util.ObjectComparator;
import com.dalnetra.wuyeboss.util.PinYinUtils;
import com.dalnetra.wuyeboss.view.SlideBarBaseView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

public class ChooseCityTest extends AppTestCase {

	private ChooseCityActivity_ open(String startHome, int height) throws Exception {
		ChooseCityActivity_ c = start(ChooseCityActivity_.class,
				ChooseCityActivity_.intent(app).startHome(startHome).get());
		waitUntil(() -> c.plstCitys.getExpandableListAdapter() != null);
		// Without measure and layout the list has no child views, and getChildAt would return
		// null.
		lay(c.plstCitys, height);
		return c;
	}

	private static void lay(ExpandableListView l, int height) {
		l.measure(MeasureSpec.makeMeasureSpec(480, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
		l.layout(0, 0, 480, height);
	}

	private static void pick(ExpandableListView l, int flat) {
		// Flat positions count city rows and mall rows together. In the row list checked below,
		// position 4 is 湖塘乐购广场 and position 6 is 静安星汇广场, which is why the second pick stores mall
		// id 1001.
		l.performItemClick(l.getChildAt(flat), flat, l.getItemIdAtPosition(flat));
		// Running posted main-looper work lets the click's effects land before the asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void mallsComeByCityInPinyinOrderAndThePickIsStoredAndAnnounced() throws Exception {
		signIn("13800000001", "123456");
		List<String> heard = new ArrayList<>();
		// Records each broadcast action, so the test can check that exactly one "update_mall" was
		// sent.
		LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				heard.add(intent.getAction());
			}
		}, new IntentFilter("update_mall"));
		ChooseCityActivity_ c = open(null, 800);
		StringBuilder rows = new StringBuilder();
		for (int i = 0; i < c.plstCitys.getChildCount(); i++) {
			rows.append(((TextView) c.plstCitys.getChildAt(i)).getText()).append(',');
		}
		// Every city group is expanded, and each city is followed by its malls.
		assertEquals("北京,望京悦荟中心,常州,龙城天地,湖塘乐购广场,上海,静安星汇广场,浦东滨江天地,", rows.toString());
		pick(c.plstCitys, 4);
		assertEquals("3002", pref("mall_id"));
		assertEquals("湖塘乐购广场", pref("mall_name"));
		assertEquals("0519-86220005", pref("mall_phone"));
		assertEquals("[update_mall]", heard.toString());
		assertTrue(c.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(c).getResultCode());
		// With no startHome, the pick starts no other screen.
		assertEquals(null, shadowOf(c).getNextStartedActivity());

		// started by the splash: the pick opens Home
		ChooseCityActivity_ first = open("1", 800);
		pick(first.plstCitys, 6);
		assertEquals("1001", pref("mall_id"));
		assertTrue(first.isFinishing());
		assertEquals(HomeActivity_.class.getName(),
				shadowOf(first).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void citiesSortByTheirWholePinyin() {
		PinYinUtils py = new PinYinUtils();
		List<CityParam> cities = new ArrayList<>();
		// Two names start with C and three with S, so the order within one initial depends on the
		// whole pinyin: changzhou before chengdu, and shanghai before shenyang before suzhou.
		for (String name : new String[] {"苏州", "沈阳", "上海", "成都", "常州", "北京"}) {
			CityParam c = new CityParam();
			c.cityName = name;
			c.pinyin = py.getPingYin(name);
			c.pinyinInitial = py.getPingYinInitial(name);
			cities.add(c);
		}
		Collections.sort(cities, new ObjectComparator());
		StringBuilder s = new StringBuilder();
		for (CityParam c : cities) {
			s.append(c.cityName).append(c.pinyin).append(c.pinyinInitial).append(' ');
		}
		assertEquals("北京beijingB 常州changzhouC 成都chengduC 上海shanghaiS 沈阳shenyangS 苏州suzhouS ",
				s.toString());
	}

	@Test
	public void letterBarJumpsToTheTouchedCityAndHidesItsHintOnLift() throws Exception {
		signIn("13800000001", "123456");
		// A list only 100 high cannot show every group at once, so a jump shows up as a changed
		// first visible group.
		ChooseCityActivity_ c = open(null, 100);
		SlideBarBaseView bar = c.sbvBlock;
		assertEquals(View.VISIBLE, bar.getVisibility());
		float h = bar.getHeight();
		// letters B C S: the middle third is C, below the bar counts as the last letter
		touch(c, MotionEvent.ACTION_DOWN, h / 2);
		assertEquals("C", c.txtListPostionHint.getText().toString());
		assertEquals(View.VISIBLE, c.txtListPostionHint.getVisibility());
		assertEquals(1, firstGroup(c.plstCitys));
		// A y three times the bar height lies below the bar and is expected to select the last
		// letter, S.
		touch(c, MotionEvent.ACTION_MOVE, h * 3);
		assertEquals("S", c.txtListPostionHint.getText().toString());
		assertEquals(2, firstGroup(c.plstCitys));
		touch(c, MotionEvent.ACTION_UP, h * 3);
		assertEquals(View.GONE, c.txtListPostionHint.getVisibility());
	}

	private static void touch(ChooseCityActivity_ c, int action, float y) {
		c.sbvBlock.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 10, y, 0));
		// Laying the list out again after each touch updates its first visible position to the
		// jump.
		lay(c.plstCitys, 100);
	}

	private static int firstGroup(ExpandableListView l) {
		// Converts the flat first visible position into a packed position and takes its group
		// index: 1 for 常州 (C), 2 for 上海 (S).
		return ExpandableListView.getPackedPositionGroup(l.getExpandableListPosition(l.getFirstVisiblePosition()));
	}
}
