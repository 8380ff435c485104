package com.dalnetra.wuyeboss.Model;

/**
 * 商圈参数
 */
public class MallParam {
	public String id;	//商圈ID
	public String cpName;	//商圈名称
	public String cityId;	//城市ID
	public String telephone;	//商圈电话
	/**
	 * Coordinates are doubles, unlike the string fields in the other models.
	 */
	public double longitude;	//经度
	public double latitude;	//纬度
}
