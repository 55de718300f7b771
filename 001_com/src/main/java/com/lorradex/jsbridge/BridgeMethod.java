package com.lorradex.jsbridge;

/**
 * One method the page can call through the bridge: the host hands it the call's arguments and
 * context and passes its answer back to the page.
 */
public abstract class BridgeMethod<P, R> {
    public abstract R invoke(P args, CallContext context) throws Exception;
}
