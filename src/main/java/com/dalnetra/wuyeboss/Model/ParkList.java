package com.dalnetra.wuyeboss.Model;

public class ParkList {
	public String avgParking;//日平均停车时间
	/**
	 * All values are strings, keyed by cpId and ymd.
	 */
	public String cpId;//商圈ID
	public String cpName;//商圈名称
	public String payCount;//停车总时长
	public String payMoney;//消费金额
	public String ymd;//年月日
}
