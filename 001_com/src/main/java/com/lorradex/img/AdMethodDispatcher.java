/*
 * Routes calls that arrive as a SparseArray through apply to abstract ad methods that a subclass
 * implements. dispatch wraps the array in a PluginValueSet, reads the requested method id and
 * switches on it. Arguments are read by position from key 0 upward, and callback Functions are
 * wrapped before being passed on. Primitive results come back boxed, while void methods and
 * unknown ids return null. A lazily built value set, cached in valueSet, holds a Supplier over
 * createConfig so the caller can obtain a StringMethodDispatcher when it needs one.
 */
package com.lorradex.img;

import android.app.Activity;
import android.app.Dialog;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.lorradex.al.ViewFunctionWrapper;
import com.lorradex.hb.AdInfo2;
import com.lorradex.hb.AdResult;
import com.lorradex.valueset.PluginValueBuilder;
import com.lorradex.meta.Metadata;
import com.lorradex.yfs.ActivityCallbackWrapper;
import com.bykv.vk.openvk.api.proto.PluginValueSet;

import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Supplier;

@Metadata(value = {0, 1, 639, 13})
public abstract class AdMethodDispatcher implements Function {
    // Cache for the value set: it stays null until getValueSet or a -99999986 request first builds
    // it, and that same instance is returned after that.
    public PluginValueSet valueSet;

    public abstract int getRetryCount();

    public abstract VoidMethodDispatcher showSplash(Activity activity);

    public abstract VoidMethodDispatcher showSplashWithExtras(Activity activity, Map<String, Object> map);

    public abstract String getAdType();

    public abstract String getAppId();

    public abstract void bindNativeViews(Activity activity, ViewGroup viewGroup, List<View> list, List<View> list2, List<View> list3, ViewFunctionWrapper viewFunctionWrapper);

    public abstract StringMethodDispatcher createConfig();

    public abstract String getAppName();

    public abstract void setAdCallback(Activity activity, ActivityCallbackWrapper activityCallbackWrapper);

    public abstract boolean isEnabled();

    public abstract List<String> getKeywords();

    public abstract void showDialogAds(Dialog dialog, Integer[] numArr);

    public abstract String getChannel();

    public abstract String getVersion();

    public abstract AdResult loadDialogAds(Dialog dialog, Integer[] numArr);

    public abstract double getRatio();

    public abstract AdInfo2 getAdInfo();

    public abstract int getTimeout();

    public abstract AdResult loadInterstitial(Activity activity);

    public abstract String getSdkVersion();

    public AdMethodDispatcher() {
    }

    // Holds a single entry under key 268101, a Supplier whose get calls createConfig each time it
    // is invoked, so the config is produced when the caller asks for it rather than when the set
    // is built.
    private PluginValueSet createValueSet() {
        PluginValueBuilder values = PluginValueBuilder.create();
        values.put(268101, new Supplier<StringMethodDispatcher>() {
            @Override
            public StringMethodDispatcher get() {
                return AdMethodDispatcher.this.createConfig();
            }
        });
        return values.build();
    }

    @Override
    public Object apply(Object input) {
        // Input that is not a SparseArray throws ClassCastException here; null passes the cast and
        // dispatch turns it into a null result.
        return this.dispatch((SparseArray) input);
    }

    public PluginValueSet getValueSet() {
        if (this.valueSet != null) {
            return this.valueSet;
        } else {
            this.valueSet = this.createValueSet();
            return this.valueSet;
        }
    }

    // Cases that break, and ids that match no case, fall through to the final return null, so a
    // null result does not tell the caller whether the id was known.
    public Object dispatch(SparseArray<Object> array) {
        if (array == null) {
            return null;
        } else {
            PluginValueSet adapt = PluginValueBuilder.of(array).build();
            // -99999987 carries the id of the requested method
            int id = adapt.intValue(-99999987);
            adapt.objectValue(-99999985, Class.class);
            switch (id) {
                case 268001:
                    return this.getVersion();
                case 268002:
                    return this.getChannel();
                case 268003:
                    return this.getSdkVersion();
                case 268006:
                    // The double is autoboxed before the cast, so the caller receives a Double
                    // object; the Integer and Boolean cases work the same way.
                    return Double.class.cast(this.getRatio());
                case 268007:
                    return this.getKeywords();
                case 268008:
                    return this.getAdType();
                case 268009:
                    return Integer.class.cast(this.getTimeout());
                case 268011:
                    // Expects an Activity at position 0, a container ViewGroup at 1, three view
                    // lists at 2 to 4, and at 5 a Function that is wrapped in ViewFunctionWrapper
                    // before binding.
                    this.bindNativeViews(adapt.objectValue(0, Activity.class), adapt.objectValue(1, ViewGroup.class), adapt.objectValue(2, List.class), adapt.objectValue(3, List.class), adapt.objectValue(4, List.class), new ViewFunctionWrapper(adapt.objectValue(5, Function.class)));
                    break;
                case 268012:
                    return Boolean.class.cast(this.isEnabled());
                case 268018:
                    return this.loadInterstitial(adapt.objectValue(0, Activity.class));
                case 268019:
                    // The dialog is read from position 0 and an Integer array from position 1
                    // through arrayValue; showDialogAds under 268017 reads the same layout.
                    return this.loadDialogAds(adapt.objectValue(0, Dialog.class), adapt.arrayValue(1, Integer.class));
                case 268016:
                    this.setAdCallback(adapt.objectValue(0, Activity.class), new ActivityCallbackWrapper(adapt.objectValue(1, Function.class)));
                    return null;
                case 268010:
                    return Integer.class.cast(this.getRetryCount());
                case -99999986:
                    // request for this dispatcher's own value set
                    return this.getValueSet().sparseArray();
                case 268004:
                    return this.getAppName();
                case 268005:
                    return this.getAppId();
                case 268020:
                    return this.getAdInfo();
                case 268017:
                    this.showDialogAds(adapt.objectValue(0, Dialog.class), adapt.arrayValue(1, Integer.class));
                    return null;
                case 268102:
                    // Returns the VoidMethodDispatcher the subclass supplies, so the caller can
                    // reach its reset and setListener through the same SparseArray protocol.
                    return this.showSplash(adapt.objectValue(0, Activity.class));
                case 268103:
                    Activity activity = adapt.objectValue(0, Activity.class);
                    // Read through the raw Map class, so the key and value types are not checked
                    // at this point.
                    Map<String, Object> extras = adapt.objectValue(1, Map.class);
                    return this.showSplashWithExtras(activity, extras);
            }
            return null;
        }
    }
}
