/*
 * Drives the login screen against the backend. fill opens a fresh LoginActivity_ and types into
 * its phone and password fields. Each test then clicks and waits for a started activity, a toast
 * or a dialog. The tests cover a good sign-in reaching home with the password stored in another
 * form, the server's error messages, the field lengths that enable the button, and the
 * forgot-password tip.
 */
package com.dalnetra.wuyeboss.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.dalnetra.wuyeboss.AppTestCase;
import com.dalnetra.wuyeboss.R;
import com.dalnetra.wuyeboss.view.SpecialButton;
import com.dalnetra.wuyeboss.view.SpecialLLWithEditText;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends AppTestCase {

	/**
	 * A fresh screen is started on every call, so several attempts in one test share no field
	 * state.
	 */
	private LoginActivity_ fill(String phone, String password) {
		LoginActivity_ login = start(LoginActivity_.class, new Intent(app, LoginActivity_.class));
		((SpecialLLWithEditText) login.findViewById(R.id.set_phone)).setText(phone);
		((SpecialLLWithEditText) login.findViewById(R.id.set_pwd)).setText(password);
		return login;
	}

	@Test
	public void goodCredentialsOpenHomeAndStoreThePasswordEncrypted() throws Exception {
		LoginActivity_ login = fill("13800000001", "123456");
		SpecialButton button = (SpecialButton) login.findViewById(R.id.btn_login);
		// An 11-digit phone and a 6-character password both lie within the length ranges checked
		// in the third test.
		assertTrue(button.isEnabled());
		button.performClick();
		// peek leaves the intent queued, so the next line can still take it with
		// getNextStartedActivity.
		waitUntil(() -> shadowOf(login).peekNextStartedActivity() != null);
		assertEquals(HomeActivity_.class.getName(),
				shadowOf(login).getNextStartedActivity().getComponent().getClassName());
		// user_pwd must be stored, but not as the typed text; the third test shows the screen
		// turning it back into "123456".
		assertFalse(pref("user_pwd").isEmpty());
		assertFalse("123456".equals(pref("user_pwd")));
	}

	@Test
	public void wrongPasswordAndDisabledUserShowTheirMessages() throws Exception {
		fill("13800000001", "999999").findViewById(R.id.btn_login).performClick();
		waitUntil(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
		fill("13800000005", "567890").findViewById(R.id.btn_login).performClick();
		waitUntil(() -> "用户已被禁用".equals(ShadowToast.getTextOfLatestToast()));
		// a 20-character password, which enables the button, is sent as well
		fill("13800000001", "12345678901234567890").findViewById(R.id.btn_login).performClick();
		// The second attempt's different message comes in between, so this wait cannot pass on the
		// first attempt's toast.
		waitUntil(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void storedCredentialsComeBackDecryptedAndLengthsGateTheButton() throws Exception {
		signIn("13800000001", "123456");
		LoginActivity_ login = start(LoginActivity_.class, new Intent(app, LoginActivity_.class));
		// After signIn, a new login screen fills both fields from the stored credentials.
		assertEquals("13800000001", login.phone.getText());
		assertEquals("123456", login.setPwd.getText());
		assertTrue(login.commit.isEnabled());
		// phone 2..17 characters, password 6..20
		Object[][] steps = {{login.phone, 1, false}, {login.phone, 2, true}, {login.phone, 18, false},
				{login.phone, 17, true}, {login.setPwd, 5, false}, {login.setPwd, 20, true}, {login.setPwd, 21, false}};
		for (Object[] s : steps) {
			((SpecialLLWithEditText) s[0]).setText("123456789012345678901".substring(0, (Integer) s[1]));
			assertEquals(s[1] + " chars", s[2], login.commit.isEnabled());
		}
	}

	@Test
	public void forgotPasswordShowsTheTip() {
		// The tip needs no credentials, so both fields are left empty.
		fill("", "").findViewById(R.id.tv_forgetPwd).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		assertEquals("请联系所在楼层经理", ((TextView) d.findViewById(R.id.tv_Content)).getText().toString());
		// Clicking the dialog's btn_common must dismiss it.
		d.findViewById(R.id.btn_common).performClick();
		assertFalse(d.isShowing());
	}
}
