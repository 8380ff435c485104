package com.dalnetra.mall.lib.common;

import android.content.Context;
import android.util.Log;

public class LogUtil {

    /**
     * Logs at error level, tagged with the caller's class name.
     */
    public static void logE(Context context, String text) {
        Log.e(context.getClass().getSimpleName(), text);
    }

}
