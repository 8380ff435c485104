package com.umeng.update;

import android.content.Context;

/**
 * Stand-in for the third-party app update service, which can't be had here. It checks
 * nothing and offers no update, so the caller goes on at once.
 */
public class UmengUpdateAgent {

    public static void update(Context context) {
    }
}
