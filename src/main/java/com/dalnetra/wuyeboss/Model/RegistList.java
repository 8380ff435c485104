package com.dalnetra.wuyeboss.Model;

/**
 * 30日内APP注册用户数
 */
public class RegistList {
	/**
	 * Used for both the appList and urList series in RegistUser.
	 */
	public String regNum;//注册用户数
	public String ymd;//年月日
}
