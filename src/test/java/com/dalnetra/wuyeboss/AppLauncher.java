/*
 * Runs the app end to end under Robolectric. A MallBackend is started and its URL written into
 * both ConstantUtil fields. The launcher activity is created with a MAIN/LAUNCHER intent, and the
 * looper is polled until the splash starts a screen. That screen is built from the same intent,
 * made visible, its title printed and its window drawn to a PNG. The backend is stopped in
 * finally, whether the run passes or fails.
 */
package com.dalnetra.wuyeboss;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.dalnetra.mall.lib.common.ConstantUtil;
import com.dalnetra.wuyeboss.ui.LoadingActivity_;

import java.io.File;
import java.io.FileOutputStream;

import mallbackend.MallBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start (mvn -B test -Dtest=AppLauncher), outside the default test run: Robolectric hosts
 * the app against the backend stand-in on 127.0.0.1, starts the launcher screen, lets the
 * splash run its course and shows the screen that comes up.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppLauncher {

	@Test
	public void start() throws Exception {
		MallBackend backend = MallBackend.start(0);
		try {
			// Both statics point at the local backend before any activity exists, so the splash's
			// first request already goes there.
			ConstantUtil.URL = backend.url();
			ConstantUtil.BASE_URL = backend.url();
			Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
			Activity splash = Robolectric.buildActivity(LoadingActivity_.class, launch).setup().get();
			Intent next = null;
			// Polls for up to 20 s. Each round sleeps 50 ms so request threads can progress, then
			// runs pending main-looper work, where the splash's callbacks and its startActivity
			// happen.
			for (long end = System.currentTimeMillis() + 20000; next == null && System.currentTimeMillis() < end;) {
				Thread.sleep(50);
				shadowOf(Looper.getMainLooper()).idle();
				next = shadowOf(splash).getNextStartedActivity();
			}
			// Twenty seconds without a started activity fails the run instead of drawing the
			// splash.
			if (next == null) {
				throw new AssertionError("the splash opened no screen");
			}
			@SuppressWarnings("unchecked")
			Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
			Activity shown = Robolectric.buildActivity(cls, next).setup().visible().get();
			// visible() attaches the window and the idle runs posted work, so the decor view has
			// its size from the configured qualifiers before it is drawn.
			shadowOf(Looper.getMainLooper()).idle();
			TextView title = (TextView) shown.findViewById(R.id.tv_Title);
			System.out.println("Screen: " + cls.getName() + ", title: " + (title == null ? "" : title.getText()));

			View root = shown.getWindow().getDecorView();
			// NATIVE graphics mode makes the Canvas draw real pixels, and ARGB_8888 keeps full
			// colour in the PNG.
			Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
			root.draw(new Canvas(bitmap));
			// The file goes into the directory named by the build.dir system property, or into
			// "target" when that property is unset.
			File png = new File(System.getProperty("build.dir", "target"), "screen.png");
			try (FileOutputStream out = new FileOutputStream(png)) {
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
			System.out.println("Saved " + png.getAbsolutePath());
		} finally {
			backend.stop();
		}
	}
}
