package com.evlarix.xbox.dynamic.utils;

import android.util.Log;

import java.lang.reflect.Method;

public class Logger {

    /**
     * Starts true. The static block reads debug.logswitch.enable: "1" turns logging on and "0"
     * turns it off. Any other value or a failed lookup keeps true.
     */
    public static boolean isShowLog = true;

    static {
        try {
            Class c = Class.forName("android.os.SystemProperties");
            Method get = c.getMethod("get", String.class, String.class);
            String flag = (String) get.invoke(c, "debug.logswitch.enable", "0");
            if("1".equals(flag)) {
                isShowLog = true;
            }else if ("0".equals(flag)) {
                isShowLog = false;
            }
        } catch(Exception e) {
            e.getStackTrace();
        }
    }
    public static void e(String msg){
        if(isShowLog){
            Log.e("XBox", msg);
        }
    }

    public static void d(String msg){
        if(isShowLog){
            Log.d("XBox", msg);
        }
    }
    public static void w(String msg){
        if(isShowLog){
            Log.w("XBox", msg);
        }
    }
    public static void i(String msg){
        if(isShowLog){
            Log.i("XBox", msg);
        }
    }

    public static void v(String msg){
        if(isShowLog){
            Log.v("XBox", msg);
        }
    }

}
