/*
 * Static helpers read app, display, locale, network and telephony properties from the Android
 * framework, each call independent of the others and each using the context returned by
 * Utils.getContext(). Most telephony getters catch failures, such as a missing permission or an
 * absent API, and fall back to an empty string instead of throwing. getAdid returns the Android ID
 * when it looks usable and otherwise a random UUID persisted in the "device_info" preferences, so
 * repeated fallbacks return the same value. getPhoneAllInfo calls many of the other getters, puts
 * their results in one map and returns it as a JSON string after logging it.
 */
package com.evlarix.xbox.sdk.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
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

import com.evlarix.xbox.dynamic.utils.Logger;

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

public class DeviceUtils {
    /**
     * Prefix for the debug lines written by printCallStackTrace.
     */
    private final static String TAG = ":::[" + DeviceUtils.class.getSimpleName() + "]";

    @SuppressLint("HardwareIds")
    public static String getAdid() {
        try {

            // 1. 获取Android ID
            String androidId = Settings.Secure.getString(Utils.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);

            // 2. 通用设备判断逻辑
            if (androidId == null || androidId.isEmpty() ||
                    androidId.replace("-", "").matches("^0+$") ||
                    androidId.equals("00000000-0000-0000-0000-000000000000")) {

                return getOrCreateUUID();
            }
            
            // 3. 处理特定设备
            if (androidId.equals("9774d56d682e549c")) {
                return getOrCreateUUID();
            }

            return androidId;

        } catch (Exception e) {
            return getOrCreateUUID();
        }
    }

    /**
     * Reads "device_uuid" from the private "device_info" preferences; the empty default means none
     * is stored yet, so a random UUID is generated, saved with apply (an asynchronous write) and
     * logged, and later calls return the saved value.
     */
    private static String getOrCreateUUID() {
        SharedPreferences sp = Utils.getContext().getSharedPreferences("device_info", Context.MODE_PRIVATE);
        String uuid = sp.getString("device_uuid", "");
        
        if (uuid.isEmpty()) {
            uuid = UUID.randomUUID().toString();
            sp.edit().putString("device_uuid", uuid).apply();
            Log.i("DeviceUtils", "生成UUID兜底: " + uuid);
        }
        
        return uuid;
    }

    public static String getDeviceDefaultLanguage() {
        // Returns only the language code of the default locale, e.g. "en" or "zh", without the
        // country part.
        Locale locale = Locale.getDefault();
        String language = locale.getLanguage();
        return language;
    }

    public static float getScale() {
        // Density is dots per inch divided by 160, so a 480 dpi screen gives 3.0.
        Resources resources = Utils.getContext().getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        float density = dm.density;
        return density;
    }

    public static String getXdpi() {
        // Concatenating with "" turns the float into its decimal text; the same is done for ydpi
        // below.
        String xdpi = Utils.getContext().getResources().getDisplayMetrics().xdpi +"";
       return xdpi;
    }

    public static String getYdpi() {
        String ydpi = Utils.getContext().getResources().getDisplayMetrics().ydpi +"";
        return ydpi;
    }

    // 公共参数 - 应用版本号
    public static long getAppVersionCode() {
        // From API 28 getLongVersionCode is used, which can carry a major version in its upper 32
        // bits; older releases read the int versionCode. 0 is returned when the package lookup
        // fails.
        long appVersionCode = 0;
        try {

            if (Build.VERSION.SDK_INT >= 28) {
                appVersionCode =  Utils.getContext().getApplicationContext().getPackageManager().getPackageInfo(Utils.getContext().getPackageName(), 0).getLongVersionCode();
            }else {
                appVersionCode = Utils.getContext().getApplicationContext().getPackageManager().getPackageInfo(Utils.getContext().getPackageName(), 0).versionCode;
            }
            return appVersionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return appVersionCode;
    }

    // 公共参数 - 应用版本号名称
    public static String getAppVersionName() {
        // Stays "" if the package lookup throws.
        String versionName = "";
        try {
            versionName =  Utils.getContext().getApplicationContext().getPackageManager().getPackageInfo(Utils.getContext().getPackageName(), 0).versionName;
            return versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    // 公共参数 - 系统版本
    public static String getAndroidVersion() {
        String deviceVersion = Build.VERSION.RELEASE;
        return deviceVersion;
    }


    public static String getOaid() {
        // Delegates entirely to MiitHelper; no fallback is applied here.
        return MiitHelper.Companion.getOaid();
    }

    // 公共参数 - 手机OEM厂商
    public static String getDeviceManufacturer() {
        String manufacturer = Build.MANUFACTURER;
        return manufacturer;
    }

    // 公共参数 - 手机品牌
    public static String getDeviceBrand() {
        String mobileBrand = Build.BRAND;
        return mobileBrand;
    }


    // 公共参数 - 产品名
    public static String getDeviceProduct() {
        String deviceProduct = Build.PRODUCT;
        return deviceProduct;
    }


    // 公共参数 - 手机型号
    public static String getModel() {
        // The model is URL-encoded as UTF-8, so "Pixel 7" becomes "Pixel+7"; the empty default
        // survives only if the encoder throws.
        String deviceModel = "";
        try {
            deviceModel = URLEncoder.encode(Build.MODEL,"UTF-8");
            return deviceModel;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return deviceModel;
    }

    // 公共参数 - 手机版本号
    public static String getDeviceId() {
        // Build.ID is the build label, not a telephony identifier.
        String deviceId = Build.ID;
        return deviceId;
    }

    // 公共参数 - 硬件名
    public static String getDeviceHardware() {
        String deviceHardware = Build.HARDWARE;
        return deviceHardware;
    }

    // 公共参数 - CPU核数
    public static int getNumCores() {
        // Counts entries under /sys/devices/system/cpu/ whose whole name is "cpu" plus one digit,
        // so cpu0 to cpu9 count while "cpu10" or "cpufreq" do not; if listFiles returns null,
        // reading its length throws and the catch makes the result 1.
        try {
            //Private Class to display only CPU devices in the directory listing
            class CpuFilter implements FileFilter {
                @Override
                public boolean accept(File pathname) {//Check if filename(pathname) is "cpu", followed by a single digit number
                    if (Pattern.matches("cpu[0-9]", pathname.getName())) {
                        return true;
                    }
                    return false;
                }
            }
            File dir = new File("/sys/devices/system/cpu/");//Get directory containing CPU info
            File[] files = dir.listFiles(new CpuFilter());//Filter directory listing based on CpuFilter
            return files.length;//Return number of CPU cores
        } catch (Exception e) {//Default to return 1 core
            e.printStackTrace();
        }
        return 1;
    }

    // 公共参数 - CPU架构
    public static String getDeviceCPU() {
        return Build.CPU_ABI;
    }

    //MAC number
    public static String tryGetWifiMac() {
        String wifiMAC = "";
        // A missing wlan0 interface or null hardware address throws a NullPointerException here,
        // which sends control to the WifiManager fallback below.
        try {
            NetworkInterface networkInterface = NetworkInterface.getByName("wlan0");
            StringBuilder builder = new StringBuilder();
            byte[] addr = networkInterface.getHardwareAddress();
            for (byte b : addr) {
                // %02X formats each byte as two uppercase hex digits, negative bytes included, so
                // 0xAB becomes "AB:".
                builder.append(String.format("%02X:", b));
            }
            // Drops the trailing colon; an empty address leaves "".
            if (builder.length() > 0) {
                builder.deleteCharAt(builder.length() - 1);
            }
            wifiMAC = builder.toString();
        } catch (Exception e) {
            WifiManager wManager = (WifiManager) Utils.getContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            // This fixed text is returned only if getConnectionInfo or the manager itself throws a
            // NullPointerException; otherwise whatever getMacAddress returns replaces it.
            wifiMAC = "02:00:00:00:00:00";
            try {
                WifiInfo wInfo = wManager.getConnectionInfo();
                wifiMAC = wInfo.getMacAddress();
            } catch (NullPointerException npe) {

            }
        }
        return wifiMAC;
    }

    /* 获取手机wifi名称*/
    public static String getPhoneWifiName() {
        // Returns the SSID of the current connection, which Android wraps in double quotes when it
        // decodes as UTF-8, or null when no connection info is available.
        String wifiName = null;
        Context context = Utils.getContext().getApplicationContext();
        WifiManager mWifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        mWifiManager.getWifiState();
        WifiInfo wifiInfo = mWifiManager.getConnectionInfo();

        if (wifiInfo != null) {
            wifiName = wifiInfo.getSSID();
        }
        return wifiName;
    }

    @SuppressLint({"HardwareIds", "MissingPermission"})
    public static String getIMEI() {
        // Below API 26 getDeviceId is used and from 26 getImei; SecurityException and errors such
        // as NoSuchMethodError are swallowed, and a null result becomes "".
        String imei = "";
        try {
            TelephonyManager telephonyManager = (TelephonyManager) Utils.getContext().getSystemService(Context.TELEPHONY_SERVICE);
            if (android.os.Build.VERSION.SDK_INT < 26) {
                imei = telephonyManager != null ? telephonyManager.getDeviceId() : "";
            } else {
                imei = telephonyManager != null ? telephonyManager.getImei() : "";
            }
        } catch (Error | Exception ignored) {
        }
        return imei != null ? imei : "";
    }

    @SuppressLint({"HardwareIds", "MissingPermission"})
    public static String getIMEI2() {
        // Queries slot index 1; below API 26 no query is made and "" is returned.
        String imei = "";
        try {
            TelephonyManager telephonyManager = (TelephonyManager) Utils.getContext().getSystemService(Context.TELEPHONY_SERVICE);
            if (android.os.Build.VERSION.SDK_INT >= 26) {
                imei = telephonyManager != null ? telephonyManager.getImei(1) : "";
            }
        } catch (Error | Exception ignored) {
        }
        return imei != null ? imei : "";
    }

    @SuppressLint("MissingPermission")
    public static String getMEID() {
        // Like getIMEI2, only queries from API 26 on and maps null or failure to "".
        String meid = "";
        try {
            TelephonyManager telephonyManager = (TelephonyManager) Utils.getContext().getSystemService(Context.TELEPHONY_SERVICE);
            if (android.os.Build.VERSION.SDK_INT >= 26) {
                meid = telephonyManager != null ? telephonyManager.getMeid() : "";
            }
        } catch (Error | Exception ignored) {
        }
        return meid != null ? meid : "";
    }

    public static String getMEIDForSlotId(int slotId) {
        // Looks up getMeid(int) by reflection on the manager's class, so a device without it
        // throws NoSuchMethodException, caught to return ""; a null result from the call is passed
        // through unchanged.
        try {
            TelephonyManager manager = (TelephonyManager) Utils.getContext().getSystemService(Context.TELEPHONY_SERVICE);
            Class<?> obj = manager.getClass();
            Method method = obj.getMethod("getMeid", int.class);
            return (String) method.invoke(manager, slotId);
        } catch (Error | Exception ignored) {
        }
        return "";
    }

    @SuppressLint("HardwareIds")
    public static String getImeiForSlotId(int slotId) {
        // Same reflective pattern as getMEIDForSlotId, for getImei(int).
        try {
            TelephonyManager manager = (TelephonyManager) Utils.getContext().getSystemService(Context.TELEPHONY_SERVICE);
            Class<?> obj = manager.getClass();
            Method method = obj.getMethod("getImei", int.class);
            return (String) method.invoke(manager, slotId);
        } catch (Error | Exception ignored) {
        }
        return "";
    }

    /* 获取手机号*/
    public static String getPhoneNum() {
        // If getLine1Number gives nothing, a getLine1Number(int) declared on the manager's own
        // class is called reflectively with 0; getDeclaredMethod does not search superclasses, so
        // its absence there also leads to "".
        String phoneNumber = "";
        try {
            @SuppressLint("MissingPermission") TelephonyManager phoneMgr = (TelephonyManager) Utils.getContext().getSystemService(Context.TELEPHONY_SERVICE);
            phoneNumber = phoneMgr.getLine1Number() != null ? phoneMgr.getLine1Number() : "";
            if (TextUtils.isEmpty(phoneNumber)) {
                Method method = phoneMgr.getClass().getDeclaredMethod("getLine1Number", int.class);
                phoneNumber = (String) method.invoke(phoneMgr, 0); // 0表示SIM Card 1 slot number。 1表示SIM Card 2 slot number。
            }
        } catch (Exception e) {
            phoneNumber = "";
        }
        return phoneNumber != null ? phoneNumber : "";
    }

    /**
     * 需要权限android.permission.READ_PHONE_STATE,获取设备imsi
     *
     * @return imsi
     */
    @SuppressLint({"HardwareIds", "MissingPermission"})
    public static String getIMSI() {
        // Unlike the other telephony getters there is no try block, so a SecurityException from
        // getSubscriberId reaches the caller; a null or empty IMSI becomes "".
        TelephonyManager telephonyManager = (TelephonyManager) Utils.getContext().getSystemService(Context.TELEPHONY_SERVICE);
        String IMSI = telephonyManager != null ? telephonyManager.getSubscriberId() : null;
        if (TextUtils.isEmpty(IMSI)) {
            IMSI = "";
        }
        return IMSI;
    }

    @SuppressLint({"HardwareIds", "MissingPermission"})
    public static String getImeiOrMeid() {
        // The result of getDeviceId is returned as is, so it can be null, unlike getIMEI.
        String imiorm = "";
        try {
            TelephonyManager telephonyManager = (TelephonyManager) Utils.getContext().getSystemService(Context.TELEPHONY_SERVICE);
            if (telephonyManager != null) {
                imiorm = telephonyManager.getDeviceId();
            }
        } catch (Error | Exception ignored) {
        }
        return imiorm;
    }

    @SuppressLint({"HardwareIds", "MissingPermission"})
    public static String getImeiForDeviceId(int slotId) {
        // Passes the slot index straight to getDeviceId(int); failures give "" but a null result
        // is returned as null.
        String imeiorm = "";
        try {
            TelephonyManager telephonyManager = (TelephonyManager) Utils.getContext().getSystemService(Context.TELEPHONY_SERVICE);
            if (telephonyManager != null) {
                imeiorm = telephonyManager.getDeviceId(slotId);
            }
        } catch (Error | Exception ignored) {
        }
        return imeiorm;
    }

    @SuppressLint({"PrivateApi", "MissingPermission", "NewApi", "HardwareIds"})
    public static Map getImeiAndMeid() {
        // Reads "ril.gsm.imei" and "ril.cdma.meid" through the hidden SystemProperties.get(key,
        // default) with "" as default, then fills "meid", "imei1" and "imei2"; an exception
        // partway leaves whatever entries were already put.
        Map map = new HashMap();
        TelephonyManager telephonyManager = (TelephonyManager) Utils.getContext().getSystemService(Context.TELEPHONY_SERVICE);
        try {
            Method method = Class.forName("android.os.SystemProperties").getMethod("get", String.class, String.class);
            String IMEIStr = (String) method.invoke(null, "ril.gsm.imei", "");
            String MEIDStr = (String) method.invoke(null, "ril.cdma.meid", "");
            map.put("meid", MEIDStr);
            if (!TextUtils.isEmpty(IMEIStr)) {
                // "A,B" gives imei1 A and imei2 B, "A" takes imei2 from getDeviceId(1), and ","
                // splits to an empty array, falling to the else branch that queries both slots.
                String[] arrays = IMEIStr.split(",");
                if (arrays.length > 0) {
                    map.put("imei1", arrays[0]);
                    if (arrays.length > 1) {
                        map.put("imei2", arrays[1]);
                    } else {
                        map.put("imei2", telephonyManager.getDeviceId(1));
                    }
                } else {
                    map.put("imei1", telephonyManager.getDeviceId(0));
                    map.put("imei2", telephonyManager.getDeviceId(1));
                }
            } else {
                map.put("imei1", telephonyManager.getDeviceId(0));
                map.put("imei2", telephonyManager.getDeviceId(1));
            }
        } catch (Exception e) {
        }
        return map;
    }

    public static String getNetworkState() {
        // Returns the active network's type name, e.g. "WIFI" or "MOBILE", or "" when there is no
        // active network.
        ConnectivityManager manager = (ConnectivityManager) Utils.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        if (info != null) {
            String networktype = info.getTypeName();
            return networktype;
        } else {
            return "";
        }
    }

    public static boolean isWifi() {

        ConnectivityManager manager = (ConnectivityManager) Utils.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo info = manager.getActiveNetworkInfo();

        return (info != null && ConnectivityManager.TYPE_WIFI == info.getType());
    }


    public static String getPhoneAllInfo(){
        // The map is a HashMap, so key order in the JSON is not fixed; getModel's value is
        // URL-encoded and getPhoneWifiName may be null.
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
        map.put("MAC地址", DeviceUtils.tryGetWifiMac());
        map.put("操作系统", "Android");
        map.put("系统版本", getAndroidVersion());
        map.put("WIFI名", getPhoneWifiName());
        map.put("手机号", getPhoneNum());
        map.put("屏幕X方向DPI", getXdpi());
        map.put("屏幕Y方向DPI", getYdpi());
        // Any state that is not Wi-Fi, including no network at all, is reported as "cellular".
        map.put("网络类型", isWifi() == true ? "wifi" : "cellular");
        map.put("网络类型名", getNetworkState());

        // The JSON is built once for this log line and again for the return value.
        Logger.e("AAA:"+new JSONObject(map).toString());

        return new JSONObject(map).toString();
    }
    
    /**
     * 调试：打印调用堆栈（用于定位函数被谁调用）
     */
    private static void printCallStackTrace(String functionName) {
        // Frames are printed from index 3 on, skipping the leading frames of the stack capture and
        // of this method, so the listing starts near the caller.
        StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
        if (stackTrace != null && stackTrace.length > 3) {
            StackTraceElement caller = stackTrace[3]; // 调用者的堆栈信息
            Logger.d(TAG + functionName + " 完整调用堆栈：");
            // 打印完整调用堆栈
            for (int i = 3; i < stackTrace.length; i++) {
                StackTraceElement ste = stackTrace[i];
                Logger.d("  [" + i + "] " + ste.getClassName() + "." + 
                              ste.getMethodName() + "(" + ste.getFileName() + ":" + 
                              ste.getLineNumber() + ")");
            }
        }
    }

}
