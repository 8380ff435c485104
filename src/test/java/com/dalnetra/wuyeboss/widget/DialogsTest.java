/*
 * Checks the app's dialog helpers on an About screen. Depending on the overload used, each helper
 * shows the given texts, hides or shows its one- or two-button rows, and hands clicks, typed text
 * or the chosen row back to its listeners. Each listener appends a token to got, so a single list
 * check at the end confirms both which callbacks ran and in what order. The QR dialog is checked
 * by decoding its bitmap with ZXing.
 */
package com.dalnetra.wuyeboss.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dalnetra.wuyeboss.AppTestCase;
import com.dalnetra.wuyeboss.R;
import com.dalnetra.wuyeboss.ui.others.AboutUsActivity_;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class DialogsTest extends AppTestCase {

	/**
	 * Callback tokens in firing order. JUnit makes a fresh instance for each test, so the list
	 * starts empty every time.
	 */
	private final List<String> got = new ArrayList<>();

	private AboutUsActivity_ screen() {
		return start(AboutUsActivity_.class, AboutUsActivity_.intent(app).get());
	}

	private static Dialog shown() {
		// Takes the most recently shown dialog and fails at once if it is not showing.
		Dialog d = ShadowDialog.getLatestDialog();
		assertTrue(d.isShowing());
		return d;
	}

	private static String text(Dialog d, int id) {
		return ((TextView) d.findViewById(id)).getText().toString();
	}

	@Test
	public void dialogsShowTheirChoicesAndHandThemBack() throws Exception {
		AboutUsActivity_ a = screen();
		// With the two-listener overload, the cancel listener here leaves the dialog open, and
		// only the sure listener dismisses it.
		DialogTips.showDialog(a, "", "确定要验证吗？", "取消", "确定", v -> got.add("cancel"), v -> {
			got.add("sure");
			DialogTips.dismissDialog();
		});
		Dialog d = shown();
		assertEquals("确定要验证吗？", text(d, R.id.tv_Content));
		assertEquals("取消", text(d, R.id.btn_cancel));
		// The single common button is hidden when both the cancel and sure buttons are in use.
		assertEquals(View.GONE, d.findViewById(R.id.btn_common).getVisibility());
		d.findViewById(R.id.btn_cancel).performClick();
		d.findViewById(R.id.btn_sure).performClick();
		assertFalse(d.isShowing());
		DialogTips.showDialog(a, "", "请联系所在楼层经理", "知道了", v -> {
			got.add("common");
			DialogTips.dismissDialog();
		});
		d = shown();
		// The one-button overload hides the ll_btns row and shows only btn_common.
		assertEquals(View.GONE, d.findViewById(R.id.ll_btns).getVisibility());
		assertEquals("知道了", text(d, R.id.btn_common));
		d.findViewById(R.id.btn_common).performClick();
		assertFalse(d.isShowing());
		// There are no listeners here, yet a tap on sure must still close the dialog.
		DialogTips.showDialog(a, "", "确定要退出吗？", "取消", "退出");
		d = shown();
		assertEquals("取消", text(d, R.id.btn_cancel));
		assertEquals("退出", text(d, R.id.btn_sure));
		d.findViewById(R.id.btn_sure).performClick();
		assertFalse(d.isShowing());

		// A number field capped at 6 characters. Typing 12345678 leaves 123456, which the sure
		// listener receives as s.
		DialogCheck.showDialog(InputType.TYPE_CLASS_NUMBER, 6, a, "复核", "请输入券号", "取消", "确定",
				v -> {
					got.add("no");
					DialogCheck.dismissDialog();
				}, (v, s) -> got.add(s));
		d = shown();
		EditText ed = d.findViewById(R.id.ed_content);
		View clear = d.findViewById(R.id.iv_delete);
		// The clear icon shows only while the field has text, and tapping it empties the field and
		// hides the icon again.
		assertEquals(View.GONE, clear.getVisibility());
		ed.setText("12345678");
		assertEquals(View.VISIBLE, clear.getVisibility());
		d.findViewById(R.id.btn_sure).performClick();
		clear.performClick();
		assertEquals("", ed.getText().toString());
		assertEquals(View.GONE, clear.getVisibility());
		d.findViewById(R.id.btn_cancel).performClick();
		assertFalse(d.isShowing());

		// The listener gets the row position, so tapping row 1 adds "row1" and closes the sheet.
		DialogBottomChoose bc = new DialogBottomChoose(a, p -> got.add("row" + p), Arrays.asList("男", "女"));
		bc.showDialog();
		ListView lv = bc.findViewById(R.id.dbc_list);
		assertEquals("女", ((TextView) lv.getAdapter().getView(1, null, lv)).getText().toString());
		lv.performItemClick(null, 1, 1);
		assertFalse(bc.isShowing());
		// With "拍照" first the row comes back 300 ms after the dialog closes.
		bc = new DialogBottomChoose(a, p -> got.add("photo" + p), Arrays.asList("拍照", "相册"));
		bc.showDialog();
		((ListView) bc.findViewById(R.id.dbc_list)).performItemClick(null, 1, 1);
		assertFalse(bc.isShowing());
		// The photo pick is not in the list yet; only after 300 ms does "photo1" become the
		// seventh entry.
		assertEquals(Arrays.asList("cancel", "sure", "common", "123456", "no", "row1"), got);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		assertEquals("photo1", got.get(6));

		new DialogQRcode(a, "8801-星汇", "券号 8801").show();
		d = shown();
		assertEquals("券号 8801", text(d, R.id.dialog_text));
		// The pixels are copied out as ARGB ints, the form RGBLuminanceSource reads.
		Bitmap b = ((BitmapDrawable) ((ImageView) d.findViewById(R.id.dialog_qrcode)).getDrawable()).getBitmap();
		int w = b.getWidth(), h = b.getHeight();
		int[] px = new int[w * h];
		b.getPixels(px, 0, w, 0, 0, w, h);
		assertEquals("8801-星汇", new QRCodeReader().decode(
				new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, px)))).getText());
		d.findViewById(R.id.dialog_cancel).performClick();
		assertFalse(d.isShowing());
	}

	@Test
	public void checkCapsAtTwentyByDefaultAndItsOneButtonCallsTheCommonListener() {
		// With no length given the field caps at 20, so 24 typed digits leave the first 20.
		DialogCheck.showDialog(InputType.TYPE_CLASS_TEXT, screen(), "复核", "", "好", v -> {
			got.add("common");
			DialogCheck.dismissDialog();
		});
		Dialog d = shown();
		EditText ed = d.findViewById(R.id.ed_content);
		ed.setText("123456789012345678901234");
		assertEquals("12345678901234567890", ed.getText().toString());
		assertEquals(View.GONE, d.findViewById(R.id.ll_btns).getVisibility());
		d.findViewById(R.id.btn_common).performClick();
		assertFalse(d.isShowing());
		assertEquals(Arrays.asList("common"), got);
		// The two-button overload without listeners still puts its own labels on cancel and sure.
		DialogCheck.showDialog(InputType.TYPE_CLASS_TEXT, screen(), "复核", "", "放弃", "提交");
		d = shown();
		assertEquals("放弃", text(d, R.id.btn_cancel));
		assertEquals("提交", text(d, R.id.btn_sure));
	}
}
