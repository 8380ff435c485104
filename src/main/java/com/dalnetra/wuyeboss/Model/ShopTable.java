/*
 * Bundles six summary objects, one per statistic, under short field names.
 */
package com.dalnetra.wuyeboss.Model;

//商户累计状况统计
public class ShopTable {
	public ParkMoney rp;
	public CurrentTotal uv;
	public IntegraNum jf;
	public RegistNum ur;
	public VolumeNum vft;
	public AppNum urA;
}
