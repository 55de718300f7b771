// Stand-in for ShareSDK's Platform (not served by Maven Central): a share target. isClientValid
// answers whether the target's app is installed; share answers through the listener set, with the
// parameters it was given.
package cn.sharesdk.framework;

import android.content.Context;
import android.content.pm.PackageManager;

import com.mob.MobSDK;

import java.util.HashMap;

public abstract class Platform {
    public static final int SHARE_TEXT = 1;
    public static final int SHARE_WEBPAGE = 4;
    public static final int ACTION_SHARE = 9;

    public static class ShareParams {
        public int shareType;
        public String text;
        public String title;
        public String url;
        public String imageUrl;
    }

    private PlatformActionListener listener;

    public abstract String getName();

    /** Package name of the target's app. */
    protected abstract String clientPackage();

    public void isClientValid(ShareSDKCallback<Boolean> callback) {
        callback.onCallback(clientInstalled());
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public void share(ShareParams params) {
        PlatformActionListener l = listener;
        if (l == null) {
            return;
        }
        if (!clientInstalled()) {
            l.onError(this, ACTION_SHARE, new IllegalStateException(getName() + " client is not installed"));
            return;
        }
        HashMap<String, Object> res = new HashMap<>();
        res.put("shareType", params.shareType);
        res.put("text", params.text);
        res.put("title", params.title);
        res.put("url", params.url);
        res.put("imageUrl", params.imageUrl);
        l.onComplete(this, ACTION_SHARE, res);
    }

    private boolean clientInstalled() {
        Context context = MobSDK.getContext();
        if (context == null) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(clientPackage(), 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
