/*
 * Holds one moduleCode string; UserInfo keeps a list of these.
 */
package com.dalnetra.wuyeboss.Model;

public class moduleDtoModel {
	public String moduleCode;//模块编码
}
