package com.evlarix.xbox.dynamic.utils;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;

import com.evlarix.xbox.sdk.utils.MiitHelper;
import com.evlarix.xbox.sdk.utils.Utils;

import java.io.File;
import java.io.FileFilter;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.net.NetworkInterface;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * Static helpers for device, app and network details. Most read from Utils.getContext(). Many
 * catch failures and return "" instead of throwing.
 */
public class DeviceUtils {
    public static final String logTag = ":::[" + DeviceUtils.class.getSimpleName() + "]";

    /**
     * Generates a random UUID once and stores it as "device_uuid" in the private "device_info"
     * preferences. Later calls and restarts return the same value until app data is cleared. Two
     * first calls racing on different threads can each generate a value.
     */
    public static String getDeviceUuid() {
        // 持久化保证UUID始终一致
        SharedPreferences sp = Utils.getContext().getSharedPreferences("device_info", Context.MODE_PRIVATE);
        // The "" default marks a UUID that has not been generated yet.
        String uuid = sp.getString("device_uuid", "");
        if (uuid.isEmpty()) {
            uuid = UUID.randomUUID().toString();
            sp.edit().putString("device_uuid", uuid).apply();
            Log.i("DeviceUtils", "生成UUID兜底: " + uuid);
        }
        return uuid;
    }

    @SuppressLint("HardwareIds")
    public static String getAdid() {
        // Falls back to getDeviceUuid() when ANDROID_ID is null, empty, all zeros with dashes
        // ignored, equal to the value checked below, or when reading it throws.
        try {
            String androidId = Settings.Secure.getString(Utils.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
            // 极端场景校验
            if (androidId == null || androidId.isEmpty() ||
                    androidId.replace("-", "").matches("^0+$") ||
                    androidId.equals("00000000-0000-0000-0000-000000000000")) {
                // 返回持久化的UUID兜底
                return getDeviceUuid();
            }
            // This one fixed value is treated like a missing id and replaced by the stored UUID.
            if (androidId.equals("9774d56d682e549c")) {
                return getDeviceUuid();
            }
            return androidId;
        } catch (Exception e) {
            return getDeviceUuid();
        }
    }

    /**
     * 获取OAID
     */
    public static String getOaid() {
        // A null from MiitHelper is mapped to "", so this method never returns null.
        final String oaid =  MiitHelper.Companion.getOaid();
        if(oaid == null){
            return "";
        }
        return oaid;
    }

    //安卓版本
    public static String getAndroidVersion() {

        String androidVersion = Build.VERSION.RELEASE;
        return androidVersion;

    }

    /**
     * 获取应用程序版本号
     */
    public static long getAppVersionCode() {

        // Stays 0 when the package lookup fails.
        long appVersionCode = 0;

        try {

            PackageInfo packageInfo = Utils.getContext().getApplicationContext().getPackageManager().getPackageInfo(Utils.getContext().getPackageName(), 0);

            //版本号变更安卓API要求
            if (Build.VERSION.SDK_INT >= 28) {

                // getLongVersionCode() exists from API 28 and includes versionCodeMajor in the
                // upper bits. Older releases only offer the int versionCode.
                appVersionCode = packageInfo.getLongVersionCode();

            } else {

                appVersionCode = packageInfo.versionCode;

            }

        } catch (PackageManager.NameNotFoundException e) {

            e.printStackTrace();

        }

        return appVersionCode;
    }

    public static String getAppVersionName() {

        // Stays "" when the lookup fails. versionName itself can be null when the manifest sets
        // none.
        String appVersionName = "";

        try {

            PackageInfo packageInfo = Utils.getContext().getApplicationContext().getPackageManager().getPackageInfo(Utils.getContext().getPackageName(), 0);

            appVersionName = packageInfo.versionName;

        } catch (PackageManager.NameNotFoundException e) {

            e.printStackTrace();

        }

        return appVersionName;
    }

    /**
     * Same as getAppVersionName(), but looks up the given Application instead of
     * Utils.getContext().
     */
    public static String getAppVersionName(Application context) {

        String appVersionName = "";

        try {

            PackageInfo packageInfo = context.getApplicationContext().getPackageManager().getPackageInfo(context.getPackageName(), 0);

            appVersionName = packageInfo.versionName;

        } catch (PackageManager.NameNotFoundException e) {

            e.printStackTrace();

        }

        return appVersionName;
    }

    //拿厂商名
    public static String getDeviceManufacturer() {

        return Build.MANUFACTURER;

    }

    //品牌名
    public static String getDeviceBrand() {

        return Build.BRAND;

    }

    //产品名
    public static String getDeviceProduct() {

        return Build.PRODUCT;

    }

    //拿手机型号
    public static String getModel() {

        try {

            String model = Build.MODEL;
            // The model is returned URL-encoded, so "Pixel 7" becomes "Pixel+7". UTF-8 is required
            // on every Java platform, so the "" fallback is not expected.
            return URLEncoder.encode(model, "UTF-8");

        } catch (UnsupportedEncodingException e) {

            e.printStackTrace();

        }

        return "";
    }


    public static String getDeviceHardware() {

        String hardware = Build.HARDWARE;
        return hardware;

    }

    public static String getDeviceCPU() {

        // Build.CPU_ABI is deprecated and reports only the primary ABI.
        String cpu = Build.CPU_ABI;
        return cpu;

    }

    public static String getDeviceId() {

        // Build.ID is the build label, not a per-device identifier.
        String id = Build.ID;
        return id;

    }

    public static String getDeviceDefaultLanguage() {

        String language = Locale.getDefault().getLanguage();
        return language;

    }


    /**
     * Returns "" instead of null, including when the call throws. Uses getDeviceId() below API 26
     * and getImei() from API 26.
     */
    @SuppressLint({"HardwareIds", "MissingPermission"})
    public static String getIMEI() {

        String ids = "";

        try {

            TelephonyManager tm = (TelephonyManager) Utils.getContext().getSystemService(Context.TELEPHONY_SERVICE);

            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {

                ids = tm != null ? tm.getDeviceId() : "";

            } else {

                ids = tm != null ? tm.getImei() : "";

            }

            if (ids == null) {

                ids = "";

            }

        } catch (Error | Exception e) {

        }

        return ids;

    }


    @SuppressLint({"HardwareIds", "MissingPermission"})
    public static String getIMEI2() {

        // Always returns "" below API 26. From API 26 it asks for index 1, which is the second
        // slot because slots count from 0.
        String ids = "";

        try {

            TelephonyManager tm = (TelephonyManager) Utils.getContext().getSystemService(Context.TELEPHONY_SERVICE);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

                ids = tm != null ? tm.getImei(1) : "";

                if (ids == null) {

                    ids = "";

                }
            }

        } catch (Error | Exception e) {

        }

        return ids;

    }

    @SuppressLint("MissingPermission")
    public static String getMEID() {

        // Always returns "" below API 26, and "" on null or failure.
        String ids = "";

        try {

            TelephonyManager tm = (TelephonyManager) Utils.getContext().getSystemService(Context.TELEPHONY_SERVICE);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

                ids = tm != null ? tm.getMeid() : "";

                if (ids == null) {

                    ids = "";

                }
            }

        } catch (Error | Exception e) {

        }

        return ids;

    }


    @SuppressLint({"HardwareIds", "MissingPermission"})
    public static String getImeiForDeviceId(int slotId) {
        // Unlike getIMEI(), a null from getDeviceId(slotId) is returned as null. Catching Error
        // also covers a NoSuchMethodError where getDeviceId(int) is absent, since it exists only
        // from API 23.
        String result = "";
        try {
            TelephonyManager tm = (TelephonyManager) Utils.getContext().getSystemService(Context.TELEPHONY_SERVICE);

            if (tm != null) {
                result = tm.getDeviceId(slotId);
            }
        } catch (Error | Exception e) {

        }
        return result;
    }


    /**
     * 拨号SIM卡 1卡 2卡
     */

    @SuppressLint("HardwareIds")
    public static String getImeiForSlotId(int id) {
        // Looks up getImei(int) by reflection. A missing method or an exception thrown inside it
        // leaves "". A null result is returned as null.
        String imeiId = "";
        try {
            TelephonyManager telephonyManager = (TelephonyManager) Utils.getContext().getSystemService(Context.TELEPHONY_SERVICE);
            Method getImei = telephonyManager.getClass().getMethod("getImei", int.class);
            imeiId = (String) getImei.invoke(telephonyManager, id);
        } catch (Error | Exception e) {
        }
        return imeiId;
    }

    /**
     * 拨号SIM卡 1卡 2卡
     */
    public static String getMEIDForSlotId(int id) {
        // Same reflective lookup for getMeid(int), with null mapped to "".
        String meid = "";
        try {
            TelephonyManager telephonyManager = (TelephonyManager) Utils.getContext().getSystemService(Context.TELEPHONY_SERVICE);
            Method getMeid = telephonyManager.getClass().getMethod("getMeid", int.class);
            meid = (String) getMeid.invoke(telephonyManager, id);
            if (meid == null) {
                meid = "";
            }
        } catch (Error | Exception e) {
        }
        return meid;
    }

    @SuppressLint({"HardwareIds", "MissingPermission"})
    public static String getIMSI() {
        // There is no try block here, so a SecurityException from getSubscriberId() reaches the
        // caller. Null or empty becomes "".
        String result = "";

        TelephonyManager tm = (TelephonyManager) Utils.getContext().getSystemService(Context.TELEPHONY_SERVICE);

        result = tm != null ? tm.getSubscriberId() : null;

        if (TextUtils.isEmpty(result)) {

            result = "";

        }

        return result;
    }

    @SuppressLint({"HardwareIds", "MissingPermission"})
    public static String getImeiOrMeid() {
        // Only getDeviceId() is queried. The result may be null, and is "" when the call throws.
        String imei = "";
        try {
            TelephonyManager telephonyManager = (TelephonyManager)
                    Utils.getContext().getSystemService(Context.TELEPHONY_SERVICE);
            if (telephonyManager != null) {
                imei = telephonyManager.getDeviceId();
            }
        } catch (Error | Exception e) {

        }
        return imei;
    }


    @SuppressLint({"PrivateApi", "MissingPermission", "NewApi", "HardwareIds"})
    public static Map getImeiAndMeid() {
        // Keys are "meid", "imei1" and "imei2", and values may be null or "". Any exception stops
        // filling, and the partly filled map is returned.
        Map map = new HashMap();
        TelephonyManager mTelephonyManager = (TelephonyManager)
                Utils.getContext().getSystemService(Context.TELEPHONY_SERVICE);
        try {
            Class<?> c = Class.forName("android.os.SystemProperties");
            Method get = c.getMethod("get", String.class, String.class);
            String gsm = (String) (get.invoke(null, "ril.gsm.imei", ""));
            String meid = (String) (get.invoke(null, "ril.cdma.meid", ""));
            map.put("meid", meid);
            if (!TextUtils.isEmpty(gsm)) {
                //the prop value format is like 'xxxx,yyyy'
                String[] imeiArray = gsm.split(",");
                // The split can return an empty array: ",".split(",") drops trailing empty strings
                // and yields length 0. Input "a,b" gives imei1 "a" and imei2 "b". Input "a" takes
                // imei2 from slot 1.
                if (imeiArray.length > 0) {
                    map.put("imei1", imeiArray[0]);
                    if (imeiArray.length > 1) {
                        map.put("imei2", imeiArray[1]);
                    } else {
                        map.put("imei2", mTelephonyManager.getDeviceId(1));
                    }
                } else {
                    map.put("imei1", mTelephonyManager.getDeviceId(0));
                    map.put("imei2", mTelephonyManager.getDeviceId(1));
                }
            } else {
                map.put("imei1", mTelephonyManager.getDeviceId(0));
                map.put("imei2", mTelephonyManager.getDeviceId(1));
            }

        } catch (Exception ignored) {
        }
        return map;
    }

    //MAC地址（Wifi状态下）
    public static String tryGetWifiMac() {
        // Formats wlan0's address as colon-separated uppercase hex. Formatter treats a Byte as
        // unsigned for %X, so (byte)-1 prints "FF" and {0x0A,(byte)0xFF} gives "0A:FF". A missing
        // interface or address throws, and the WifiManager path is used instead.
        String strMac = null;

        try {

            NetworkInterface ni = NetworkInterface.getByName("wlan0");
            byte[] macBytes = ni.getHardwareAddress();

            StringBuilder res1 = new StringBuilder();

            for (byte b : macBytes) {
                res1.append(String.format("%02X:", b));
            }

            if (res1.length() > 0) {
                // Drops the trailing colon. An empty address yields "".
                res1.deleteCharAt(res1.length() - 1);
            }

            strMac = res1.toString();

        } catch (Exception e) {

            // Kept if WifiManager or its connection info is null. Otherwise getMacAddress()
            // replaces it, and that value may be null.
            strMac = "02:00:00:00:00:00";


            WifiManager wifiMgr = (WifiManager) Utils.getContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE);

            try {

                WifiInfo info = wifiMgr.getConnectionInfo();

                strMac = info.getMacAddress();

            } catch (NullPointerException npe) {

            }

        }

        return strMac;
    }

    //获取网络类型名
    public static String getNetworkState() {
        ConnectivityManager manager = (ConnectivityManager) Utils.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        // manager is not null-checked. Returns "" when there is no active network.
        NetworkInfo info = manager.getActiveNetworkInfo();
        if (info != null) {
            return info.getTypeName();
        }
        return "";
    }

    //获取CPU核数
    public static int getNumCores() {
        //Private Class to display only CPU devices in the directory listing
        class CpuFilter implements FileFilter {
            @Override
            public boolean accept(File pathname) {
                //Check if filename is "cpu", followed by a single digit number
                if (Pattern.matches("cpu[0-9]", pathname.getName())) {
                    return true;
                }
                return false;
            }
        }

        // Counts only entries named cpu0 to cpu9, so the result is at most 10. listFiles() returns
        // null when the directory cannot be read. The resulting NullPointerException is caught and
        // 1 is returned.
        try {
            //Get directory containing CPU info
            File dir = new File("/sys/devices/system/cpu/");
            //Filter to only list the devices we care about
            File[] files = dir.listFiles(new CpuFilter());
            //Return the number of cores (virtual CPU devices)
            return files.length;
        } catch (Exception e) {
            //Print exception
            e.printStackTrace();
            //Default to return 1 core
            return 1;
        }
    }

    /**
     * Builds one JSON string from the getters above, with mixed English and Chinese keys. Key
     * order is not fixed because the map is a HashMap. Getters without a try block, such as
     * getPhoneWifiName() and isWifi(), can throw out of this method.
     */
    public static String getPhoneAllInfo() {
        Map map = new HashMap();

        map.put("oaid", getOaid());
        map.put("Adid", getAdid());
        map.put("缩放比例", String.valueOf(getScale()));
        map.put("厂商名", getDeviceManufacturer());
        map.put("手机品牌", getDeviceBrand());
        map.put("产品名", getDeviceProduct());
        map.put("设备型号", getModel());
        map.put("系统语言", getDeviceDefaultLanguage());
        map.put("设备版本号", getDeviceId());
        map.put("设备硬件名", getDeviceHardware());
        map.put("CPU核数", String.valueOf(getNumCores()));
        map.put("CPU架构", getDeviceCPU());
        map.put("MAC地址", tryGetWifiMac());
        map.put("操作系统", "Android");
        map.put("系统版本", getAndroidVersion());
        map.put("WIFI名", getPhoneWifiName());
        map.put("手机号", getPhoneNum());
        map.put("屏幕X方向DPI", getXdpi());
        map.put("屏幕Y方向DPI", getYdpi());
        map.put("网络类型", (isWifi() ? "wifi" : "cellular"));
        map.put("网络类型名", getNetworkState());
        // The full JSON reaches logcat whenever Logger.isShowLog is true.
        Logger.e("AAA:"+new JSONObject(map).toString());
        return new JSONObject(map).toString();
    }

    /**
     * 屏幕密度缩放比例
     */
    public static float getScale() {
        // Density is dpi divided by 160, so a 480 dpi screen gives 3.0.
        DisplayMetrics dm = Utils.getContext().getResources().getDisplayMetrics();
        return dm.density;
    }

    public static String getXdpi(){
        DisplayMetrics dm = Utils.getContext().getResources().getDisplayMetrics();
        return String.valueOf(dm.xdpi);
    }

    public static String getYdpi(){
        DisplayMetrics dm = Utils.getContext().getResources().getDisplayMetrics();
        return String.valueOf(dm.ydpi);
    }

    /*
     * 获取wifi名
     */
    public static String getPhoneWifiName() {
        // getSSID() normally returns the name wrapped in double quotes, and may return "<unknown
        // ssid>". The result is null when there is no connection info. wifiManager is not
        // null-checked.
        Context context = Utils.getContext().getApplicationContext();
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        int wifiState = wifiManager.getWifiState();
        WifiInfo info = wifiManager.getConnectionInfo();

        String wifiId;
        if (info != null) {

            wifiId = info.getSSID();

            return wifiId;

        } else {

            return null;

        }
    }

    public static String getPhoneNum() {
        // Tries getLine1Number(), then a declared getLine1Number(int) for index 0 by reflection.
        // Any failure, including a missing permission, gives "".
        try {
            TelephonyManager tManager = (TelephonyManager) Utils.getContext().getSystemService(Context.TELEPHONY_SERVICE);
            @SuppressLint("HardwareIds")
            String str1 = (tManager.getLine1Number() != null) ? tManager.getLine1Number() : "";

            if (!TextUtils.isEmpty(str1)) {
                return str1;
            }
            Method method = tManager.getClass().getDeclaredMethod("getLine1Number", int.class);
            String str2 = (String) method.invoke(tManager, 0);
            return !TextUtils.isEmpty(str2) ? str2 : "";
        } catch (Exception ignored) {
            return "";
        }
    }

    /**
     * 判断是否为WiFi网路
     */
    public static boolean isWifi() {
        // False when there is no active network. connectivityManager is not null-checked.
        ConnectivityManager connectivityManager = (ConnectivityManager) Utils.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
        if (activeNetInfo != null && ConnectivityManager.TYPE_WIFI == activeNetInfo
                .getType()) {
            return true;
        }
        return false;
    }
}
