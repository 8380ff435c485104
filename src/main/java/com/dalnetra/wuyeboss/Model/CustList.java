package com.dalnetra.wuyeboss.Model;

/**
 * 30日内APP用户登录数
 */
public class CustList {
	/**
	 * One day's entry; appNum is a count held as a string.
	 */
	public String appNum;//APP登录用户数
	public String ymd;//年月日
}
