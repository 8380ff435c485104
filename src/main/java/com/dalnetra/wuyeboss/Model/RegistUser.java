/*
 * Groups appList and urList of RegistList entries with a maxRegNum string.
 */
package com.dalnetra.wuyeboss.Model;

import java.util.List;

//注册用户
public class RegistUser {
	public List<RegistList> appList; 
	public String maxRegNum; 
	public List<RegistList> urList; 
}
