package com.dalnetra.wuyeboss.Model;

/**
 * 30日内积分发放及使用情况
 */
public class IntegralList {
	public String jifenConsume;//积分消费
	public String jifenProdurce;//积分产生
	/**
	 * ymd is the day key for both point amounts.
	 */
	public String ymd;//年月日
}
