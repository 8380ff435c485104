/*
 * Holds one item's header fields as strings, plus its enrollList of ValidationListCParam entries.
 */
package com.dalnetra.wuyeboss.Model;

import java.util.List;

public class ValidationListParam {
	public String acEndTime;
	public String acName;
	public String acStartTime;
	public String adress;
	public String checkedNum;
	public String id;
	public String validNum;
	public List<ValidationListCParam> enrollList;
}
