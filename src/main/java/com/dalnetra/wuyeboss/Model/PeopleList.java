package com.dalnetra.wuyeboss.Model;

/**
	 * 大数据人流量
	 */
public class PeopleList {
	public String cpId;//商圈ID
	/**
	 * Each entry is one timeSlot for the cpId mall area; counts are strings.
	 */
	public String timeSlot;//时间段
	public String userCount;//日进场用户数
	public String userNum;//用户人流量
	public String userTotal;//当前用户总数
}
