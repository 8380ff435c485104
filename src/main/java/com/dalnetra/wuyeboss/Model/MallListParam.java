package com.dalnetra.wuyeboss.Model;

/**
 * 商圈参数
 */
public class MallListParam {
	public String id;	//商圈ID
	public String cpName;	//商圈名称
	public String cityId;	//城市ID
	public String cityName;	//城市名称
	/**
	 * mallList here is a single string, not a list of MallParam.
	 */
	public String mallList;	//商圈列表
}
