package com.evlarix.xbox;

import android.os.SystemProperties;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSystemProperties;
import server.Server;

/**
 * Keeps the one setting, debug.xbox.server, pointed at the stand-in server in every test, also
 * where an earlier test's app still works after Robolectric reset the system properties, so no
 * test reaches an outside server. Registered for all tests in robolectric.properties.
 */
@Implements(value = SystemProperties.class, isInAndroidSdk = false)
public class ServerSetting extends ShadowSystemProperties {
    @Implementation
    protected static String native_get(String key, String def) {
        return "debug.xbox.server".equals(key) ? Server.start().base() : ShadowSystemProperties.native_get(key, def);
    }
}
