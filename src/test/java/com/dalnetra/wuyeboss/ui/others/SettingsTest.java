/*
 * Tests the settings screen's sign-out and the about and agreement pages. Sign-out asks for
 * confirmation first. Cancelling keeps the account, and confirming clears the stored account and
 * mall keys, leaves no user info and opens login. The about page shows the app name and version
 * and opens the agreement in a web page. One back key press there goes back a single page. A web
 * page started without a URL shows a toast and finishes.
 */
package com.dalnetra.wuyeboss.ui.others;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.dalnetra.wuyeboss.AppTestCase;
import com.dalnetra.wuyeboss.Model.UserInfo;
import com.dalnetra.wuyeboss.R;
import com.dalnetra.wuyeboss.ui.LoginActivity_;

import java.lang.reflect.Field;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class SettingsTest extends AppTestCase {

	@Test
	public void aboutAndSignOutAfterConfirmingClearsTheAccountAndOpensLogin() throws Exception {
		signIn("13800000001", "123456");
		SettingActivity_ s = start(SettingActivity_.class, SettingActivity_.intent(app).get());
		s.aboutUs.getBg().performClick();
		assertEquals(AboutUsActivity_.class.getName(), shadowOf(s).getNextStartedActivity().getComponent().getClassName());
		s.exit.performClick();
		// Cancel must leave the signed-in user_id "1" in place.
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_cancel).performClick();
		assertEquals("1", pref("user_id"));
		s.exit.performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		assertEquals("确定要退出吗？", ((TextView) d.findViewById(R.id.tv_Content)).getText().toString());
		d.findViewById(R.id.btn_sure).performClick();
		for (String key : new String[] {"user_pwd", "user_info", "user_id", "mall_id", "mall_name"}) {
			// The key is the assertion message, so a failure names the key that was not cleared.
			assertEquals(key, "", pref(key));
		}
		assertNull(UserInfo.getUserInfo(app));
		// follow returns the login screen that the sign-out started, which must show its login
		// button.
		LoginActivity_ login = follow(s);
		assertTrue(login.findViewById(R.id.btn_login).isShown());
	}

	@Test
	public void aboutShowsTheVersionAndTheAgreementPageOrSaysItIsMissing() throws Exception {
		AboutUsActivity_ a = start(AboutUsActivity_.class, AboutUsActivity_.intent(app).get());
		assertEquals("示例商家 V1.0.0", a.version.getText().toString());
		a.findViewById(R.id.about_us_agreement).performClick();
		WebViewActivity_ w = follow(a);
		// The agreement URL is the backend's base URL plus /html/agreement.html.
		assertEquals(backend.url() + "/html/agreement.html", shadowOf(w.wvCommonWebView).getLastLoadedUrl());
		assertTrue(w.findViewById(R.id.rl_header).isShown());
		// one back press (down and up) goes back one page
		shadowOf(w.wvCommonWebView).pushEntryToHistory(backend.url() + "/html/a.html");
		shadowOf(w.wvCommonWebView).pushEntryToHistory(backend.url() + "/html/b.html");
		shadowOf(w.wvCommonWebView).pushEntryToHistory(backend.url() + "/html/c.html");
		// The WebView stand-in hands no key on to its listener: it is called as a WebView does.
		Field info = View.class.getDeclaredField("mListenerInfo");
		info.setAccessible(true);
		Object listeners = info.get(w.wvCommonWebView);
		Field onKey = listeners.getClass().getDeclaredField("mOnKeyListener");
		onKey.setAccessible(true);
		View.OnKeyListener keys = (View.OnKeyListener) onKey.get(listeners);
		keys.onKey(w.wvCommonWebView, KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		keys.onKey(w.wvCommonWebView, KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		// With three pages in history, a key down and a key up together must give exactly one
		// goBack.
		assertEquals(1, shadowOf(w.wvCommonWebView).getGoBackInvocations());
		w.findViewById(R.id.iv_back).performClick();
		assertTrue(w.isFinishing());
		// Started with no URL extra.
		WebViewActivity_ empty = start(WebViewActivity_.class, WebViewActivity_.intent(app).get());
		assertEquals("亲，该入口尚未开通", ShadowToast.getTextOfLatestToast());
		assertTrue(empty.isFinishing());
	}
}
