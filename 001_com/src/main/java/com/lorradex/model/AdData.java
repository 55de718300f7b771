/*
 * Wraps another AdMeta as a snapshot. The constructor reads every value from the source once,
 * passes them through the builder to the superclass, and also keeps them in final public fields.
 * Each getter override then returns its field, so later reads never go back to the source object.
 * The static buildArgs runs inside the super call, before any field exists, so it takes the source
 * as a parameter instead of using this.
 */
package com.lorradex.model;

import android.util.SparseArray;

import com.lorradex.config.AdMeta;
import com.lorradex.meta.Metadata;

@Metadata(value = {0, 1, 35, 59})
public class AdData extends AdMeta {
    // Each field holds the value of the source getter it is assigned from in the constructor, and
    // that same getter is overridden to return it; for example adUnitId is filled from getSlot and
    // returned by getSlot.
    public final String adUnitId;
    public final String subtitle;
    public final String description;
    public final String callToAction;
    public final boolean hasVideo;
    public final int width;
    public final int height;
    public final float aspectRatio;
    public final float starRating;
    public final boolean clickable;
    public final boolean interactive;
    public final int mediaType;
    public final String iconUrl;
    public final int priority;
    public final String landingUrl;
    public final int status;
    public final String packageName;
    public final String clickUrl;
    public final Object extra;
    public final String trackingUrl;
    public final int timeout;
    public final boolean enabled;
    // Holds the array reference returned by the source's getDimensions. No copy is made here, so
    // changes to that array are seen through getDimensions.
    public final int[] sizes;
    public final int sortOrder;
    public final String placement;
    public final int rank;

    // The source must be non-null, since it is dereferenced both for the super arguments and for
    // each field. The code id goes to the superclass directly as well as into the builder.
    public AdData(AdMeta other) {
        super(buildArgs(other), other.getCodeId());
        adUnitId = other.getSlot();
        subtitle = other.getBidToken();
        description = other.getAppName();
        callToAction = other.getPlacementId();
        hasVideo = other.isMute();
        width = other.getVersion();
        height = other.getMaxLength();
        aspectRatio = other.getRatio();
        starRating = other.getScale();
        clickable = other.isAutoClose();
        interactive = other.isSilent();
        mediaType = other.getPosition();
        iconUrl = other.getLabelText();
        priority = other.getRefreshInterval();
        landingUrl = other.getIconUrl();
        status = other.getPriority();
        packageName = other.getUrl();
        clickUrl = other.getExtraJson();
        extra = other.getRawValue();
        trackingUrl = other.getSubtitle();
        timeout = other.getSortIndex();
        enabled = other.isFullscreen();
        sizes = other.getDimensions();
        sortOrder = other.getDuration();
        placement = other.getLabel();
        rank = other.getRetryCount();
    }

    // Static because Java allows no instance calls before super runs. Feeds each source value to
    // the builder and returns the built values as a SparseArray for the superclass constructor.
    // The label is passed through setTitle, and the extra map is passed here although no field of
    // this class keeps it.
    private static SparseArray<Object> buildArgs(AdMeta data) {
        return new AdMeta.AdMetaBuilder(data.getCodeId())
                .setSlot(data.getSlot())
                .setBidToken(data.getBidToken())
                .setAppName(data.getAppName())
                .setPlacementId(data.getPlacementId())
                .setMute(data.isMute())
                .setVersion(data.getVersion())
                .setMaxLength(data.getMaxLength())
                .setRatio(data.getRatio())
                .setScale(data.getScale())
                .setAutoClose(data.isAutoClose())
                .setSilent(data.isSilent())
                .setPosition(data.getPosition())
                .setLabelText(data.getLabelText())
                .setTitle(data.getLabel())
                .setDuration(data.getDuration())
                .setRetryCount(data.getRetryCount())
                .setDimensions(data.getDimensions())
                .setRefreshInterval(data.getRefreshInterval())
                .setIconUrl(data.getIconUrl())
                .setPriority(data.getPriority())
                .setUrl(data.getUrl())
                .setExtraJson(data.getExtraJson())
                .setRawValue(data.getRawValue())
                .setExtraMap(data.getExtraMap())
                .setSubtitle(data.getSubtitle())
                .setSortIndex(data.getSortIndex())
                .setFullscreen(data.isFullscreen())
                .build()
                .values
                .sparseArray();
    }

    // The overrides below answer from the fields set in the constructor, not from whatever the
    // superclass stored from buildArgs. The two agree only because both were taken from the same
    // source at the same moment.
    @Override
    public String getSlot() {
        return adUnitId;
    }

    @Override
    public String getAppName() {
        return description;
    }

    @Override
    public String getPlacementId() {
        return callToAction;
    }

    @Override
    public boolean isMute() {
        return hasVideo;
    }

    @Override
    public int getVersion() {
        return width;
    }

    @Override
    public int getMaxLength() {
        return height;
    }

    @Override
    public float getRatio() {
        return aspectRatio;
    }

    @Override
    public float getScale() {
        return starRating;
    }

    @Override
    public boolean isAutoClose() {
        return clickable;
    }

    @Override
    public boolean isSilent() {
        return interactive;
    }

    @Override
    public int getPosition() {
        return mediaType;
    }

    @Override
    public String getLabelText() {
        return iconUrl;
    }

    @Override
    public int getRefreshInterval() {
        return priority;
    }

    @Override
    public String getIconUrl() {
        return landingUrl;
    }

    @Override
    public int getPriority() {
        return status;
    }

    @Override
    public String getUrl() {
        return packageName;
    }

    @Override
    public String getExtraJson() {
        return clickUrl;
    }

    @Override
    public Object getRawValue() {
        return extra;
    }

    @Override
    public String getSubtitle() {
        return trackingUrl;
    }

    @Override
    public int getSortIndex() {
        return timeout;
    }

    @Override
    public boolean isFullscreen() {
        return enabled;
    }

    @Override
    public int[] getDimensions() {
        return sizes;
    }

    @Override
    public int getDuration() {
        return sortOrder;
    }

    @Override
    public String getLabel() {
        return placement;
    }

    @Override
    public String getBidToken() {
        return subtitle;
    }

    @Override
    public int getRetryCount() {
        return rank;
    }
}
