package com.lorradex.jsbridge;

/**
 * What the host knows about one bridge call; the handlers here read nothing from it.
 */
public class CallContext {
}
