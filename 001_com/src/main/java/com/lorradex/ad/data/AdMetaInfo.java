/*
 * Read-only accessors for one ad's metadata: ids, type, label, creative type and id, target URL,
 * interaction type, landing source, event tag and ext.
 */
package com.lorradex.ad.data;

public interface AdMetaInfo {
    String getExt();

    String getEventTag();

    int getLandingPageSource();

    String getTargetUrl();

    int getInteractionType();

    String getReqId();

    String getAdId();

    int getType();

    String getLabel();

    String getCreativeType();

    String getCreativeId();
}
