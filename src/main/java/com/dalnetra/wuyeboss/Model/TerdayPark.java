/*
 * Holds daily and graph lists of ParkList with one maxNum string.
 */
package com.dalnetra.wuyeboss.Model;

import java.util.List;

public class TerdayPark {
	public List<ParkList> dailyList;
	public List<ParkList> graphList;
	public String maxNum;
}
