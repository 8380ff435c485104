package com.dalnetra.wuyeboss.Model;

import java.util.List;

/**
 * 城市参数
 */
public class CityParam {
	public String cityId;	//城市id
	public String cityName;	//城市名称
	public String pinyin;	//拼音
	public String pinyinInitial;	//拼音首字母
	/**
	 * Each city carries its own list of MallParam entries.
	 */
	public List<MallParam> mallList;	//城市对应的商圈列表
}
