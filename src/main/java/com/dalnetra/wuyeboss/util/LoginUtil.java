/*
 * Logs a user in by posting a phone number and password to the login endpoint through
 * RequestTaskManager. The credentials are either passed in or read from the "user_info"
 * preferences and decrypted first. On success, the user ID, phone and encrypted password are
 * saved, the mall ID and name are saved only if none is stored yet, the UserInfo JSON is stored,
 * and "login_succeed" is broadcast locally. On failure, "login_failure" is broadcast with the
 * extra text. The goLogin return value only says whether a request was sent, so callers learn the
 * outcome from these broadcasts.
 */
package com.dalnetra.wuyeboss.util;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.dalnetra.mall.lib.common.CommonFunction;
import com.dalnetra.mall.lib.common.CryptUtil;
import com.dalnetra.mall.lib.common.SharedPreferenceUtil;
import com.dalnetra.mall.lib.net.RequestTaskManager;
import com.dalnetra.wuyeboss.Model.UserInfo;

import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;

public class LoginUtil {
    Context context;
    SharedPreferenceUtil spUtil;
    RequestTaskManager manager;
    public LoginUtil(Context context) {
        this.context = context;
        manager=new RequestTaskManager();
        spUtil= CommonFunction.initSharedPreferences(context, "user_info");
    }
    /**
     * Returns false and sends nothing when either value is empty, in which case no broadcast
     * follows.
     */
    public boolean goLogin(String custPhone,String custPassword,boolean isRequest){
        boolean has = false;
        if (!TextUtils.isEmpty(custPhone)&&!TextUtils.isEmpty(custPassword)) {
            has =true;
            request(custPhone,custPassword,isRequest);
        }
        return has;
    }
    public boolean goLogin(boolean isRequest){
        boolean has = false;
        // Preferences are read again here so that values saved since construction are picked up.
        spUtil= CommonFunction.initSharedPreferences(context, "user_info");
        String custPhone = spUtil.getData("user_phone","").toString();
        String custPassword = spUtil.getData("user_pwd","").toString();
        if (!TextUtils.isEmpty(custPhone)&&!TextUtils.isEmpty(custPassword)) {
            has =true;
            // The stored password was encrypted with the phone number passed in onSuccess, so the
            // same phone is needed here to decrypt it.
            custPassword = CryptUtil.enOrDecrypt(context,custPassword,custPhone, Cipher.DECRYPT_MODE);
            request(custPhone,custPassword,isRequest);
        }
        return has;
    }
    void request(final String custPhone, final String custPassword, final boolean isRequest){
        Map<String, Object> request=new HashMap<>();
        request.put("userName",custPhone);
        request.put("passWord",custPassword);
        manager.requestDataByPost(context, isRequest, "/sys/user/login.json", "login_tag", request, new MyRequestHandler() {
            @Override
            public void onSuccess(Object result, String tag) {
                // An empty result saves nothing and sends no broadcast, so listeners get neither
                // success nor failure.
                if (!CommonFunction.isEmpty(result)) {
                    UserInfo user = JSON.parseObject(result.toString(), UserInfo.class);

                    spUtil.saveData("user_id",user.userId);
                    spUtil.saveData("user_phone", custPhone);
                    // The password is stored encrypted with the phone it was saved under, which is
                    // what lets goLogin(boolean) decrypt it later.
                    spUtil.saveData("user_pwd",CryptUtil.enOrDecrypt(context,custPassword,custPhone,Cipher.ENCRYPT_MODE));
                    // An existing mall_id is left alone, so a mall chosen earlier survives a later
                    // login.
                    if (TextUtils.isEmpty(spUtil.getData("mall_id","").toString())) {
                        spUtil.saveData("mall_id",user.cpId);
                        spUtil.saveData("mall_name",user.cpName);
                    }
                    UserInfo.saveUserInfo(context,JSON.toJSONString(user));
                    RecevierUtil.sendBoastReceiver(context, "login_succeed", null);
                }
            }

            @Override
            public void onFailure(Object result, String tag, String extra) {
                // The extra text becomes the broadcast payload, which receivers read with
                // RecevierUtil.getRecevier.
                RecevierUtil.sendBoastReceiver(context, "login_failure", extra);
            }
        });

    }

}
