package com.dalnetra.wuyeboss.Model;

/**
 * A day handed to view.CalendarCard; month is 1 to 12. The card shows it as chosen only when
 * isChoose is 1.
 */
public class DateModel {
	public int year;
	public int month;
	public int day;
	public int isChoose;

	public DateModel(int year, int month, int day, int isChoose) {
		this.year = year;
		this.month = month;
		this.day = day;
		this.isChoose = isChoose;
	}
}
