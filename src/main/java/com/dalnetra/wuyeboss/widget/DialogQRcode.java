/*
 * Shows a QR code built from picUrl inside a square box two thirds of the screen width, with an
 * optional caption and a close icon. The constructor reads the screen width, which requires an
 * Activity context, and onCreate sizes the box, then fills the caption and image.
 */
package com.dalnetra.wuyeboss.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalnetra.mall.lib.common.ImageCodeUtil;
import com.dalnetra.wuyeboss.R;
import com.dalnetra.wuyeboss.util.DeviceInfoUtil;

/**
 * 二维码扫码对话框
 */
public class DialogQRcode extends Dialog implements View.OnClickListener {

    private ImageView cancel, QRcode;
    private TextView text;
    private Context context;
    private String picUrl, content;

    /**
     * Screen width in pixels, read once; e.g. 1080 gives a 720 px box and a 720 by 720 bitmap.
     */
    int w;

    public DialogQRcode(Context context, String picUrl, String content) {
        super(context, R.style.add_dialog);
        this.context = context;
        this.picUrl = picUrl;
        this.content = content;
        w = DeviceInfoUtil.getWidth((Activity) context);
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_qrcode);
        initView();
        initData();
    }

    private void initView() {
        View v = findViewById(R.id.dq_rela);
        ViewGroup.LayoutParams params = v.getLayoutParams();
        // Multiplication comes first in integer arithmetic, so a width of 1000 gives 666 rather
        // than 0.
        params.width = w * 2 / 3;
        params.height = w * 2 / 3;
        v.setLayoutParams(params);
        cancel = (ImageView) findViewById(R.id.dialog_cancel);
        QRcode = (ImageView) findViewById(R.id.dialog_qrcode);
        text = (TextView) findViewById(R.id.dialog_text);
        cancel.setOnClickListener(this);
    }

    private void initData() {
        // An empty or null caption hides the text view instead of showing a blank line.
        if (!TextUtils.isEmpty(content)) {
            text.setText(content);
        } else {
            text.setVisibility(View.GONE);
        }
        // With no picUrl no bitmap is set, so the image view keeps whatever the layout gives it.
        if (!TextUtils.isEmpty(picUrl)) {
            QRcode.setImageBitmap(ImageCodeUtil.createQRImage(picUrl, w * 2 / 3, w * 2 / 3));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialog_cancel:
                dismiss();
                break;
        }
    }
}
