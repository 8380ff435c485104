/*
 * Caches the logged-in user, which is stored as JSON under the key "user_info" in the "user_info"
 * preferences. getUserInfo parses the stored JSON only on first use and returns null if nothing is
 * saved. After that it does not read the preferences again, so changes should go through
 * saveUserInfo, which writes the JSON and replaces the cache (an empty string sets it to null).
 */
package com.dalnetra.wuyeboss.Model;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.dalnetra.mall.lib.common.CommonFunction;

import java.util.List;

public class UserInfo {
	private static UserInfo userInfo;
	public String cpId;
	public String cpName;
	public String userId;
	public String userRole;
	//提交当前版本模块编号
	public List<moduleDtoModel> moduleDtoList;
	
	public static UserInfo getUserInfo(Context context){
		if(userInfo==null){
			String userJson= (String) CommonFunction.initSharedPreferences(context,"user_info").getData("user_info", "");
			if(!CommonFunction.isEmpty(userJson)){
				userInfo=JSON.parseObject(userJson, UserInfo.class);
			}
		}
		return userInfo;
		
	}
	public static void saveUserInfo(Context context,String userJson){
		CommonFunction.initSharedPreferences(context,"user_info").saveData("user_info", userJson);
		if(!TextUtils.isEmpty(userJson))
			userInfo=JSON.parseObject(userJson, UserInfo.class);
		else
			userInfo=null;
	}
	
}
