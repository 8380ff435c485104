package com.dalnetra.wuyeboss.Model;

//APP注册用户数
public class RegistNum {
	/**
	 * Same 1, 7 and 14 suffix scheme as the other summary models.
	 */
	public String regNum1; //T+1APP注册用户数 
	public String regNum14; //T+14APP注册用户数 
	public String regNum7; //T+7APP注册用户数 
}
