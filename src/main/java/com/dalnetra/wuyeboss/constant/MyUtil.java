/*
 * Turns an amount held as whole cents into a yuan string with at most two decimals.
 */
package com.dalnetra.wuyeboss.constant;

import android.text.TextUtils;

public class MyUtil {

    /**
     * 金额精确到分强转
     */
    public static String getPrice(String price) {
        // Empty or unparsable input leaves 0 and gives "0"; "1200" gives "12", "1234" gives
        // "12.34", and "1205" pads to "12.05".
        int cents = 0;
        try {
            cents = Integer.parseInt(TextUtils.isEmpty(price) ? "0" : price.trim());
        } catch (Exception e) {
        }

        String yuan = "";
        if (cents == 0) {
            yuan = "0";
        } else if (cents % 100 == 0) {
            yuan = cents / 100 + "";
        } else if (cents % 100 > 9) {
            yuan = cents / 100 + "." + cents % 100;
        } else {
            yuan = cents / 100 + ".0" + cents % 100;
        }
        return yuan;
    }


}
