/*
 * Holds one row of statistics: a title and the fourteen, servenday and yesterday values, all as
 * strings with paired setters and getters. It also has a public index that is set and read
 * directly.
 */
package com.dalnetra.wuyeboss.Model;

public class ShopData {

	public int index;
	private String fourteen;
	private String servenday;
	private String yesterday;
	private String title;

	public void setFourteen(String fourteen) {
		this.fourteen = fourteen;
	}

	public void setServenday(String servenday) {
		this.servenday = servenday;
	}

	public void setYesterday(String yesterday) {
		this.yesterday = yesterday;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getFourteen() {
		return fourteen;
	}

	public String getServenday() {
		return servenday;
	}

	public String getYesterday() {
		return yesterday;
	}

	public String getTitle() {
		return title;
	}
}
