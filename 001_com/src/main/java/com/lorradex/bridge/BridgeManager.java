/*
 * Routes string reads and writes by id. A lazily created singleton holds handlers keyed by their
 * getId. Ids with no handler fall through to a per-id KvStoreProvider store. Both paths report a
 * missing or empty read as "-1".
 */
package com.lorradex.bridge;

import android.text.TextUtils;

import com.lorradex.common.KvStoreProvider;
import com.lorradex.defaultbridge.DefaultBridgeHandler;
import com.lorradex.extbridge.ExtBridgeHandler;
import com.lorradex.pitaya.PitayaBridgeHandler;

import java.util.HashMap;
import java.util.Map;

public class BridgeManager {
    public static volatile BridgeManager instance;
    public Map<String, BridgeHandler> handlers = new HashMap();

    /**
     * Registration order matters only when ids clash, because HashMap.put keeps the last handler
     * registered under a shared id.
     */
    private BridgeManager() {
        this.register(DefaultBridgeHandler.getInstance());
        this.register(ExtBridgeHandler.getInstance());
        this.register(PitayaBridgeHandler.getInstance());
    }

    /**
     * Double-checked locking, with instance declared volatile so another thread cannot see a
     * partly built manager.
     */
    public static BridgeManager getInstance() {
        if (instance == null) {
            synchronized(BridgeManager.class) {
                if (instance == null) {
                    instance = new BridgeManager();
                }
            }
        }

        return instance;
    }

    private void register(BridgeHandler handler) {
        this.handlers.put(handler.getId(), handler);
    }

    /**
     * Only a handler ever sees defaultVal, since the store fallback defaults to "-1" instead. A
     * handler that returns null or "" is also reported as "-1".
     */
    public String read(String id, String key, String defaultVal) {
        if (this.handlers.containsKey(id)) {
            BridgeHandler handler = (BridgeHandler)this.handlers.get(id);
            String value = handler.getValue(key, defaultVal);
            return TextUtils.isEmpty(value) ? "-1" : value;
        } else {
            // 未注册的 id 回退到本地键值存储
            return KvStoreProvider.get(id).getString(key, "-1");
        }
    }

    /**
     * Only handlers receive extra; the store fallback keeps just key and val.
     */
    public void write(String id, String key, String val, String extra) {
        if (this.handlers.containsKey(id)) {
            ((BridgeHandler)this.handlers.get(id)).setValue(key, val, extra);
        } else {
            KvStoreProvider.get(id).putString(key, val);
        }

    }
}
