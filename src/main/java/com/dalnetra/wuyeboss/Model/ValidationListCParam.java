/*
 * Holds one entry's name, phone, code and status, all as strings.
 */
package com.dalnetra.wuyeboss.Model;

//验证码list
public class ValidationListCParam {
	public String custName;
	public String custPhone;
	public String validCode;
	public String validStatus;
}
