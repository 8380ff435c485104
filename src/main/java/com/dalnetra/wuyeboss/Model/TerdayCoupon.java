/*
 * Holds daily and graph lists of CouponList, plus two max-count strings.
 */
package com.dalnetra.wuyeboss.Model;

import java.util.List;

//30日内优惠券下载及使用情况
public class TerdayCoupon {
	public List<CouponList> dailyList;
	public List<CouponList> graphList;
	public String maxBuyCount;
	public String maxVerificationCount;
}
