package com.dalnetra.wuyeboss;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import com.dalnetra.mall.lib.common.ConstantUtil;
import com.dalnetra.wuyeboss.Model.UserInfo;
import com.dalnetra.wuyeboss.util.LoginUtil;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import mallbackend.MallBackend;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Runs the app against a fresh backend stand-in on 127.0.0.1 for each test. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

	protected MallBackend backend;
	protected Context app;

	@Before
	public void startBackend() throws Exception {
		// Screens of earlier tests stay registered with this singleton, and would still answer
		// this test's broadcasts.
		Field manager = LocalBroadcastManager.class.getDeclaredField("mInstance");
		manager.setAccessible(true);
		manager.set(null, null);
		backend = MallBackend.start(0);
		ConstantUtil.URL = backend.url();
		ConstantUtil.BASE_URL = backend.url();
		app = RuntimeEnvironment.getApplication();
		// The signed-in user is cached in a static between tests of one run.
		UserInfo.saveUserInfo(app, "");
	}

	@After
	public void stopBackend() {
		backend.stop();
		BaseApplication.activitys.clear();
	}

	/** Lets the main looper and the request threads run until the condition holds. */
	protected static void waitUntil(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				fail("timed out waiting");
			}
			Thread.sleep(20);
		}
	}

	/** Signs in through the app's own LoginUtil, as the splash and Login do. */
	protected void signIn(String phone, String password) throws Exception {
		new LoginUtil(app).goLogin(phone, password, false);
		waitUntil(() -> !pref("user_id").isEmpty());
	}

	protected String pref(String key) {
		return app.getSharedPreferences("user_info", Context.MODE_PRIVATE).getString(key, "");
	}

	protected static <T extends Activity> T start(Class<T> cls, Intent intent) {
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	/** The screen that the activity started last, created as Android would. */
	@SuppressWarnings("unchecked")
	protected static <T extends Activity> T follow(Activity from) throws Exception {
		Intent next = shadowOf(from).getNextStartedActivity();
		if (next == null) {
			fail("no screen was started");
		}
		return (T) start((Class<T>) Class.forName(next.getComponent().getClassName()), next);
	}
}
