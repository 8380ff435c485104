/*
 * Sends JSON POST requests on a background thread and reports the parsed result on the main
 * thread. requestDataByPost serialises params with fastjson, may open a progress dialog, and
 * starts a PostTask. doInBackground does the HTTP exchange and fills in the result fields.
 * onPostExecute then dismisses the dialog and calls one of the handler's two callbacks, passing
 * back the caller's tag. Each task runs once, and its result fields are written only in the
 * background step and read only after it ends.
 */
package com.dalnetra.mall.lib.net;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dalnetra.mall.lib.common.ConstantUtil;
import com.dalnetra.wuyeboss.util.MyRequestHandler;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * Posts params as JSON to ConstantUtil.URL + path and answers on the main thread. The answer is
 * {"code":"0","msg":"...","data":...}: code "0" hands data (as text) to onSuccess, any other code
 * hands msg and code to onFailure.
 */
public class RequestTaskManager {

    /**
     * Shows the loading dialog.
     */
    public void requestDataByPost(Context context, String path, String tag,
                                  Map<String, Object> params, MyRequestHandler handler) {
        requestDataByPost(context, true, path, tag, params, handler);
    }

    /**
     * isShow shows a loading dialog while the request runs (only when context is an Activity).
     */
    public void requestDataByPost(Context context, boolean isShow, String path, String tag,
                                  Map<String, Object> params, MyRequestHandler handler) {
        ProgressDialog dialog = null;
        if (isShow && context instanceof Activity) {
            dialog = ProgressDialog.show(context, "", "加载中...");
        }
        // The address is plain concatenation, so ConstantUtil.URL must be set before the first
        // request, and path supplies any separator it needs.
        new PostTask(ConstantUtil.URL + path, JSON.toJSONString(params), tag, handler, dialog).execute();
    }

    /**
     * AsyncTask allows execute only once per instance, so every request builds a new task.
     */
    private static class PostTask extends AsyncTask<Void, Void, Void> {
        private final String url;
        private final String body;
        private final String tag;
        private final MyRequestHandler handler;
        private final ProgressDialog dialog;

        /**
         * These fields are written by doInBackground and read by onPostExecute after it finishes.
         * success stays false on every failure path.
         */
        private boolean success;
        private String responseText;
        private String data;
        private String msg;
        private String code;

        PostTask(String url, String body, String tag, MyRequestHandler handler, ProgressDialog dialog) {
            this.url = url;
            this.body = body;
            this.tag = tag;
            this.handler = handler;
            this.dialog = dialog;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                // A connection failure, a timeout or an error status thrown by getInputStream
                // comes back as an IOException. It maps to code -1 with a network-failure message,
                // and parsing is skipped.
                responseText = post();
            } catch (IOException e) {
                msg = "网络连接失败";
                code = "-1";
                return null;
            }
            try {
                // A body that is not JSON, or that parses to null so that getString throws, falls
                // into the catch below with code -1.
                JSONObject json = JSON.parseObject(responseText);
                code = json.getString("code");
                // The code is compared as text, so a numeric 0 in the response also matches once
                // getString turns it into "0".
                if ("0".equals(code)) {
                    success = true;
                    // An object or array comes back as its JSON text, a bare value as itself.
                    data = json.getString("data");
                    if (data == null) data = "";
                } else {
                    msg = json.getString("msg");
                    if (msg == null) msg = "";
                }
            } catch (Exception e) {
                msg = "数据解析失败";
                code = "-1";
            }
            return null;
        }

        private String post() throws IOException {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            try {
                conn.setRequestMethod("POST");
                // The connection gets up to 10 s to connect and 20 s between reads. Either timeout
                // is an IOException and is reported as a network failure.
                conn.setConnectTimeout(10000);
                conn.setReadTimeout(20000);
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                OutputStream out = conn.getOutputStream();
                // The body is encoded as UTF-8 to match the charset declared in the Content-Type
                // header.
                out.write(body.getBytes(StandardCharsets.UTF_8));
                out.close();
                InputStream in = conn.getInputStream();
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int n;
                // The loop reads to the end of the stream in 4 KB chunks. The whole buffer is
                // decoded at once afterwards, so a multi-byte character split across two chunks
                // stays intact.
                while ((n = in.read(buffer)) != -1) {
                    bytes.write(buffer, 0, n);
                }
                in.close();
                return new String(bytes.toByteArray(), StandardCharsets.UTF_8);
            } finally {
                // disconnect runs even when writing or reading throws.
                conn.disconnect();
            }
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // The isShowing check skips a dialog that is already closed.
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            if (success) {
                // Success passes both the extracted data and the raw body, so the handler can also
                // read fields other than data.
                handler.onSuccess(data, responseText, tag);
            } else {
                handler.onFailure(msg, tag, code);
            }
        }
    }

}
