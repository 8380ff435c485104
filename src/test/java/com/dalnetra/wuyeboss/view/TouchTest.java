/*
 * Robolectric tests that feed synthetic touch sequences to real views and check what the screens
 * do: edge swipe-back on activities, the DragLayout side menu, and paging in a pull-to-refresh
 * list. The static helpers build the gestures, advance the paused main looper and read the
 * vibrator's last pattern. After each gesture the tests idle the looper, so posted animations and
 * callbacks have run before anything is asserted.
 */
package com.dalnetra.wuyeboss.view;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.dalnetra.mall.lib.pullrefresh.PullToRefreshBase;
import com.dalnetra.mall.lib.pullrefresh.PullToRefreshListView;
import com.dalnetra.wuyeboss.AppTestCase;
import com.dalnetra.wuyeboss.R;
import com.dalnetra.wuyeboss.ui.LoginActivity_;
import com.dalnetra.wuyeboss.ui.others.SettingActivity_;
import com.dalnetra.wuyeboss.ui.validation.ValidationActivity_;
import com.dalnetra.wuyeboss.view.DragLayout.Status;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;

public class TouchTest extends AppTestCase {

	/** DOWN at the first point, UP at the last, MOVE between. */
	private static void gesture(View v, float... xy) {
		// Takes x,y pairs. Two pairs make a tap (DOWN then UP), because the DOWN test comes first.
		// Four pairs give DOWN, MOVE, MOVE, UP. A single pair would send only DOWN.
		for (int i = 0; i < xy.length; i += 2) {
			int action = i == 0 ? MotionEvent.ACTION_DOWN
					: i == xy.length - 2 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
			// Each event gets the current uptime as both down time and event time, and is recycled
			// once dispatch returns.
			long t = SystemClock.uptimeMillis();
			MotionEvent e = MotionEvent.obtain(t, t, action, xy[i], xy[i + 1], 0);
			v.dispatchTouchEvent(e);
			e.recycle();
		}
	}

	private static void idle(long ms) {
		// Runs every main-looper task that falls due within ms of the paused clock, including
		// zero-delay posts when ms is 0.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	private static long[] buzz(Activity a) {
		// The pattern is null when nothing has vibrated, which the login check relies on.
		return shadowOf((Vibrator) a.getSystemService(Context.VIBRATOR_SERVICE)).getPattern();
	}

	@Test
	public void edgeDragClosesAScreenWithABuzzButNotLogin() {
		LoginActivity_ login = start(LoginActivity_.class, LoginActivity_.intent(app).get());
		gesture(login.getWindow().getDecorView(), 5, 100, 40, 100, 200, 100, 200, 100);
		idle(500);
		assertFalse(login.isFinishing());
		assertNull(buzz(login));

		SettingActivity_ s = start(SettingActivity_.class, SettingActivity_.intent(app).get());
		View decor = s.getWindow().getDecorView();
		// The drag stops at x 60, which is too short to close the screen. The test expects the
		// page to spring back to translation 0, yet still buzz {0, 20} from the edge grab.
		gesture(decor, 5, 100, 40, 100, 60, 100, 60, 100);
		idle(500);
		assertFalse(s.isFinishing());
		assertEquals(0, s.getSwipeBackLayout().getChildAt(0).getTranslationX(), 0);
		assertArrayEquals(new long[] {0, 20}, buzz(s));
		gesture(decor, 5, 100, 40, 100, 200, 100, 200, 100);
		idle(500);
		assertTrue(s.isFinishing());
	}

	@Test
	public void openMenuContentTakesEveryTouchAndATapClosesIt() {
		Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		DragLayout dl = new DragLayout(a);
		// The first child is the menu and the second is the content. A 100x100 child at the
		// content's origin counts clicks.
		dl.addView(new View(a));
		MyRelativeLayout content = new MyRelativeLayout(a);
		int[] clicks = {0};
		View child = new View(a);
		child.setOnClickListener(v -> clicks[0]++);
		content.addView(child, 100, 100);
		dl.addView(content);
		a.setContentView(dl);
		// Lets layout finish before the first touch.
		idle(0);
		gesture(dl, 50, 50, 50, 50);
		idle(0);
		assertEquals(1, clicks[0]);
		// A rightward drag from 50 to 250 opens the menu.
		gesture(dl, 50, 50, 80, 50, 250, 50, 250, 50);
		idle(500);
		assertEquals(Status.Open, dl.getStatus());
		// 50 plus the content's shift lands over the shifted child. The tap must close the menu
		// without reaching the child, so the count stays at 1.
		float x = content.getTranslationX() + 50;
		gesture(dl, x, 50, x, 50);
		idle(500);
		assertEquals(1, clicks[0]);
		assertEquals(Status.Close, dl.getStatus());
		assertEquals(0, content.getTranslationX(), 0);
	}

	@Test
	public void pullListRefreshesOnAPullAndAsksForMoreOnceUntilThereIsNoMore() throws Exception {
		signIn("13800000001", "123456");
		ValidationActivity_ a = start(ValidationActivity_.class, ValidationActivity_.intent(app).get());
		PullToRefreshListView pl = a.findViewById(R.id.cash_volume_lv);
		ListView lv = pl.getListView();
		waitUntil(() -> lv.getCount() == 12); // header, 10 activities, footer
		int[] n = {0, 0};
		// Wraps the screen's own listener so each call is counted and still does the real work.
		a.initPullListView(pl, new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> v) {
				n[0]++;
				a.onPullDownToRefresh(v);
			}

			@Override
			public void onPullUpToLoadMore(PullToRefreshBase<ListView> v) {
				n[1]++;
				a.onPullUpToLoadMore(v);
			}
		});
		idle(0);
		assertEquals(0, n[0]);
		pl.doComplete();
		gesture(pl, 100, 10, 100, 40, 100, 300, 100, 300);
		assertEquals(1, n[0]);
		// Child 0 of the pull view is the header, and it is hidden once the refresh has finished.
		waitUntil(() -> pl.getChildAt(0).getVisibility() == View.GONE);

		// Count minus 2 is the last data row before the footer. Showing it asks for one more page,
		// which grows the list from 12 to 14.
		lv.setSelection(lv.getCount() - 2);
		idle(0);
		assertEquals(1, n[1]);
		waitUntil(() -> lv.getCount() == 14);
		lv.setSelection(lv.getCount() - 2);
		idle(0);
		assertEquals(2, n[1]);
		lv.setSelection(0);
		idle(0);
		// A second scroll to the end after no more data must not ask again.
		lv.setSelection(lv.getCount() - 2);
		idle(0);
		assertEquals(2, n[1]);
		assertEquals(14, lv.getCount());
		// Row 13 is the footer; its first child holds the end-of-list text.
		TextView footer = (TextView) ((ViewGroup) lv.getAdapter().getView(13, null, lv)).getChildAt(0);
		assertEquals("没有更多数据", footer.getText().toString());
		assertEquals(View.VISIBLE, footer.getVisibility());
	}
}
