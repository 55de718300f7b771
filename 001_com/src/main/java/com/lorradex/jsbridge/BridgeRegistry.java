package com.lorradex.jsbridge;

/**
 * The host's table of bridge methods; each handler's static register adds itself under its name.
 */
public interface BridgeRegistry {
    void registerMethod(String name, BridgeMethod<?, ?> method);
}
