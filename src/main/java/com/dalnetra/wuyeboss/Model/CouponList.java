package com.dalnetra.wuyeboss.Model;

/**
 * 优惠券的版块点
 *
 */
public class CouponList {
	public String buyCount;	//购卷数量
	public String verificationCount;	//验卷数量
	/**
	 * Counts are strings and must be converted before summing or charting.
	 */
	public String ymd;	//IYMD日期
}
