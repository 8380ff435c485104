package com.dalnetra.wuyeboss.Model;

//积分数量统计
public class IntegraNum {
	/**
	 * The Consume and Produrce fields share the same 1, 7 and 14 windows.
	 */
	public String jifenConsume1; //T+1 积分总消耗 
	public String jifenConsume14; //T+14 积分总消耗 
	public String jifenConsume7; //T+7 积分总消耗 
	public String jifenProdurce1; //T+1 积分总发放 
	public String jifenProdurce14; //T+14 积分总发放 
	public String jifenProdurce7; //T+7 积分总发放 
}
