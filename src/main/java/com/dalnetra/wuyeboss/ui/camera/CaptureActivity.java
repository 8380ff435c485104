package com.dalnetra.wuyeboss.ui.camera;

import android.content.Intent;
import android.hardware.Camera;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.TextView;
import android.widget.Toast;

import com.dalnetra.wuyeboss.BaseActivity;
import com.dalnetra.wuyeboss.R;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.io.IOException;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

/**
 * Scans a QR code or barcode with the back camera. The first code read goes back to the caller as
 * the action of the result Intent (RESULT_OK). Type "1" asks for a check code, any other type for a
 * coupon number. Without a usable camera it says so and closes.
 */
@EActivity(R.layout.activity_capture)
public class CaptureActivity extends BaseActivity implements SurfaceHolder.Callback, Camera.PreviewCallback {

    @ViewById(R.id.capture_preview)
    SurfaceView preview;
    @ViewById(R.id.capture_hint)
    TextView hint;
    @Extra
    String type;

    Camera camera;
    // Size of the preview frames, and whether they lie across the screen (portrait).
    int width, height;
    boolean rotate;
    boolean hasSurface;
    final MultiFormatReader reader = new MultiFormatReader();

    @AfterViews
    void afterView() {
        setTitle("扫一扫");
        setBackListener(imgBack);
        hint.setText(TextUtils.equals("1", type) ? "请对准校验码，即可自动扫描" : "请对准现金券券号，即可自动扫描");
        preview.getHolder().addCallback(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            camera = Camera.getNumberOfCameras() == 0 ? null : Camera.open(0);
        } catch (RuntimeException e) {
            camera = null;
        }
        if (camera == null) {
            Toast.makeText(this, "没有可用的摄像头", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        Camera.Parameters parameters = camera.getParameters();
        List<String> focusModes = parameters.getSupportedFocusModes();
        if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
            camera.setParameters(parameters);
        }
        width = parameters.getPreviewSize().width;
        height = parameters.getPreviewSize().height;
        // Turns the preview upright for the screen's rotation (the Camera.setDisplayOrientation recipe).
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(0, info);
        int degrees = (info.orientation - getWindowManager().getDefaultDisplay().getRotation() * 90 + 360) % 360;
        camera.setDisplayOrientation(degrees);
        rotate = degrees % 180 != 0;
        camera.setOneShotPreviewCallback(this);
        startPreview();
    }

    @Override
    protected void onPause() {
        super.onPause();
        releaseCamera();
    }

    void startPreview() {
        if (camera == null || !hasSurface) {
            return;
        }
        try {
            camera.setPreviewDisplay(preview.getHolder());
            camera.startPreview();
        } catch (IOException e) {
            Toast.makeText(this, "没有可用的摄像头", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    void releaseCamera() {
        if (camera != null) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        hasSurface = true;
        startPreview();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        hasSurface = false;
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera c) {
        // One frame at a time: the next one is asked for only after this one is read.
        if (!decode(data, width, height) && camera != null) {
            camera.setOneShotPreviewCallback(this);
        }
    }

    /**
     * Reads a code from a preview frame (NV21: its first width*height bytes are the luminance). On
     * a code, it releases the camera, returns the text and finishes, and gives true.
     */
    boolean decode(byte[] data, int width, int height) {
        if (rotate) {
            // In portrait, a barcode held across the screen lies along the frame's columns; the
            // 1D readers scan rows, so the luminance is turned a quarter clockwise first.
            byte[] turned = new byte[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    turned[x * height + height - 1 - y] = data[y * width + x];
                }
            }
            data = turned;
            int w = width;
            width = height;
            height = w;
        }
        Result result;
        try {
            result = reader.decode(new BinaryBitmap(new HybridBinarizer(
                    new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false))));
        } catch (NotFoundException e) {
            return false;
        }
        releaseCamera();
        setResult(RESULT_OK, new Intent(result.getText()));
        finish();
        return true;
    }
}
