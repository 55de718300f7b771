package com.lorradex.hb;

/**
 * What a host's AdMethodDispatcher load methods answer with; the dispatcher passes it on as is.
 */
public interface AdResult {
}
