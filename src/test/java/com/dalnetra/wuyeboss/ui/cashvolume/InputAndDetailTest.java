/*
 * Tests coupon and sign-up lookups through InputActivity_ and the coupon detail screen. search()
 * opens the input screen with a type (0 for a coupon number, 1 for a sign-up code), enters text
 * and clicks cancle. opened() waits for the screen to finish and returns what it started. Further
 * tests check error messages, redeeming a coupon and the list refresh that follows, when the
 * redeem button appears, and MyUtil.getPrice's cents-to-yuan conversion.
 */
package com.dalnetra.wuyeboss.ui.cashvolume;

import static com.dalnetra.wuyeboss.ui.cashvolume.CashVolumeTest.row;
import static com.dalnetra.wuyeboss.ui.cashvolume.CashVolumeTest.text;
import static android.view.View.MeasureSpec.EXACTLY;
import static android.view.View.MeasureSpec.makeMeasureSpec;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.dalnetra.wuyeboss.AppTestCase;
import com.dalnetra.wuyeboss.R;
import com.dalnetra.wuyeboss.constant.MyUtil;
import com.dalnetra.wuyeboss.ui.validation.ValidationInfoActivity_;
import com.dalnetra.wuyeboss.view.DateUtil;

import java.util.Date;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class InputAndDetailTest extends AppTestCase {

	private InputActivity_ search(int type, String text) {
		InputActivity_ in = start(InputActivity_.class, InputActivity_.intent(app).type(type).get());
		in.input.setText(text);
		in.cancle.performClick();
		return in;
	}

	private Intent opened(InputActivity_ in) throws Exception {
		// The input screen finishes only once a lookup succeeds and has started its result screen.
		waitUntil(in::isFinishing);
		return shadowOf(in).getNextStartedActivity();
	}

	@Test
	public void aNumberOpensItsCouponAndACodeItsSignUp() throws Exception {
		signIn("13800000001", "123456");
		Intent next = opened(search(0, "880050010002"));
		assertEquals(VolumeInfoActivity_.class.getName(), next.getComponent().getClassName());
		assertEquals("880050010002", next.getStringExtra("volumeInfoId"));
		next = opened(search(1, "67001001"));
		assertEquals(ValidationInfoActivity_.class.getName(), next.getComponent().getClassName());
		assertEquals("67001001", next.getStringExtra("validCode"));
	}

	@Test
	public void wrongNumbersAndCodesSayWhy() throws Exception {
		signIn("13800000001", "123456");
		// no such coupon, another mall's coupon, no such code, another mall's code
		String[][] cases = {{"0", "880099990001", "券号无效"}, {"0", "880051010001", "无权查看"},
				{"1", "60000000", "校验码无效"}, {"1", "67101001", "无权查看"}};
		for (String[] c : cases) {
			InputActivity_ in = search(Integer.parseInt(c[0]), c[1]);
			// Each error appears both as a toast and in the latest dialog's tv_Content, and the
			// input screen must stay open.
			waitUntil(() -> c[2].equals(ShadowToast.getTextOfLatestToast()));
			assertEquals(c[2], text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.tv_Content));
			assertFalse(in.isFinishing());
		}
		// An empty entry gives its toast at once, so no wait is needed.
		search(0, "");
		assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void confirmingRedeemsTheCouponAndTheListShowsItUsed() throws Exception {
		signIn("13800000001", "123456");
		VolumeListActivity_ v = start(VolumeListActivity_.class, VolumeListActivity_.intent(app).volumeId("5001").get());
		waitUntil(() -> v.mList.size() == 10);
		// Loading a second page first makes the later reload visible, because after redeeming
		// mList must drop from 20 back to 10.
		v.pl.getListView().measure(makeMeasureSpec(480, EXACTLY), makeMeasureSpec(8000, EXACTLY));
		v.pl.getListView().layout(0, 0, 480, 8000);
		waitUntil(() -> v.mList.size() == 20);
		v.pl.getListView().performItemClick(null, 2, 0);
		VolumeInfoActivity_ d = follow(v);
		waitUntil(() -> d.commit.getVisibility() == View.VISIBLE);
		assertEquals("星汇50元现金券 未使用 45", d.name.getText() + " " + d.state.getText() + " " + d.price.getText());
		// The coupon number is shown in groups of four: 880050010002 becomes "8800 5001 0002".
		assertEquals("验证码：8800 5001 0002", d.code.getText().toString());
		d.commit.performClick();
		// btn_sure confirms the dialog that the redeem button opens.
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_sure).performClick();
		waitUntil(() -> "已使用".equals(d.state.getText().toString()));
		assertEquals("验证成功!", ShadowToast.getTextOfLatestToast());
		assertFalse(d.commit.getVisibility() == View.VISIBLE);
		// update_list reloads the list from page 1: the coupon is used, the batch counts 6 used
		waitUntil(() -> "已使用".equals(text(row(v.pl.getListView(), 2), R.id.iv_state))
				&& "6".equals(v.holder.use.getText().toString()) && v.mList.size() == 10);
	}

	@Test
	public void redeemShowsOnlyForUnusedCouponsOnDaysTheirLimitAllows() throws Exception {
		// Uses the real clock, so the second and third ids swap places on weekends and the
		// expected visibilities stay the same.
		boolean weekend = DateUtil.isWeekend(new Date());
		// limit "0"; the limit that fits today ("1" weekends, "2" weekdays); the other; a used one
		String[] ids = {"880050010002", weekend ? "880050020001" : "880050030001",
				weekend ? "880050030001" : "880050020001", "880050010016"};
		boolean[] shown = {true, true, false, false};
		for (int i = 0; i < ids.length; i++) {
			VolumeInfoActivity_ d = start(VolumeInfoActivity_.class, VolumeInfoActivity_.intent(app).volumeInfoId(ids[i]).get());
			// A non-empty state shows the detail has loaded before the button is read.
			waitUntil(() -> d.state.length() > 0);
			assertEquals(ids[i], shown[i], d.commit.getVisibility() == View.VISIBLE);
		}
	}

	@Test
	public void pricesInCentsReadAsYuan() {
		// Worked cases: null and "x" give "0"; "4500" gives "45" with no decimals; " 1210 " is
		// trimmed and gives "12.10", keeping the trailing zero; "1205" gives "12.05".
		String[] in = {null, "x", "4500", " 1210 ", "1205"};
		String[] out = {"0", "0", "45", "12.10", "12.05"};
		for (int i = 0; i < in.length; i++) {
			assertEquals(out[i], MyUtil.getPrice(in[i]));
		}
	}
}
