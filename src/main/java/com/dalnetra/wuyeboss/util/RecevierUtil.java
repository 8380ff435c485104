/*
 * Wraps LocalBroadcastManager for events inside the app. An instance registers one receiver for a
 * set of action strings when it is constructed, and finishReceiver unregisters it. The static
 * sendBoastReceiver and getRecevier methods pass an optional text payload under one shared extra
 * key.
 */
package com.dalnetra.wuyeboss.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.dalnetra.mall.lib.common.CommonFunction;

public class RecevierUtil {

    /**
     * Doubles as the extra key, so sending and reading always use the same name.
     */
    private static final String tag = "RecevierUtil";
    Context context;
    String[] action;
    BroadcastReceiver receiver;

    public RecevierUtil() {
    }

    public RecevierUtil(Context context, BroadcastReceiver receiver, String... action) {
        this.context = context;
        this.receiver = receiver;
        this.action = action;
        registerReceiver();
    }

    public void registerReceiver() {
        IntentFilter filter = new IntentFilter();
        // With no actions, nothing is registered.
        if (action != null && action.length > 0) {
            for (int i = 0; i < action.length; i++) {
                filter.addAction(action[i]);
            }
            LocalBroadcastManager.getInstance(context).registerReceiver(receiver, filter);
        }
    }

    public void finishReceiver() {
        try {
            // Any exception thrown while unregistering is ignored.
            if (receiver != null && action != null && context != null)
                LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
        } catch (Exception e) {
        }
    }

    public static void sendBoastReceiver(Context context, String actionStr, Object obj) {
        Intent intent = new Intent(actionStr);
        // A payload is attached, as its toString text, only when it is non-empty.
        if (!CommonFunction.isEmpty(obj))
            intent.putExtra(tag, obj.toString());
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    public static String getRecevier(Intent intent) {
        // A null intent gives an empty string, while an intent without the extra gives null.
        return intent != null ? intent.getStringExtra(tag) : "";
    }
}
