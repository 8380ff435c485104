package com.dalnetra.wuyeboss.Model;

//分卷参数
public class VolumeListParam {
	/**
	 * Status codes are strings from "0" to "5" and should be compared as strings.
	 */
	public String couponStatus;	//分卷状态  0：未激活，1：已激活，2：已使用，3：已取消，4：待退款，5：已退款
	public String effectiveEndTime;	//有效期结束时间
	public String id;	//分券ID
	public String templateId;	//优惠卷模板ID
	public String unsubscribeTime;	//退订时间
	public String useTime;	//使用时间
}
