package com.dalnetra.mall.lib.common;

/**
 * Server base addresses, set by BaseApplication at start-up.
 */
public class ConstantUtil {

    public static String URL;
    public static String BASE_URL;

}
