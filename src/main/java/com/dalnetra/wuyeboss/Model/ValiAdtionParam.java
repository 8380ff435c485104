package com.dalnetra.wuyeboss.Model;

//营销活动参数
public class ValiAdtionParam {
	public String acEndTime ;//营销连接结束时间
	public String acStartTime ;//营销连接开始时间
	public String id ;//营销连接ID
	/**
	 * validNum and checkedNum are counts held as strings.
	 */
	public String validNum ;//验证总人数
	public String checkedNum ;//已验数量
	public String acName ;//营销连接标题
	public String adress ;//营销链接图片地址
	
}
