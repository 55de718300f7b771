// Stand-in for MobPush (not served by Maven Central): keeps the receivers added, the tags, the alias
// and the on/off state; hands out a registration id derived from the device; tag and alias changes
// answer through the receivers' callbacks. deliverNotify / deliverNotifyOpened / deliverCustomMessage
// hand a message given to it to the receivers, as the push service does when one arrives.
package com.mob.pushsdk;

import android.content.Context;
import android.provider.Settings;

import com.mob.MobSDK;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

public class MobPush {
    public static final int OPERATION_GET = 0;
    public static final int OPERATION_SET = 1;
    public static final int OPERATION_DELETE = 2;
    public static final int OPERATION_CLEAN = 3;

    private static final List<MobPushReceiver> receivers = new CopyOnWriteArrayList<>();
    private static final Set<String> tags = new LinkedHashSet<>();
    private static String alias;
    private static boolean stopped;

    public static void addPushReceiver(MobPushReceiver receiver) {
        if (receiver != null && !receivers.contains(receiver)) {
            receivers.add(receiver);
        }
    }

    /** Answers null until MobSDK.init has given a context. */
    public static void getRegistrationId(MobPushCallback<String> callback) {
        Context context = MobSDK.getContext();
        if (context == null) {
            callback.onCallback(null);
            return;
        }
        String deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        String key = context.getPackageName() + ":" + (deviceId == null ? android.os.Build.FINGERPRINT : deviceId);
        callback.onCallback(UUID.nameUUIDFromBytes(key.getBytes(StandardCharsets.UTF_8)).toString().replace("-", ""));
    }

    public static void addTags(String... newTags) {
        synchronized (tags) {
            tags.addAll(Arrays.asList(newTags));
        }
        tagsCallback(newTags, OPERATION_SET);
    }

    public static void deleteTags(String... oldTags) {
        synchronized (tags) {
            tags.removeAll(Arrays.asList(oldTags));
        }
        tagsCallback(oldTags, OPERATION_DELETE);
    }

    public static void getTags() {
        String[] current;
        synchronized (tags) {
            current = tags.toArray(new String[0]);
        }
        tagsCallback(current, OPERATION_GET);
    }

    public static void cleanTags() {
        String[] old;
        synchronized (tags) {
            old = tags.toArray(new String[0]);
            tags.clear();
        }
        tagsCallback(old, OPERATION_CLEAN);
    }

    public static void setAlias(String newAlias) {
        alias = newAlias;
        for (MobPushReceiver receiver : receivers) {
            receiver.onAliasCallback(MobSDK.getContext(), newAlias, OPERATION_SET, 0);
        }
    }

    public static void deleteAlias() {
        String old = alias;
        alias = null;
        for (MobPushReceiver receiver : receivers) {
            receiver.onAliasCallback(MobSDK.getContext(), old, OPERATION_DELETE, 0);
        }
    }

    public static void stopPush() {
        stopped = true;
    }

    public static void restartPush() {
        stopped = false;
    }

    public static boolean isPushStopped() {
        return stopped;
    }

    /** A notification arrives; nothing is delivered while push is stopped. */
    public static void deliverNotify(MobPushNotifyMessage message) {
        if (stopped) {
            return;
        }
        for (MobPushReceiver receiver : receivers) {
            receiver.onNotifyMessageReceive(MobSDK.getContext(), message);
        }
    }

    /** The user opens a notification. */
    public static void deliverNotifyOpened(MobPushNotifyMessage message) {
        for (MobPushReceiver receiver : receivers) {
            receiver.onNotifyMessageOpenedReceive(MobSDK.getContext(), message);
        }
    }

    /** A custom (pass-through) message arrives; nothing is delivered while push is stopped. */
    public static void deliverCustomMessage(MobPushCustomMessage message) {
        if (stopped) {
            return;
        }
        for (MobPushReceiver receiver : receivers) {
            receiver.onCustomMessageReceive(MobSDK.getContext(), message);
        }
    }

    private static void tagsCallback(String[] changed, int operation) {
        for (MobPushReceiver receiver : receivers) {
            receiver.onTagsCallback(MobSDK.getContext(), changed, operation, 0);
        }
    }
}
