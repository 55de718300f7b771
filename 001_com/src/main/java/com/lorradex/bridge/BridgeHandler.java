/*
 * Keyed string store contract that BridgeManager dispatches reads and writes to by id.
 */
package com.lorradex.bridge;

public interface BridgeHandler {
    String getId();

    String getValue(String key, String defaultVal);

    void setValue(String key, String val, String extra);
}
