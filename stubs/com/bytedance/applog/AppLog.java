// Stand-in for ByteDance AppLog (not served by Maven Central): the shared analytics instance `a`;
// init keeps the context, config and activity it is started with. Nothing is sent anywhere.
package com.bytedance.applog;

import android.app.Activity;
import android.content.Context;

public class AppLog {
    public static final IAppLogInstance a = new IAppLogInstance() {
    };

    private static boolean encryptAndCompress;
    private static Context context;
    private static InitConfig config;
    private static Activity activity;

    public static IAppLogInstance getInstance() {
        return a;
    }

    public static void setEncryptAndCompress(boolean enable) {
        encryptAndCompress = enable;
    }

    public static void init(Context ctx, InitConfig initConfig, Activity act) {
        context = ctx;
        config = initConfig;
        activity = act;
    }
}
