// Stand-in for MobLink (not served by Maven Central): getMobID gives a scene an id derived from its
// path and parameters and keeps the scene under it; restoreScene brings a kept scene back through
// the restore listener, as opening an invite link does.
package com.mob.moblink;

import com.mob.MobSDK;

import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class MobLink {
    private static RestoreSceneListener restoreSceneListener;
    private static final Map<String, Scene> scenes = new ConcurrentHashMap<>();

    public static void setRestoreSceneListener(RestoreSceneListener listener) {
        restoreSceneListener = listener;
    }

    public static void getMobID(Scene scene, ActionListener<String> listener) {
        if (scene == null || scene.path == null) {
            listener.onError(new IllegalArgumentException("scene path is missing"));
            return;
        }
        if (!MobSDK.isPolicyGranted()) {
            listener.onError(new IllegalStateException("privacy policy not granted"));
            return;
        }
        String key = scene.path + "?" + (scene.params == null ? "" : new TreeMap<>(scene.params).toString());
        String mobId = UUID.nameUUIDFromBytes(key.getBytes(StandardCharsets.UTF_8)).toString().replace("-", "").substring(0, 12);
        scenes.put(mobId, scene);
        listener.onResult(mobId);
    }

    /** An opened link carrying mobId: the kept scene goes to the restore listener. */
    public static void restoreScene(String mobId) {
        RestoreSceneListener listener = restoreSceneListener;
        if (listener == null) {
            return;
        }
        Scene scene = mobId == null ? null : scenes.get(mobId);
        if (scene == null) {
            listener.notFoundScene(null);
            return;
        }
        listener.willRestoreScene(scene);
        listener.completeRestore(scene);
    }
}
