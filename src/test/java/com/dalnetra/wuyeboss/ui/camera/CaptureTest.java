/*
 * Tests the scan path. A camera is registered with ShadowCamera, and the coupon batch screen opens
 * the capture screen from its list header. A built preview frame carrying a QR code is fed through
 * the camera's preview callback. The decoded number then returns as an activity result into the
 * header's input field.
 */
package com.dalnetra.wuyeboss.ui.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dalnetra.mall.lib.pullrefresh.PullToRefreshListView;
import com.dalnetra.wuyeboss.AppTestCase;
import com.dalnetra.wuyeboss.R;
import com.dalnetra.wuyeboss.ui.cashvolume.CashVolumeActivity_;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowCamera;

public class CaptureTest extends AppTestCase {

	@After
	public void removeCamera() {
		// ShadowCamera keeps camera info statically, so it is cleared and later tests see no
		// camera.
		ShadowCamera.clearCameraInfo();
	}

	@Test
	public void aScannedCouponNumberFillsTheBatchScreensField() throws Exception {
		Camera.CameraInfo info = new Camera.CameraInfo();
		// Registers camera 0 with a 90-degree orientation, so the capture screen finds a camera to
		// open.
		info.orientation = 90;
		ShadowCamera.addCameraInfo(0, info);
		signIn("13800000001", "123456");
		CashVolumeActivity_ list = start(CashVolumeActivity_.class, CashVolumeActivity_.intent(app).get());
		ListView lv = ((PullToRefreshListView) list.findViewById(R.id.cash_volume_lv)).getListView();
		// Position 0 is the list header, which holds the camera button and the liz_edit field.
		View head = lv.getAdapter().getView(0, null, lv);
		head.findViewById(R.id.liz_camera).performClick();
		// The intent is peeked before follow consumes it, so the same intent can be passed to
		// receiveResult later.
		Intent scan = shadowOf(list).peekNextStartedActivity();
		CaptureActivity_ c = follow(list);
		// a 640x480 preview frame (NV21) whose luminance holds the QR code
		BitMatrix m = new QRCodeWriter().encode("880050010002", BarcodeFormat.QR_CODE, 640, 480);
		// NV21 is a full luminance plane followed by half as many chroma bytes: 640*480 = 307200 Y
		// bytes plus 153600, 460800 in all. Only Y is written, with dark QR modules set to 0 and
		// light ones to 255.
		byte[] nv21 = new byte[640 * 480 * 3 / 2];
		for (int y = 0; y < 480; y++) {
			for (int x = 0; x < 640; x++) {
				nv21[y * 640 + x] = (byte) (m.get(x, y) ? 0 : 255);
			}
		}
		// Delivering one frame must decode it, set RESULT_OK and finish the capture screen before
		// the assertions run.
		shadowOf(c.camera).invokePreviewCallback(nv21);
		assertTrue(c.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(c).getResultCode());
		// Robolectric does not route results between activities by itself, so the capture result
		// is handed to the list screen here.
		shadowOf(list).receiveResult(scan, Activity.RESULT_OK, shadowOf(c).getResultIntent());
		assertEquals("880050010002", ((TextView) head.findViewById(R.id.liz_edit)).getText().toString());
	}
}
