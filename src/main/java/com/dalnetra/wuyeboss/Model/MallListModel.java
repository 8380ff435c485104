/*
 * Holds an id and a cpName, both stored as strings.
 */
package com.dalnetra.wuyeboss.Model;

/**
 * 当前用户选择的商圈模型
 */
public class MallListModel {
	public String id;
	public String cpName;
}
