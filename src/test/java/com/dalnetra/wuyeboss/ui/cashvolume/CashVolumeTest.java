/*
 * Covers the coupon batch list and the coupon list of one batch. batches() signs in and waits for
 * the first mall's four batches. row() builds a row through the list's adapter, with position 0 as
 * the header. coupons() waits for a count and checks every row's state label. The tests follow a
 * batch count into its coupons and status tabs, the entry field and a mall change, and
 * page-by-page loading.
 */
package com.dalnetra.wuyeboss.ui.cashvolume;

import static android.view.View.MeasureSpec.EXACTLY;
import static android.view.View.MeasureSpec.makeMeasureSpec;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.dalnetra.wuyeboss.AppTestCase;
import com.dalnetra.wuyeboss.R;
import com.dalnetra.wuyeboss.ui.others.ChooseCityActivity_;

import org.junit.Test;

public class CashVolumeTest extends AppTestCase {

	/** Row i of the list as the adapter builds it (0 is the list header). */
	static View row(ListView lv, int i) {
		// A new row is built on every call from the adapter, so the values shown are those the
		// adapter binds for that position.
		return lv.getAdapter().getView(i, null, lv);
	}

	static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/** Waits for n coupons and checks that each row shows the state. */
	static void coupons(VolumeListActivity_ v, int n, String state) throws Exception {
		waitUntil(() -> v.mList.size() == n);
		// Starts at 1 because row 0 is the header, so positions 1..n are the n coupons.
		for (int i = 1; i <= n; i++) {
			assertEquals(state, text(row(v.pl.getListView(), i), R.id.iv_state));
		}
	}

	private CashVolumeActivity_ batches() throws Exception {
		signIn("13800000001", "123456");
		CashVolumeActivity_ a = start(CashVolumeActivity_.class, CashVolumeActivity_.intent(app).get());
		waitUntil(() -> a.mList.size() == 4);
		return a;
	}

	@Test
	public void aBatchCountOpensItsCouponsOfThatStatusAndTheTabsFilter() throws Exception {
		CashVolumeActivity_ a = batches();
		// newest first: 5002, 5003, 5001, 5004
		View r = row(a.pl.getListView(), 3);
		// Six fields are joined into one string, so a mismatch shows the whole row at once.
		assertEquals("星汇50元现金券 45 25 5 3 2", text(r, R.id.icv_title) + " " + text(r, R.id.cv_price) + " "
				+ text(r, R.id.icv_totle) + " " + text(r, R.id.icv_use) + " " + text(r, R.id.icv_unuse) + " "
				+ text(r, R.id.icv_time_end));
		// icv_tab2 opens batch 5001's coupon list. The later tabs reload it filtered, with 5, 3
		// and 2 coupons in the three states.
		r.findViewById(R.id.icv_tab2).performClick();
		VolumeListActivity_ v = follow(a);
		assertEquals("5001", v.volumeId);
		coupons(v, 5, "已使用");
		assertEquals("星汇50元现金券", v.holder.title.getText().toString());
		v.holder.tab3.performClick();
		coupons(v, 3, "已退订");
		v.holder.tab4.performClick();
		coupons(v, 2, "已过期");
		// Position 1 is the first coupon after the header, and its number goes out as the
		// volumeInfoId extra.
		v.pl.getListView().performItemClick(null, 1, 0);
		assertEquals("880050010024", shadowOf(v).getNextStartedActivity().getStringExtra("volumeInfoId"));
	}

	@Test
	public void theFieldOpensEntryAndAMallWithoutBatchesSaysSo() throws Exception {
		CashVolumeActivity_ a = batches();
		// a.input opens InputActivity_ rather than taking text on this screen.
		a.input.performClick();
		assertEquals(InputActivity_.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		a.findViewById(R.id.tv_Title).performClick();
		android.content.Intent choose = shadowOf(a).getNextStartedActivity();
		assertEquals(ChooseCityActivity_.class.getName(), choose.getComponent().getClassName());
		// what the chooser stores before it returns RESULT_OK
		app.getSharedPreferences("user_info", 0).edit().putString("mall_id", "3002").putString("mall_name", "湖塘乐购广场").commit();
		// With the new mall stored, the result makes the batch screen reload for mall 3002, which
		// has no batches. The list is hidden and the prompt shows its message.
		shadowOf(a).receiveResult(choose, Activity.RESULT_OK, null);
		waitUntil(() -> a.pl.getVisibility() == View.GONE);
		View w = a.getWindow().getDecorView();
		assertEquals("湖塘乐购广场", text(w, R.id.tv_Title));
		assertEquals("数据收集中，稍后再试吧！", text(w, R.id.lp_prompt_title));
		assertEquals(View.VISIBLE, w.findViewById(R.id.lp_prompt).getVisibility());
	}

	@Test
	public void couponsComeInPagesOfTenUntilTheLastOne() throws Exception {
		VolumeListActivity_ v = start(VolumeListActivity_.class, VolumeListActivity_.intent(app).volumeId("5001").get());
		ListView lv = v.pl.getListView();
		// Laying out the whole list brings its end into view, which asks for the next page.
		for (int n : new int[] {10, 20, 25, 25}) {
			waitUntil(() -> v.mList.size() == n);
			// An 8000 px height holds every loaded row, so the list's end is in view after each
			// layout.
			lv.measure(makeMeasureSpec(480, EXACTLY), makeMeasureSpec(8000, EXACTLY));
			lv.layout(0, 0, 480, 8000);
		}
		shadowOf(Looper.getMainLooper()).idle();
		// page ends at 3, the third page holding the last five coupons. Row 26 (header plus 25
		// coupons) is the footer with the end-of-list text.
		assertEquals(3, v.page);
		assertEquals(25, v.mList.size());
		assertEquals("没有更多数据", ((TextView) ((ViewGroup) row(lv, 26)).getChildAt(0)).getText().toString());
	}
}
