package com.lorradex.hb;

/**
 * The ad info a host's AdMethodDispatcher.getAdInfo answers with; passed on as is.
 */
public interface AdInfo2 {
}
