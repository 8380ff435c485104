package com.dalnetra.wuyeboss.Model;

public class ValiAdtionInfoParam {
	public String acEndTime;	//营销链接结束时间
	public String acStartTime;	//营销链接开始时间
	/**
	 * One enrollee's record together with the marketing link details.
	 */
	public String custName;	//报名人名称
	public String custPhone;	//报名人电话
	public String validCode;	//验证码
	public String validStatus;	//验证报名状态
	public String acName;	//营销链接标题
	public String adress;	//营销链接地址
}
