/*
 * Covers the splash, the home screen and the application's list of open screens. splash() runs
 * LoadingActivity_ until it starts a screen and returns that screen's class name. home() clears
 * user_info, signs in and opens HomeActivity_. tiles() collects the visible titles of the three
 * home tiles, and opens() clicks a view and checks which activity it started. Each numbered
 * backend user comes with a mall and a set of modules that decide the title and tiles.
 */
package com.dalnetra.wuyeboss.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.dalnetra.mall.lib.common.ConstantUtil;
import com.dalnetra.wuyeboss.AppTestCase;
import com.dalnetra.wuyeboss.BaseApplication;
import com.dalnetra.wuyeboss.Model.UserInfo;
import com.dalnetra.wuyeboss.R;
import com.dalnetra.wuyeboss.ui.cashvolume.CashVolumeActivity_;
import com.dalnetra.wuyeboss.ui.data.DataListActivity_;
import com.dalnetra.wuyeboss.ui.others.AboutUsActivity_;
import com.dalnetra.wuyeboss.ui.others.ChooseCityActivity_;
import com.dalnetra.wuyeboss.ui.others.SettingActivity_;
import com.dalnetra.wuyeboss.ui.validation.ValidationActivity_;

import java.lang.reflect.Field;

import mallbackend.MallBackend;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class StartAndHomeTest extends AppTestCase {

	/**
	 * Edits the same user_info preferences that pref() reads.
	 */
	private SharedPreferences.Editor edit() {
		return app.getSharedPreferences("user_info", Context.MODE_PRIVATE).edit();
	}

	private String splash() throws Exception {
		LoadingActivity_ s = start(LoadingActivity_.class, LoadingActivity_.intent(app).get());
		// The wait uses peek, which keeps the intent so its class name can be taken at the end.
		waitUntil(() -> shadowOf(s).peekNextStartedActivity() != null);
		assertTrue(s.isFinishing());
		// the splash's timer stops once the next screen is started
		Field ticks = LoadingActivity.class.getDeclaredField("tempTime");
		ticks.setAccessible(true);
		int n = ticks.getInt(s);
		Thread.sleep(1500);
		assertEquals(n, ticks.getInt(s));
		return shadowOf(s).getNextStartedActivity().getComponent().getClassName();
	}

	private HomeActivity_ home(String phone, String pwd) throws Exception {
		// Clearing first keeps the previous user's mall and credentials out of this sign-in.
		edit().clear().commit();
		signIn(phone, pwd);
		return start(HomeActivity_.class, HomeActivity_.intent(app).get());
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * A tile counts only if its ih_title exists and is shown. For example, a user with two visible
	 * modules yields "a;b;", with a trailing separator.
	 */
	private static String tiles(Activity h) {
		String s = "";
		for (int id : new int[] {R.id.main_tab1, R.id.main_tab2, R.id.main_tab3}) {
			TextView t = (TextView) h.findViewById(id).findViewById(R.id.ih_title);
			s += t != null && t.isShown() ? t.getText() + ";" : "";
		}
		return s;
	}

	private static void opens(Activity from, int view, Class<?> next) {
		from.findViewById(view).performClick();
		assertEquals(next.getName(), shadowOf(from).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void splashSignsInAgainAndOpensHomeOrLoginOnFailure() throws Exception {
		signIn("13800000001", "123456");
		// The first screen of a run takes seconds to load, longer than the splash waits.
		start(HomeActivity_.class, HomeActivity_.intent(app).get());
		// Clearing the cached user and the stored user_id, while keeping the password, makes the
		// splash sign in again from stored credentials. user_id "1" afterwards shows that this
		// sign-in ran.
		UserInfo.saveUserInfo(app, "");
		edit().putString("user_id", "").commit();
		assertEquals(HomeActivity_.class.getName(), splash());
		assertEquals("1", pref("user_id"));
		// A wrong stored password must send the splash to the login screen instead of home.
		edit().putString("user_pwd", "x").commit();
		assertEquals(LoginActivity_.class.getName(), splash());
	}

	@Test
	public void homeShowsTheMallAndOneTilePerModuleThatOpensIt() throws Exception {
		HomeActivity_ h = home("13800000001", "123456");
		// The first user sees all three tiles, the second and third see subsets, and the fourth
		// sees none and gets the home_notice view instead.
		assertEquals("静安星汇广场", text(h, R.id.tv_Title));
		assertEquals("现金券核销;报名活动验证;数据报表;", tiles(h));
		opens(h, R.id.main_tab3, DataListActivity_.class);
		h = home("13800000002", "234567");
		assertEquals("现金券核销;", tiles(h));
		opens(h, R.id.main_tab1, CashVolumeActivity_.class);
		h = home("13800000003", "345678");
		assertEquals("望京悦荟中心", text(h, R.id.tv_Title));
		assertEquals("报名活动验证;数据报表;", tiles(h));
		opens(h, R.id.main_tab1, ValidationActivity_.class);
		h = home("13800000004", "456789");
		assertEquals("", tiles(h));
		assertTrue(h.findViewById(R.id.home_notice).isShown());
	}

	@Test
	public void gearOpensSettingsTitlePicksAMallAndBackAsksOnce() throws Exception {
		opens(home("13800000001", "123456"), R.id.iv_back, SettingActivity_.class);
		// A new home screen is started for the mall-chooser part, because opens has already
		// consumed the settings intent.
		HomeActivity_ h = start(HomeActivity_.class, HomeActivity_.intent(app).get());
		h.findViewById(R.id.ll_title).performClick();
		// follow builds the chooser from the intent the title click started. Its list is filled
		// asynchronously, hence the wait for an adapter.
		ExpandableListView list = (ExpandableListView) follow(h).findViewById(R.id.sbv_lv);
		waitUntil(() -> list.getAdapter() != null);
		list.performItemClick(null, 1, 0); // 北京 sorts first: 望京悦荟中心
		shadowOf(Looper.getMainLooper()).idle();
		// Choosing a mall updates the home title and stores its id in mall_id.
		assertEquals("望京悦荟中心", text(h, R.id.tv_Title));
		assertEquals("2001", pref("mall_id"));
		// A second back within 2 s would call System.exit: only the first is pressed.
		Field exit = HomeActivity.class.getDeclaredField("isExit");
		exit.setAccessible(true);
		// isExit is static, so it is reset before the press and again after it, and no other test
		// starts with the flag set.
		exit.set(null, false);
		h.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		assertFalse(h.isFinishing());
		exit.set(null, false);
	}

	@Test
	public void failedRequestsShowTheirErrorsAndThePromptRetries() throws Exception {
		// Stopping the backend after sign-in makes every later request fail while the user is
		// still signed in.
		signIn("13800000002", "234567");
		backend.stop();
		Activity cash = start(CashVolumeActivity_.class, CashVolumeActivity_.intent(app).get());
		View prompt = cash.findViewById(R.id.lp_prompt);
		waitUntil(() -> prompt.isShown());
		// The cash list reports the failure through its prompt, while the city chooser reports it
		// as a toast.
		assertEquals("暂无数据", text(cash, R.id.lp_prompt_title));
		start(ChooseCityActivity_.class, ChooseCityActivity_.intent(app).get());
		waitUntil(() -> "网络连接失败".equals(ShadowToast.getTextOfLatestToast()));
		// The new backend listens at a new URL, so ConstantUtil.URL is updated before clicking the
		// prompt retries the request and the list replaces the prompt.
		backend = MallBackend.start(0);
		ConstantUtil.URL = backend.url();
		prompt.performClick();
		waitUntil(() -> !prompt.isShown());
		assertTrue(cash.findViewById(R.id.cash_volume_lv).isShown());
	}

	@Test
	public void goHomeKeepsHomeAndCloseActivitysClosesTheRest() {
		Activity h = start(HomeActivity_.class, HomeActivity_.intent(app).get());
		Activity s = start(SettingActivity_.class, SettingActivity_.intent(app).get());
		// goHome must finish settings but not home. closeActivitys must finish the about screen,
		// leave home running and empty BaseApplication.activitys.
		BaseApplication.goHome();
		assertTrue(s.isFinishing());
		assertFalse(h.isFinishing());
		Activity a = start(AboutUsActivity_.class, AboutUsActivity_.intent(app).get());
		BaseApplication.closeActivitys();
		assertTrue(a.isFinishing());
		assertFalse(h.isFinishing());
		assertTrue(BaseApplication.activitys.isEmpty());
		// a destroyed screen leaves the list
		ActivityController<SettingActivity_> c = Robolectric.buildActivity(SettingActivity_.class).setup();
		assertTrue(BaseApplication.activitys.contains(c.get()));
		c.destroy();
		assertFalse(BaseApplication.activitys.contains(c.get()));
	}
}
