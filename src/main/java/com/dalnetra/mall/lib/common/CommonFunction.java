package com.dalnetra.mall.lib.common;

import android.content.Context;
import android.content.pm.PackageManager;

public class CommonFunction {

    public static SharedPreferenceUtil initSharedPreferences(Context context, String name) {
        return new SharedPreferenceUtil(context, name);
    }

    /**
     * True for null or for an object whose text is blank.
     */
    public static boolean isEmpty(Object obj) {
        return obj == null || obj.toString().trim().length() == 0;
    }

    /**
     * The manifest's versionName, or "" when it can't be read.
     */
    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

}
