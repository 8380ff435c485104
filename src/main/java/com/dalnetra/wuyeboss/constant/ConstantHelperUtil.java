/*
 * Holds process-wide static settings and string constants shared by the screens. These cover the
 * fallback mall id and name, a paging size, a table of server base addresses picked by
 * environmentCode, and cache file paths under external storage. Nested groups hold preference
 * keys, broadcast action names and relative request paths. The top-level fields are static but not
 * final, so any code may reassign them at run time and every later reader sees the new value. The
 * nested groups hold only final constants, which HomeActivity, LoadingActivity and LoginActivity
 * use to read preferences and to match broadcast actions.
 */
package com.dalnetra.wuyeboss.constant;

import android.os.Environment;

public class ConstantHelperUtil {

    /**
     * Fallback mall id and name; HomeActivity.setHeaderView passes them as the default arguments
     * of its MALL_ID and MALL_NAME preference lookups.
     */
    public static String mallId = "123";
    public static String mallName = "测试商城2";

    public static boolean isBinded = false;
    public static int PAGE_SIZE = 10;

    public static String RESULT = "result";
    public static String TYPE = "type";


    /**
     * Only 0 to URLS.length - 1 (here 0..2) are usable; the value 2 picks the third entry, and
     * indexing URLS with anything outside that range throws ArrayIndexOutOfBoundsException.
     */
    public static int environmentCode = 2; // index into URLS
    public static String[] URLS = {"https://10.1.156.211:19999", "https://10.1.156.246:19999", "https://api.mall-backend.example:19999"};

    /**
     * Evaluated once, when the class is first loaded, so these paths stay fixed for the process;
     * each one builds on the previous, ending in SD_CARD +
     * "/yungui/image/cache/loadingimage.jpeg".
     */
    public static String SD_CARD = Environment.getExternalStorageDirectory().getAbsolutePath();
    public static String SD_IMAGE_CACHE = SD_CARD + "/yungui/image/cache/";
    public static String LOADING_IMAGE_PATH = SD_IMAGE_CACHE + "loadingimage.jpeg";

    /**
     * Appends the extension without any check, so "shop/logo" becomes "shop/logo.webp"; a value
     * that already has an extension gets a second one.
     */
    public static String getUrlPic(String imgPic) {
        return imgPic + ".webp";
    }


    /**
     * Preference key names read back through getData, for example MALL_ID and MALL_NAME in
     * HomeActivity and USER_PHONE and USER_PWD in LoginActivity; renaming a key leaves data saved
     * under the old name unread.
     */
    public class UserInfoKey {

        public static final String FIRST_STARTUP = "firstStartup" ;
        public static final String USER_ID = "user_id" ;
        public static final String MALL_ID = "mall_id" ;
        public static final String MALL_NAME = "mall_name" ;
        public static final String SORT_VALUE = "sort_value" ;
        public static final String USER_INFO = "user_info" ;
        public static final String USER_PHONE = "user_phone" ;
        public static final String USER_PWD = "user_pwd" ;
        public static final String MALL_PHONE = "mall_phone" ;
        public static final String USER_TOKEN = "user_token" ;
        public static final String FEES_INFO = "fees_info" ;
        public static final String PAY_INFO = "pay_info" ;

    }

    /**
     * Broadcast action names that receivers compare by equality, so each value must stay distinct:
     * LOGIN_SUCCEED and LOGIN_FAILURE drive LoadingActivity and LoginActivity, and UPDATE_MALL
     * makes HomeActivity reload its header.
     */
    public class Action {

        public static final String LOGIN_SUCCEED = "login_succeed";
        public static final String LOGIN_FAILURE = "login_failure";
        public static final String REGISTER_SUCCEED = "register_succeed";
        public static final String UPDATE_BIND_PHONE_SUCCEED = "update_bind_phone_succeed";
        public static final String CLOSE_PAY = "close_pay";
        public static final String WX_PAY = "weixin_pay";

        public static final String UPDATE_LIST = "update_list";
        public static final String REFRESH_MAIN = "refresh_main";
        public static final String SET_PWD_UCCEED = "set_pwd_ucceed";

        public static final String DOWNLOAD_IMG = "DOWNLOAD_IMG";
        public static final String UPDATE_MALL = "update_mall";

    }


    /**
     * Request paths relative to the server root, each starting with a slash; URL_INTEGRAL_MALL
     * ends in "?" so a query string can follow directly, and the app and web agreement constants
     * name the same page.
     */
    public static class RequestURL {

        public static final String LOGIN = "/sys/user/login.json" ; // 用户接口
        public static final String MALL_LIST = "/sys/user/userCpListByUserId.json" ; // 用户信息接口-所有mall

        public final static String URL_APP_AGREEMENT =  "/html/agreement.html" ; // app协议
        public final static String URL_MY_COUPONS =  "/coupon/myCoupons.htm" ; // 优惠券
        public final static String URL_MY_CASH_COUPONS =  "/coupon/myCashCoupons.htm" ; // 现金劵
        public static final String URL_MY_ATTENTION = "/commercialtenant/myAttention.htm" ;// 关注
        public final static String URL_WEB_AGREEMENT =  "/html/agreement.html" ; // Web协议
        public static final String URL_INTEGRAL_MALL = "/mobile/jifen/index.htm?" ; // 积分启动页

        public static final String URL_INTEGRAL_AGREEMENT = "/html/chengbei.html" ; // 会员成长规则
        public static final String URL_INTEGRAL_MEMBER = "/html/member-rights.html" ; // 会员权益

        public static final String DATA_HOMEPAGE = "/report/Report/QueryAPPHomeReport.json" ; // 今日新增,昨日统计
        public static final String TERDAY_PEOPLE = "/report/Report/UserVolume.json" ; //昨日人流量
        public static final String TERDAY_INTEGRALNUM = "/report/jifen/queryJifenReport.json" ; //昨日互动数量
        public static final String TERDAY_REGIST = "/report/Report/UserRegist.json" ; //昨日注册会员数量
        public static final String TERDAY_PARK = "/report/parking/queryParkingReport.json" ; //昨日停车数量
        public static final String TERDAY_CUSTREPORT = "/report/AddCustReport/queryAddCustReport.json" ; //js显示的今日新增列表
        public static final String TERDAY_CUSTREPORT_ONPAGE = "/report/AddCustReport/queryAddCustReportByPage.json" ; //js显示的今日新增列表(分页)
        public static final String TERDAY_COUPONREPORT = "/report/Report/queryVerificationCouponReport.json" ; //核销详情

        public static final String SHOP_REPORT = "/report/Report/ShopReport.json" ; // 铺位查询

        public static final String COUPON = "/coupon/CouponCash/QueryCouponCashTemplate.json" ; // 发现优惠券
        public static final String COUPON_LIST = "/coupon/CouponCash/QueryCouponCash.json" ; // 现金券列表
        public static final String COUPON_INFO = "/coupon/CouponCash/QueryCouponCashDetail.json" ;// 扫描名片查券
        public static final String COUPON_VALID = "/coupon/CouponCash/UpdateCouponStatus.json" ;// 核销现金券
        public static final String COUPON_ID = "/coupon/CouponCash/QueryUserRole.json" ;// 记录现金券推券人员ID

        public static final String ACTIVE_LIST = "/activity/activity/QueryActivityBaseEnrollList.json" ;// 活动列表
        public static final String ACTIVE_VALID = "/activity/activity/CheckValidCode.json" ;// 验证报名活动码
        public static final String ACTIVE_CODE_VALID = "/activity/activity/UpdateValidCodeStatus.json" ;// 活动报名核销
        public static final String ACTIVE_USER_LIST = "/activity/activity/QueryEnrollCustList.json" ;// 活动报名数据
        public static final String ACTIVE_USER_INFO = "/activity/activity/QueryEnrollDetail.json" ;// 用户报名详情

        public static final String ACTIVITY_BASEURL = "/activity/activityDetail.htm" ;// activity_detail接口

    }

}
