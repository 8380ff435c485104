/*
 * Main screen that shows up to three feature tabs according to the module codes in the stored
 * user's module list, and opens the matching screen when a tab is tapped. afterview loads the
 * header and user before laying out the tabs, because isGo reads the user field and also toggles
 * the notice and content views. The mall title is reloaded on an UPDATE_MALL broadcast and when
 * the city chooser started with request code 1 returns. Taps are debounced, and back exits only on
 * a second press within two seconds.
 */
package com.dalnetra.wuyeboss.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.update.UmengUpdateAgent;
import com.dalnetra.mall.lib.common.DisplayUtil;
import com.dalnetra.wuyeboss.BaseActivity;
import com.dalnetra.wuyeboss.BaseApplication;
import com.dalnetra.wuyeboss.Model.UserInfo;
import com.dalnetra.wuyeboss.R;
import com.dalnetra.wuyeboss.constant.ConstantHelperUtil;
import com.dalnetra.wuyeboss.ui.cashvolume.CashVolumeActivity_;
import com.dalnetra.wuyeboss.ui.data.DataListActivity_;
import com.dalnetra.wuyeboss.ui.others.ChooseCityActivity_;
import com.dalnetra.wuyeboss.ui.others.SettingActivity_;
import com.dalnetra.wuyeboss.ui.validation.ValidationActivity_;
import com.dalnetra.wuyeboss.util.DeviceInfoUtil;
import com.dalnetra.wuyeboss.util.RecevierUtil;

import java.util.Calendar;
import java.util.Timer;
import java.util.TimerTask;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * 主页
 */
@EActivity(R.layout.activity_home)
public class HomeActivity extends BaseActivity {

    @ViewById(R.id.main_tab1)
    LinearLayout tab1 ;
    @ViewById(R.id.main_tab2)
    LinearLayout tab2 ;
    @ViewById(R.id.main_tab3)
    LinearLayout tab3 ;
    @ViewById(R.id.main_view1)
    View v1 ;
    @ViewById(R.id.main_view2)
    View v2 ;

    @ViewById(R.id.home_notice)
    View notice ;
    @ViewById(R.id.home_view1)
    View view1 ;

    /**
     * Stored user whose moduleDtoList decides the tabs; reloaded by setHeaderView and again before
     * each navigation.
     */
    UserInfo user;

    @AfterViews
    void afterview() {
        setSwipeBackEnable(false);

        addBar();

        // Both start hidden; the first isGo call in addViewTab reveals the notice when the user
        // has no modules, the content view otherwise.
        notice.setVisibility(View.INVISIBLE);
        view1.setVisibility(View.INVISIBLE);

        // Must run before addViewTab, since it loads user and addViewTab builds the tabs from it.
        setHeaderView();

        // Half the width left after 50 dp: with a 1080 px screen and 50 dp at 150 px, (1080 - 150)
        // / 2 = 465 is passed as the third argument for both views.
        setViewSize(v1, 0, (DeviceInfoUtil.getWidth(context) - DisplayUtil.dip2px(context, 50)) / 2);
        setViewSize(v2, 0, (DeviceInfoUtil.getWidth(context) - DisplayUtil.dip2px(context, 50)) / 2);

        addViewTab();

        recevierUtil = new RecevierUtil(context, receiver, ConstantHelperUtil.Action.UPDATE_MALL);

        UmengUpdateAgent.update(context);
    }

    void setHeaderView() {
        String id = util.getData(ConstantHelperUtil.UserInfoKey.MALL_ID, ConstantHelperUtil.mallId).toString() ;
        String name = util.getData(ConstantHelperUtil.UserInfoKey.MALL_NAME, ConstantHelperUtil.mallName  ).toString() ;

        imgBack.setImageResource(R.drawable.ic_main_setting);
        imgBack.setVisibility(View.VISIBLE);
        rlHeader.setBackgroundColor(getResources().getColor(R.color.white));
        View view = findViewById(R.id.rl_view) ;
        view.setBackgroundResource(R.drawable.item_click);
        setBottomLineVisible(true);
        setTitle(name, true);

        user = UserInfo.getUserInfo(context) ;
    }

    BroadcastReceiver receiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            if (TextUtils.equals(ConstantHelperUtil.Action.UPDATE_MALL, action)) {
                setHeaderView() ;
            }
        }
    };


    /**
     * Static, so it is shared by every instance and outlives recreation of the screen; true only
     * in the two seconds after a first back press.
     */
    private static Boolean isExit = false;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitBy2Click(); // 调用双击退出函数
        }
        return false;
    }

    /**
     * 双击退出函数
     */
    private void exitBy2Click() {
        Timer tExit;
        // First press sets the flag, shows the hint and schedules a one-shot timer that clears the
        // flag after 2000 ms and cancels itself; a press while the flag is still true calls
        // BaseApplication.exitApp.
        if (!isExit) {
            isExit = true;
            Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
            tExit = new Timer();
            tExit.schedule(new TimerTask() {
                @Override
                public void run() {
                    isExit = false; // 取消退出
                    tExit.cancel();
                }
            }, 2000); // 如果2秒钟内没有按下返回键，则启动定时器取消掉刚才执行的任务

        } else {
            BaseApplication.exitApp();
        }
    }

    /**
     * A tap less than 600 ms after the last accepted one is dropped: taps at 1000 ms and 1400 ms
     * open one screen, and a tap at 1700 ms is accepted again.
     */
    public final int MIN_CLICK_DELAY_TIME = 600;
    private long lastClickTime = 0;

    @Click({R.id.main_tab1, R.id.main_tab3,R.id.main_tab2, R.id.iv_back, R.id.ll_title, R.id.ll_my_integral, R.id.ll_my_push})
    void click(View v) {
        long currentTime = Calendar.getInstance().getTimeInMillis();
        if (currentTime - lastClickTime > MIN_CLICK_DELAY_TIME) {
            lastClickTime = currentTime;
            ToActivity(v);
        }
    }

    /**
     * Each tab opens the module addViewTab placed on it: tab1 takes the first granted module in
     * the order asa, asb, asc; tab2 holds asb when asa is also granted, otherwise asc; tab3 holds
     * only asc.
     */
    void ToActivity(View v) {

        user = UserInfo.getUserInfo(context);

        switch (v.getId()) {

            case R.id.main_tab1:
                if (isGo("asa")) {
                    CashVolumeActivity_.intent(context).start();
                } else if (isGo("asb")) {
                    ValidationActivity_.intent(context).start();
                } else if (isGo("asc")) {
                    DataListActivity_.intent(context).start();
                }

                ToActivityAnim() ;
                break ;

            case R.id.main_tab2:

                if (isGo("asa") && isGo("asb")){
                    ValidationActivity_.intent(context).start();
                } else if (isGo("asc")) {
                    DataListActivity_.intent(context).start();
                }


                ToActivityAnim() ;
                break ;

            case R.id.main_tab3:
                if (isGo("asc")) {
                    DataListActivity_.intent(context).start();
                }


                ToActivityAnim() ;
                break ;

            case R.id.iv_back:

                SettingActivity_.intent(context).start();
                ToActivityAnim(0);
                break;

            case R.id.ll_title:
                // Request code 1 is matched in onActivityResult, which reloads the header with the
                // chosen mall.
                ChooseCityActivity_.intent(context).startForResult(1);
                ToActivityAnim(0);
                break;
        }
    }

    /**
     * True when some module's moduleCode equals id (TextUtils.equals, so a null code just fails to
     * match). Each call also resets the two views: no user or an empty list shows the notice,
     * otherwise the content view, whatever id is asked.
     */
    public boolean isGo(String id) {
        if (user != null && user.moduleDtoList != null && user.moduleDtoList.size() > 0) {

            notice.setVisibility(View.INVISIBLE);
            view1.setVisibility(View.VISIBLE);

            for (int i = 0; i < user.moduleDtoList.size(); i++) {
                if (TextUtils.equals(id, user.moduleDtoList.get(i).moduleCode)) {
                    return true;
                }
            }
        } else {

            notice.setVisibility(View.VISIBLE);
            view1.setVisibility(View.INVISIBLE);
        }

        return false ;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 1) {
            setHeaderView();
        }
    }

    /**
     * Fills tabs from the left without gaps: with only asb and asc, the activity item goes in tab1
     * and the report item in tab2; tab3 and main_view2 are used only when all three modules are
     * granted. tab2 starts hidden and is shown, with a new background, only when it gets an item.
     */
    void addViewTab() {
        findViewById(R.id.main_view2).setVisibility(View.INVISIBLE);
        findViewById(R.id.home_tab2).setBackgroundColor(getResources().getColor(R.color.bg_f4));

        tab2.setVisibility(View.INVISIBLE);

        if (isGo("asa")) {
            addViewTabItem(tab1, R.drawable.ic_home_xjqhx, "现金券核销", "#f29700");
        }
        if (isGo("asb")) {
            if (isGo("asa")) {
                addViewTabItem(tab2, R.drawable.ic_home_menoy, "报名活动验证", "#54c3f0");
                tab2.setVisibility(View.VISIBLE);
                findViewById(R.id.home_tab2).setBackgroundColor(getResources().getColor(R.color.bg_gray));
            } else {
                addViewTabItem(tab1, R.drawable.ic_home_menoy, "报名活动验证", "#54c3f0");
            }
        }

        if (isGo("asc")) {
            if (isGo("asa") && isGo("asb")) {
                addViewTabItem(tab3, R.drawable.ic_home_data, "数据报表", "#abcc01");

                findViewById(R.id.main_view2).setVisibility(View.VISIBLE);
            } else if(isGo("asa")){
                addViewTabItem(tab2, R.drawable.ic_home_data, "数据报表", "#abcc01");
                tab2.setVisibility(View.VISIBLE);
                findViewById(R.id.home_tab2).setBackgroundColor(getResources().getColor(R.color.bg_gray));
            }
            else if(isGo("asb")){
                addViewTabItem(tab2, R.drawable.ic_home_data, "数据报表", "#abcc01");
                tab2.setVisibility(View.VISIBLE);
                findViewById(R.id.home_tab2).setBackgroundColor(getResources().getColor(R.color.bg_gray));
            }
            else {
                addViewTabItem(tab1, R.drawable.ic_home_data, "数据报表", "#abcc01");
            }

        }
    }

    /**
     * Inflates one item with the given icon, title and colour and appends it; the colour must be a
     * string Color.parseColor accepts, such as "#f29700", or it throws IllegalArgumentException.
     */
    void addViewTabItem(LinearLayout lin , int drawable , String name , String color) {

        View v = View.inflate(context, R.layout.item_home, null);
        ImageView img = (ImageView) v.findViewById(R.id.ih_img);
        TextView title = (TextView) v.findViewById(R.id.ih_title);

        img.setImageResource(drawable);
        title.setText(name);
        title.setTextColor(Color.parseColor(color));

        lin.addView(v);
    }

}
