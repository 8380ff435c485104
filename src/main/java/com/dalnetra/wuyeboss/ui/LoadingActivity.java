/*
 * Splash screen that starts a silent login, then moves to the home flow on success or to the login
 * screen otherwise. A Timer thread ticks each second and, once tempTime passes 3, has startNext
 * navigate on the UI thread. A login broadcast restarts the timer with the result flag from a
 * count of 2, shortening the wait to about one second.
 */
package com.dalnetra.wuyeboss.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.dalnetra.wuyeboss.BaseActivity;
import com.dalnetra.wuyeboss.R;
import com.dalnetra.wuyeboss.constant.ConstantHelperUtil;
import com.dalnetra.wuyeboss.ui.others.ChooseCityActivity_;
import com.dalnetra.wuyeboss.util.LoginUtil;
import com.dalnetra.wuyeboss.util.RecevierUtil;

import java.util.Timer;
import java.util.TimerTask;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;

/**
 * 启动页
 */
@EActivity(R.layout.activity_loading)
public class LoadingActivity extends BaseActivity {

    private Timer timer;
    private int tempTime = 0;
    private Boolean isFirstStartUP ;

    @AfterViews
    void afterview() {
        setSwipeBackEnable(false);

        addBar();

        recevierUtil = new RecevierUtil(context, receiver,
                ConstantHelperUtil.Action.LOGIN_SUCCEED,
                ConstantHelperUtil.Action.LOGIN_FAILURE) ;

        startTimer(2);
        new LoginUtil(context).goLogin(false) ;
    }

    BroadcastReceiver receiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            if(!TextUtils.isEmpty(action)) {
                if (ConstantHelperUtil.Action.LOGIN_SUCCEED.equals(action)) {

                    goToNextActivity(1);

                } else {
                    goToNextActivity(2);
                }
            } else {
                goToNextActivity(2);
            }
        }
    };

    /**
     * The first tick runs at once, so from 0 the count reaches 4 about 3 seconds later and from 2
     * about 1 second later; every further tick calls startNext again until the timer is cancelled.
     */
    private void startTimer(final int flag) {
        timer = new Timer();
        TimerTask task = new TimerTask() {

            @Override
            public void run() {
                tempTime++;
                if (tempTime > 3) {
                    startNext(flag);
                }
            }
        };
        timer.schedule(task, 0, 1000);
    }


    /**
     * Cancelling first keeps the old timer from navigating with the stale flag.
     */
    void goToNextActivity(int flag) {
        if (timer != null) {
            timer.cancel();
        }

        tempTime = 2 ;
        startTimer(flag);
    }


    @UiThread
    void startNext(int flag) {
        // Ticks posted before timer.cancel() can still arrive; after finish(), isFinishing() is
        // true and they do nothing, so navigation happens once.
        if (!isFinishing()) {

            if (flag == 1) {
                // After a successful login, an empty stored mall id leads to the city chooser with
                // startHome("1"), otherwise straight to HomeActivity.
                String id = spUtil.getData(ConstantHelperUtil.UserInfoKey.MALL_ID, "").toString() ;

                if (TextUtils.isEmpty(id)) {
                    ChooseCityActivity_.intent(context).startHome("1").start();
                } else {
                    HomeActivity_.intent(context).start();
                }

                ToActivityAnim() ;
            } else {
                LoginActivity_.intent(context).start() ;
                ToActivityAnim(0);
            }

            timer.cancel();
            finish();
        }
    }

}
