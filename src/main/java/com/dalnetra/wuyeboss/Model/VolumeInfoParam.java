package com.dalnetra.wuyeboss.Model;

/**
 * 优惠券基本信息参数
 */
public class VolumeInfoParam {
	public String id;	//卷ID
	public String title;	//卷title
	public String effectiveEndTime;	//有效时间结束时间
	public String effectiveStartTime;	//有效时间开始时间
	public String limitWeek;	//限制使用星期
	public String salePrice;	//折扣卷价格
	/**
	 * Compare couponStatus as a string, since it is not an int.
	 */
	public String couponStatus;	//过期状态0：正常,1：已过期
}
