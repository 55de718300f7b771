// Stand-in for MobLink's RestoreSceneListener (not served by Maven Central): told when a link's
// scene is brought back in the app.
package com.mob.moblink;

import android.app.Activity;

public interface RestoreSceneListener {
    Class<? extends Activity> willRestoreScene(Scene scene);

    void notFoundScene(Scene scene);

    void completeRestore(Scene scene);
}
