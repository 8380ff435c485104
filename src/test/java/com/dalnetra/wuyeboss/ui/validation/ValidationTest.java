/*
 * Tests the verification screens against the test backend. The activity list pages from 10 to 12
 * entries, shows each entry's fields, and opens code input, the scanner and the filtered sign-up
 * lists. The sign-up list shows a summary header, pages from 10 to 14, filters by tab and opens a
 * sign-up's details. Verifying on the details screen updates that screen and reloads the list.
 * Verified or expired codes offer no verify action, and a second verify of the same code is
 * refused. scrollToEnd lays a list out and scrolls it until the next page loads, and verify taps
 * the button and confirms its dialog.
 */
package com.dalnetra.wuyeboss.ui.validation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.View.MeasureSpec;
import android.widget.ListView;
import android.widget.TextView;

import com.dalnetra.wuyeboss.AppTestCase;
import com.dalnetra.wuyeboss.R;
import com.dalnetra.wuyeboss.ui.camera.CaptureActivity_;
import com.dalnetra.wuyeboss.ui.cashvolume.InputActivity_;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class ValidationTest extends AppTestCase {

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/** Lays the list out and scrolls it to its end, as a finger would. */
	private static void scrollToEnd(ListView l) {
		l.measure(MeasureSpec.makeMeasureSpec(480, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(800, MeasureSpec.EXACTLY));
		l.layout(0, 0, 480, 800);
		// Ten scrolls of 700 pixels each carry the list to the end of the loaded rows, which makes
		// it ask for the next page.
		for (int i = 0; i < 10; i++) {
			l.scrollListBy(700);
		}
	}

	private static void assertStarted(Intent i, Class<?> cls, String key, Object value) {
		assertEquals(cls.getName(), i.getComponent().getClassName());
		// Values are compared with equals on the boxed extra, so Integer 1 and String "1" differ.
		// The input screen expects the int 1 and the scanner expects the string "1".
		assertEquals(value, i.getExtras().get(key));
	}

	private ValidationListActivity_ signUps(String activityId) throws Exception {
		ValidationListActivity_ s = start(ValidationListActivity_.class,
				ValidationListActivity_.intent(app).activityId(activityId).get());
		// The first page holds 10 sign-ups.
		waitUntil(() -> s.mList.size() == 10);
		return s;
	}

	private ValidationInfoActivity_ info(String code) throws Exception {
		ValidationInfoActivity_ i = start(ValidationInfoActivity_.class,
				ValidationInfoActivity_.intent(app).validCode(code).get());
		// The state text is filled only once the details have loaded.
		waitUntil(() -> i.state.length() > 0);
		return i;
	}

	private static void verify(ValidationInfoActivity_ i) {
		i.commit.performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_sure).performClick();
	}

	@Test
	public void activitiesPageInAndTheirFieldCameraAndTabsOpenTheirScreens() throws Exception {
		signIn("13800000001", "123456");
		ValidationActivity_ v = start(ValidationActivity_.class, ValidationActivity_.intent(app).get());
		waitUntil(() -> v.mList.size() == 10);
		assertEquals("静安星汇广场", text(v, R.id.tv_Title));
		ListView l = v.pl.getListView();
		scrollToEnd(l);
		// The second page adds 2 activities, for 12 in all.
		waitUntil(() -> v.mList.size() == 12);
		View eleventh = v.adapter.getView(10, null, l), last = v.adapter.getView(11, null, l);
		assertEquals("春季新品发布会", text(eleventh, R.id.icv_title));
		assertEquals("汉服游园会", text(last, R.id.icv_title));
		assertEquals("活动地点：静安星汇广场户外广场", text(last, R.id.icv_address));
		assertEquals("4", text(last, R.id.ivl_over_num));
		assertEquals("1", text(last, R.id.ivl_num));

		v.input.performClick();
		assertStarted(shadowOf(v).getNextStartedActivity(), InputActivity_.class, "type", 1);
		v.input.getRootView().findViewById(R.id.liz_camera).performClick();
		IntentForResult scan = shadowOf(v).getNextStartedActivityForResult();
		// The scanner is started for a result with request code 1.
		assertEquals(1, scan.requestCode);
		assertStarted(scan.intent, CaptureActivity_.class, "type", "1");
		eleventh.findViewById(R.id.ivl_tab2).performClick();
		Intent verified = shadowOf(v).getNextStartedActivity();
		assertStarted(verified, ValidationListActivity_.class, "activityId", "7003");
		// The verified tab passes validStatus 2, and the other click passes validStatus 0.
		assertEquals(2, verified.getIntExtra("validStatus", -1));
		eleventh.findViewById(R.id.ivl_lins).performClick();
		assertStarted(shadowOf(v).getNextStartedActivity(), ValidationListActivity_.class, "validStatus", 0);
	}

	@Test
	public void signUpsShowWithTheirSummaryPageInFilterByTabAndOpen() throws Exception {
		ValidationListActivity_ s = signUps("7001");
		assertEquals("周末亲子手工课", s.holder.title.getText().toString());
		assertEquals("活动地址：静安星汇广场一楼中庭", s.holder.address.getText().toString());
		assertEquals("5", s.holder.num.getText().toString());
		assertEquals("14", s.holder.overNum.getText().toString());
		ListView l = s.pl.getListView();
		View row = s.adapter.getView(0, null, l);
		assertEquals("67001001", text(row, R.id.iv_code));
		// The time cell joins the name and phone with a newline.
		assertEquals("张伟\n13900000101", text(row, R.id.iv_time));
		assertEquals("未验证", text(row, R.id.iv_state));
		assertEquals("已验证", text(s.adapter.getView(1, null, l), R.id.iv_state));
		scrollToEnd(l);
		waitUntil(() -> s.mList.size() == 14);
		assertEquals("67001014", text(s.adapter.getView(13, null, l), R.id.iv_code));

		// the verified tab starts again from page 1 with only verified sign-ups
		s.holder.tab2.performClick();
		// The verified tab reloads from page 1 and holds 5 sign-ups, all of them verified.
		waitUntil(() -> s.mList.size() == 5);
		for (int i = 0; i < 5; i++) {
			assertEquals("已验证", text(s.adapter.getView(i, null, l), R.id.iv_state));
		}
		// Position 1 opens the first visible row: here 67001002, which is the second row of the
		// unfiltered list.
		l.performItemClick(null, 1, 0);
		assertStarted(shadowOf(s).getNextStartedActivity(), ValidationInfoActivity_.class, "validCode", "67001002");
		// Back on the first tab, the list starts again from page 1 with 10 rows.
		s.holder.tab1.performClick();
		waitUntil(() -> s.mList.size() == 10);
		assertEquals("67001001", text(s.adapter.getView(0, null, l), R.id.iv_code));
	}

	@Test
	public void verifyingASignUpShowsItVerifiedHereAndInTheReloadedList() throws Exception {
		ValidationListActivity_ s = signUps("7001");
		scrollToEnd(s.pl.getListView());
		waitUntil(() -> s.mList.size() == 14);
		s.pl.getListView().performItemClick(null, 1, 0);
		ValidationInfoActivity_ i = follow(s);
		waitUntil(() -> i.state.length() > 0);
		assertEquals("未验证", i.state.getText().toString());
		// The code is shown split into two groups of four digits.
		assertEquals("验证码：6700 1001", i.code.getText().toString());
		assertEquals("报名用户：张伟", i.name.getText().toString());
		assertEquals("验证", i.commit.getText().toString());
		verify(i);
		waitUntil(() -> "已验证".equals(i.state.getText().toString()));
		assertEquals("验证成功！刷新数据", ShadowToast.getTextOfLatestToast());
		assertEquals("已验证", i.commit.getText().toString());
		// Once the code is verified, the button shows "已验证" and is disabled.
		assertFalse(i.commit.isEnabled());
		// update_list made the list ask the server again, from page 1
		waitUntil(() -> "6".equals(s.holder.num.getText().toString()) && s.mList.size() == 10);
		assertEquals("已验证", text(s.adapter.getView(0, null, s.pl.getListView()), R.id.iv_state));
	}

	@Test
	public void doneOrExpiredCodesOfferNoVerifyAndARefusedVerifyChangesNothing() throws Exception {
		for (String[] c : new String[][] {{"67001002", "已验证"}, {"67001014", "已过期"}}) {
			ValidationInfoActivity_ i = info(c[0]);
			assertEquals(c[1], i.state.getText().toString());
			assertEquals(c[1], i.commit.getText().toString());
			// performClick returns false only when no click listener is set, so these states offer
			// no verify action.
			assertFalse(i.commit.performClick());
		}
		// two screens on one pending code: the second verify is refused by the server
		ValidationInfoActivity_ stale = info("67001003"), fresh = info("67001003");
		verify(fresh);
		waitUntil(() -> "已验证".equals(fresh.state.getText().toString()));
		verify(stale);
		// After the refusal, actlayout is hidden and the prompt shows the server's message. The
		// state stays "未验证", and the only toast is the one from the successful verify.
		waitUntil(() -> stale.actlayout.getVisibility() == View.GONE);
		assertEquals("该校验码不是未验证状态，不能验证", text(stale, R.id.lp_prompt_title));
		assertEquals("未验证", stale.state.getText().toString());
		assertEquals(1, ShadowToast.shownToastCount());
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}
}
