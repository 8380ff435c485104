/*
 * Static helpers that read device and network facts through Android system services: a derived
 * device ID, screen width and resolution, a local IP address, the SIM operator name and the
 * connection type. getTel masks part of a string with asterisks. getMap builds a small map holding
 * the device ID and a platform flag the first time it is called, keeps it in a static field and
 * returns that same map to every caller. Most methods take a Context only to reach system
 * services, and the singleton instance holds no state.
 */
package com.dalnetra.wuyeboss.util;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.dalnetra.mall.lib.common.CommonFunction;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class DeviceInfoUtil {

    /**
     * Created on the first call to getDeviceInfoUtil; it carries no fields, so the static methods
     * can be used without it.
     */
    private static DeviceInfoUtil instance;
    /**
     * Shared by every caller of getMap, so any entry a caller adds or removes is seen by all later
     * callers.
     */
    private static Map<String, Object> map = new HashMap<String, Object>();

    private DeviceInfoUtil() {

    }

    public static DeviceInfoUtil getDeviceInfoUtil() {

        if (instance == null) {
            instance = new DeviceInfoUtil();
        }
        return instance;
    }

    public static Map<String, Object> getMap(Context context) {
        // The map is filled only while it is empty, so after the first call the cached device ID
        // is returned without reading the telephony service again.
        if(map==null||map.size()==0){
            map.put("deviceid", getDeviceId(context));
            map.put("isAndroid", "1");
        }
        return map;
    }

    public static String getDeviceId(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

        String tmDevice, tmSerial, androidId;
        // Concatenating with "" turns a null result into the text "null", so the hashCode calls
        // below never see null.
        tmDevice = "" + tm.getDeviceId();
        tmSerial = "" + tm.getSimSerialNumber();

        androidId = "" + Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);

        // The high 64 bits come from the Android ID hash, and the low 64 bits combine the device
        // ID hash shifted left 32 with the SIM serial hash, so the same three inputs always give
        // the same UUID.
        UUID deviceUuid = new UUID(androidId.hashCode(), ((long) tmDevice.hashCode() << 32) | tmSerial.hashCode());
        return deviceUuid.toString();
    }

    /**
     * 获取手机屏幕分辨率（宽）
     *
     * @param activity
     * @return int 手机分辨率（宽）
     */
    public static int getWidth(Activity activity) {
        // Returns 0 when no activity is given.
        int width = 0;
        if (activity != null) {
            WindowManager wm = activity.getWindowManager();
            Display display = wm.getDefaultDisplay();
            width = display.getWidth();
        }
        return width;
    }
    /**
     * Example: text "13812345678", startPos 3 and length 4 give "138" + "****" + "5678" =
     * "138****5678". An empty text, or one shorter than startPos + length, gives an empty string.
     */
    public static String getTel(String text,int startPos,int length) {
        StringBuilder builder = new StringBuilder();
        if(CommonFunction.isEmpty(text)){
            return builder.toString();
        }
        if(text.length()<(startPos+length)){
            return builder.toString();
        }
        String prefix = text.substring(0, startPos);
        String suffix = text.substring(startPos + length);
        builder.append(prefix);
        for (int i = 0; i < length; i++) {
            builder.append("*");
        }
        builder.append(suffix);
        return builder.toString();
    }


    public static String getScreenResolution(Context context){
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getMetrics(dm);
        // Height comes before width in the returned text.
        return dm.heightPixels+"x"+dm.widthPixels;

    }

    public static String getLocalIpAddress(Context context) {
        String hostAddress = null;
        try {
            // Every interface is scanned, and the last non-loopback address found wins; a
            // SocketException leaves the result null.
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements();) {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements();) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress()) {
                        hostAddress = inetAddress.getHostAddress();
                    }
                }
            }
        } catch (SocketException ex) {

        }
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        // The Wi-Fi address arrives as an int with the first octet in the lowest byte, which
        // intToIp unpacks in that order.
        int ipAddress = wifiInfo.getIpAddress();
        String ip = intToIp(ipAddress);
        // When the Wi-Fi address reads as all zeros, the interface scan result is used instead,
        // and that result can be null.
        if (ip.equals("0.0.0.0")) {
            ip = hostAddress;
        }
        return ip;
    }

    private static String intToIp(int i){
        return ((i)&0xff)+"."+((i>>8)&0xff)+"."+((i>>16)&0xff)+"."+(i>>24&0xff);

    }

    public static String getSimInfo(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Only the operator codes listed below map to a name; any other code, or null, returns
        // null.
        String IMSI = telephonyManager.getSimOperator();
        String simInfo = null;
        if (IMSI != null) {
            if (IMSI.equals("46000") || IMSI.equals("46002") || IMSI.equals("46007")) {
                simInfo = "中国移动";
            } else if (IMSI.equals("46001")) {
                simInfo = "中国联通";
            } else if (IMSI.equals("46003")) {
                simInfo = "中国电信";
            }
        }
        return simInfo;
    }
    public static String getNetworkInfo(Context context){
        String type ="";
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // No active network gives 未知. Any connection type other than Wi-Fi or mobile, and any
        // mobile subtype not listed, returns an empty string.
        if (info==null) {
            type = "未知";
        }else {
            if (info.getType()== ConnectivityManager.TYPE_WIFI) {
                type = "WIFI";
            }else if (info.getType()==ConnectivityManager.TYPE_MOBILE) {
                int subType = info.getSubtype();
                if (subType == TelephonyManager.NETWORK_TYPE_CDMA || subType == TelephonyManager.NETWORK_TYPE_GPRS
                        || subType == TelephonyManager.NETWORK_TYPE_EDGE) {
                    type = "2G";
                } else if (subType == TelephonyManager.NETWORK_TYPE_UMTS || subType == TelephonyManager.NETWORK_TYPE_HSDPA
                        || subType == TelephonyManager.NETWORK_TYPE_EVDO_A || subType == TelephonyManager.NETWORK_TYPE_EVDO_0
                        || subType == TelephonyManager.NETWORK_TYPE_EVDO_B) {
                    type = "3G";
                } else if(subType == TelephonyManager.NETWORK_TYPE_LTE){
                    type = "4G";
                }
            }
        }
        return  type;

    }
}
