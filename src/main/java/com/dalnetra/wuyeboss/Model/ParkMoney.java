package com.dalnetra.wuyeboss.Model;

//停车消费金额
public class ParkMoney {
	/**
	 * Money totals for the 1, 7 and 14 day windows, held as strings.
	 */
	public String payMoney1; //T+1 总消费金额 
	public String payMoney14; //T+14 总消费金额 
	public String payMoney7; //T+7 总消费金额 
}
