/*
 * Application class that keeps a static instance, a static list of open activities (filled by
 * BaseActivity) and the server URLs chosen from an environment code.
 */
package com.dalnetra.wuyeboss;

import android.app.Activity;
import android.app.Application;

import com.dalnetra.mall.lib.common.ConstantUtil;
import com.dalnetra.wuyeboss.constant.ConstantHelperUtil;
import com.dalnetra.wuyeboss.ui.HomeActivity_;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.EApplication;

@EApplication
public class BaseApplication  extends Application{

    private static BaseApplication context;
    /**
     * Filled and emptied by BaseActivity's onCreate and onDestroy.
     */
    public static List<Activity> activitys = new ArrayList<Activity>();

    public static BaseApplication getApplication() {
        return context;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        try {
            // Loads AsyncTask's class on the main thread so that its static setup takes place
            // there.
            Class.forName("android.os.AsyncTask");
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }
    
	@AfterInject
	void initConfig() {
		// Runs after injection; until then getApplication returns null.
		context = this;
		// URL and BASE_URL both take the same URLS entry selected by environmentCode.
		ConstantUtil.URL = ConstantHelperUtil.URLS[ConstantHelperUtil.environmentCode];
		ConstantUtil.BASE_URL = ConstantHelperUtil.URLS[ConstantHelperUtil.environmentCode];
		ConstantHelperUtil.isBinded = false;
	}


    // 退出应用程序
    public static void exitApp() {
        if (activitys != null) {
            for (Activity ac : activitys) {
                ac.finish();
            }
            // The process ends here, so the list is not cleared.
            System.exit(-1);
        }
    }
    
    //关闭所有Activity
    public static void closeActivitys(){
        if (activitys != null) {
            for (Activity ac : activitys) {
            	ac.finish();
            }
            activitys.clear();
        }
    }
    
    
    //关闭除主页外的所有Activity
 		public static void goHome(){
 	        if (activitys != null) {
 	            for (Activity ac : activitys) {
 	            	if(!(ac instanceof HomeActivity_))	     	//判断当前栈中除过主页，其他的全部关闭
 	            		ac.finish();
 	            }
 	            // The whole list is cleared, including the home activity, which stays open.
 	            activitys.clear();
 	        }
 	    }
    

}
