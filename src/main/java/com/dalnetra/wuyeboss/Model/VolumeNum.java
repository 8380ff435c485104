package com.dalnetra.wuyeboss.Model;

//购卷核卷统计
public class VolumeNum {
	/**
	 * Buy and verification counts for the 1, 7 and 14 day windows.
	 */
	public String buyCount1; //T+1 购卷数量 
	public String buyCount14; //T+14 购卷数量 
	public String buyCount7; //T+7 购卷数量 
	public String verificationCount1; //T+1 核卷数量 
	public String verificationCount14; //T+14 核卷数量 
	public String verificationCount7; //T+7 核卷数量 
}
