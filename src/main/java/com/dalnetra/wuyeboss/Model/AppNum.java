package com.dalnetra.wuyeboss.Model;

//APP登录用户数
public class AppNum {
	/**
	 * Counts are strings; the suffix 1, 7 or 14 names the T+N window.
	 */
	public String appNum1; //T+1 APP登录失败 
	public String appNum14; //T+14 APP登录失败 
	public String appNum7; //T+7 APP登录失败 
}
