// Stand-in for ByteDance's BDConvert (not served by Maven Central): conversion tracking bound to an
// AppLog instance; init keeps what it is given. Nothing is sent anywhere.
package com.bytedance.ads.convert;

import android.content.Context;

import com.bytedance.applog.IAppLogInstance;

public class BDConvert {
    private static final BDConvert INSTANCE = new BDConvert();

    private Context context;
    private IAppLogInstance appLog;

    public static BDConvert getInstance() {
        return INSTANCE;
    }

    public void init(Context ctx, IAppLogInstance instance) {
        context = ctx;
        appLog = instance;
    }
}
