/*
 * Tests DeviceInfoUtil's results against system services whose values the test sets, and the
 * one-second guard against double clicks. The device tests cover screen size, phone masking, a
 * stable UUID device id, carrier names from SIM operator codes, network class and the Wi-Fi IP.
 * The click tests use a settings row and items in the sign-up list. network makes a connected
 * network of the given type and subtype active, then reads the label.
 */
package com.dalnetra.wuyeboss.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ListView;

import com.dalnetra.mall.lib.pullrefresh.PullToRefreshListView;
import com.dalnetra.wuyeboss.AppTestCase;
import com.dalnetra.wuyeboss.R;
import com.dalnetra.wuyeboss.ui.others.AboutUsActivity_;
import com.dalnetra.wuyeboss.ui.others.SettingActivity_;
import com.dalnetra.wuyeboss.ui.validation.ValidationInfoActivity_;
import com.dalnetra.wuyeboss.ui.validation.ValidationListActivity_;
import com.dalnetra.wuyeboss.view.SpecialLinearLayout;

import java.net.InetAddress;
import java.util.UUID;

import org.junit.Test;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowTelephonyManager;
import org.robolectric.shadows.ShadowWifiInfo;

public class DeviceAndClickTest extends AppTestCase {

	private static String network(ShadowConnectivityManager cm, Activity a, int type, int sub) {
		cm.setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				type, sub, true, NetworkInfo.State.CONNECTED));
		return DeviceInfoUtil.getNetworkInfo(a);
	}

	private static String started(Activity a) {
		Intent i = shadowOf(a).getNextStartedActivity();
		// Returns null when nothing was started, so a dropped click reads as null.
		return i == null ? null : i.getComponent().getClassName();
	}

	@Test
	public void deviceHelpersDeriveTheirResults() throws Exception {
		AboutUsActivity_ a = start(AboutUsActivity_.class, AboutUsActivity_.intent(app).get());
		assertEquals(320, DeviceInfoUtil.getWidth(a));
		// With this display, the width is 320 and the resolution string puts the height first:
		// "470x320".
		assertEquals("470x320", DeviceInfoUtil.getScreenResolution(a));
		// Three leading digits are kept and the next four are masked. A seven-digit number
		// therefore ends right after the mask: "1380001" gives "138****".
		assertEquals("138****0001", DeviceInfoUtil.getTel("13800000001", 3, 4));
		assertEquals("138****", DeviceInfoUtil.getTel("1380001", 3, 4));

		ShadowTelephonyManager tm = shadowOf((TelephonyManager) a.getSystemService(Context.TELEPHONY_SERVICE));
		tm.setDeviceId("860000000000001");
		tm.setSimSerialNumber("89860000000000000001");
		String id = DeviceInfoUtil.getDeviceId(a);
		// The id must parse as a UUID and print back the same, so it is in canonical UUID form.
		assertEquals(id, UUID.fromString(id).toString());
		assertEquals(id, DeviceInfoUtil.getDeviceId(a));
		tm.setDeviceId("860000000000002");
		// The id stays the same on a second call and changes when the device id changes.
		assertNotEquals(id, DeviceInfoUtil.getDeviceId(a));
		assertEquals("1", DeviceInfoUtil.getMap(a).get("isAndroid"));

		tm.setSimOperator("46007");
		assertEquals("中国移动", DeviceInfoUtil.getSimInfo(a));
		tm.setSimOperator("46001");
		assertEquals("中国联通", DeviceInfoUtil.getSimInfo(a));
		tm.setSimOperator("46003");
		assertEquals("中国电信", DeviceInfoUtil.getSimInfo(a));
		tm.setSimOperator("31026");
		// An operator code outside the three mapped ones gives null.
		assertNull(DeviceInfoUtil.getSimInfo(a));

		ShadowConnectivityManager cm = shadowOf((ConnectivityManager) a.getSystemService(Context.CONNECTIVITY_SERVICE));
		int mobile = ConnectivityManager.TYPE_MOBILE;
		assertEquals("WIFI", network(cm, a, ConnectivityManager.TYPE_WIFI, 0));
		assertEquals("2G", network(cm, a, mobile, TelephonyManager.NETWORK_TYPE_EDGE));
		assertEquals("3G", network(cm, a, mobile, TelephonyManager.NETWORK_TYPE_HSDPA));
		assertEquals("4G", network(cm, a, mobile, TelephonyManager.NETWORK_TYPE_LTE));
		cm.setActiveNetworkInfo(null);
		// With no active network, the label is "未知".
		assertEquals("未知", DeviceInfoUtil.getNetworkInfo(a));

		WifiInfo wifi = ShadowWifiInfo.newInstance();
		shadowOf(wifi).setInetAddress(InetAddress.getByName("192.168.1.23"));
		shadowOf((WifiManager) a.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifi);
		// The IP comes from the Wi-Fi connection info in dotted form.
		assertEquals("192.168.1.23", DeviceInfoUtil.getLocalIpAddress(a));
	}

	@Test
	public void noDoubleClickGuardsDropASecondClickWithinOneSecond() throws Exception {
		SettingActivity_ s = start(SettingActivity_.class, SettingActivity_.intent(app).get());
		View about = ((SpecialLinearLayout) s.findViewById(R.id.main_menu_mall)).getBg();
		about.performClick();
		// The second click comes straight after the first and is dropped.
		about.performClick();
		assertEquals(AboutUsActivity_.class.getName(), started(s));
		assertNull(started(s));
		SystemClock.sleep(999);
		// At 999 ms the click is still dropped. Since the click at 1000 ms is accepted, a dropped
		// click does not restart the window.
		about.performClick();
		assertNull(started(s));
		SystemClock.sleep(1);
		about.performClick();
		assertEquals(AboutUsActivity_.class.getName(), started(s));

		signIn("13800000001", "123456");
		ValidationListActivity_ l = start(ValidationListActivity_.class,
				ValidationListActivity_.intent(app).activityId("7001").get());
		ListView lv = ((PullToRefreshListView) l.findViewById(R.id.cash_volume_lv)).getListView();
		// Waits until the list has loaded more than three rows.
		waitUntil(() -> lv.getCount() > 3);
		lv.performItemClick(null, 1, 1);
		// A click on a different item within the guard is dropped too, so the guard does not
		// depend on which item is clicked.
		lv.performItemClick(null, 2, 2);
		assertEquals(ValidationInfoActivity_.class.getName(), started(l));
		assertNull(started(l));
		SystemClock.sleep(1000);
		lv.performItemClick(null, 2, 2);
		assertEquals(ValidationInfoActivity_.class.getName(), started(l));
	}
}
