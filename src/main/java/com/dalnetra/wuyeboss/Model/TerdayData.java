/*
 * Holds a cpId and a cpName together with nine other figures, each one stored as a String.
 */
package com.dalnetra.wuyeboss.Model;

//仪表盘昨日数据统计
public class TerdayData {
	public String appNum;
	public String buyCount;
	public String cpId;
	public String cpName;
	public String jifenConsume;
	public String jifenProdurce;
	public String payCount;
	public String payMoney;
	public String regNum;
	public String userTotalNum;
	public String verificationCount;
}
