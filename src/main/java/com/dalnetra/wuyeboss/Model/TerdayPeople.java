/*
 * Holds appList and uvList of PeopleList with one maxNum string.
 */
package com.dalnetra.wuyeboss.Model;

import java.util.List;

/**
 * 大数据人流量
 */
public class TerdayPeople {
	public List<PeopleList> appList;
	public String maxNum;
	public List<PeopleList> uvList;
}
