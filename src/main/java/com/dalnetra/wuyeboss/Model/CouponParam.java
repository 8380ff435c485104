package com.dalnetra.wuyeboss.Model;

import java.util.List;

/**
 * 折扣卷参数
 */
public class CouponParam {
	public List<VolumeListParam> dtoList;//分券列表
	public String id;//ID
	public String bindCount;//尚未配券数量
	public String overCount;//过期券数量
	public String overTimeStatus;//优惠券是否已过期
	public String refundCount;//退款中券数量
	public String salePrice;//优惠券售价
	public String title;//优惠券名称
	public String useCount;//未使用券数量
	public String effectiveEndTime;//优惠券有效期限结束时间
	public String effectiveStartTime;//优惠券有效期限开始时间
	/**
	 * limitWeek is a comma-separated list and must be split before use. Counts and price are held
	 * as strings.
	 */
	public String limitWeek;//优惠券限制使用星期，以逗号分隔
}
