/*
 * Holds daily and graph lists of IntegralList, plus maxConsume and maxProdurce strings.
 */
package com.dalnetra.wuyeboss.Model;

import java.util.List;

//30日内积分发放及使用情况
public class TerdayIntegral {
	public List<IntegralList> dailyList;
	public List<IntegralList> graphList;
	public String maxConsume;
	public String maxProdurce;
}
