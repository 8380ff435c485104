package com.dalnetra.wuyeboss.Model;

//T+7天内当前用户总数
public class CurrentTotal {
	/**
	 * The suffix 1, 7 or 14 names the T+N window.
	 */
	public String userTotalNum1; //T+1内当前用户总数 
	public String userTotalNum14; //T+14内当前用户总数 
	public String userTotalNum7; //T+7内当前用户总数 
}
