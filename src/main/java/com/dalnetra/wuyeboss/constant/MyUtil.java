package com.dalnetra.wuyeboss.constant;

import android.text.TextUtils;

public class MyUtil {

    /**
     * 金额精确到分强转
     */
    public static String getPrice(String price) {
        int price1 = 0;
        try {
            price1 = Integer.parseInt(TextUtils.isEmpty(price) ? "0" : price.trim());
        } catch (Exception e) {
        }

        String price2 = "";
        if (price1 == 0) {
            price2 = "0";
        } else if (price1 % 100 == 0) {
            price2 = price1 / 100 + "";
        } else if (price1 % 100 > 9) {
            price2 = price1 / 100 + "." + price1 % 100;
        } else {
            price2 = price1 / 100 + ".0" + price1 % 100;
        }
        return price2;
    }


}
