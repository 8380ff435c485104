/*
 * Holds a list of CustList entries and a maxNum string.
 */
package com.dalnetra.wuyeboss.Model;

import java.util.List;

public class CustReport {
	public List<CustList> list;
	public String maxNum;
}
