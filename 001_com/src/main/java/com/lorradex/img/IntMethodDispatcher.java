/*
 * Maps integer-valued getters onto the same SparseArray call protocol. apply hands the array to
 * dispatch, which reads the method id and returns the matching getter's boxed int, or the map from
 * getIntegerMap. No arguments are read from the array, and null input and unmatched ids both give
 * null. The value set is built empty on its first request and cached in valueSet.
 */
package com.lorradex.img;

import android.util.SparseArray;

import com.lorradex.valueset.PluginValueBuilder;
import com.lorradex.meta.Metadata;
import com.bykv.vk.openvk.api.proto.PluginValueSet;

import java.util.Map;
import java.util.function.Function;

@Metadata(value = {0, 1, 639, 20})
public abstract class IntMethodDispatcher implements Function {
    // Null until the -99999986 branch first runs; later requests reuse the same set.
    public PluginValueSet valueSet;

    public abstract int getCount();

    public abstract int getDelay();

    public abstract int getDuration();

    public abstract int getFlags();

    public abstract int getColor();

    public abstract int getHeight();

    public abstract int getLimit();

    public abstract int getMaxWidth();

    public abstract int getMinWidth();

    public abstract int getOrientation();

    public abstract int getPriority();

    public abstract int getRetryCount();

    public abstract int getSize();

    public abstract Map<String, Integer> getIntegerMap();

    public IntMethodDispatcher() {
    }

    private PluginValueSet createValueSet() {
        // No entries are added, so the caller receives an empty SparseArray for this dispatcher.
        return PluginValueBuilder.create().build();
    }

    @Override
    public Object apply(Object input) {
        // A null input reaches dispatch, which returns null; input of any other non-SparseArray
        // type throws ClassCastException.
        return this.dispatch((SparseArray) input);
    }

    public Object dispatch(SparseArray<Object> array) {
        if (array == null) {
            return null;
        } else {
            PluginValueSet set = PluginValueBuilder.of(array).build();
            // -99999987 carries the id of the requested method
            int id = set.intValue(-99999987);
            set.objectValue(-99999985, Class.class);
            switch (id) {
                case 271021:
                    // The int is autoboxed before Integer.class.cast, so each numeric case returns
                    // an Integer object.
                    return Integer.class.cast(this.getPriority());
                case 271022:
                    return Integer.class.cast(this.getCount());
                case 271023:
                    return Integer.class.cast(this.getSize());
                case 271024:
                    return Integer.class.cast(this.getColor());
                case 271025:
                    return Integer.class.cast(this.getOrientation());
                case 271026:
                    return Integer.class.cast(this.getDuration());
                case 271027:
                    return Integer.class.cast(this.getDelay());
                case 271028:
                    return Integer.class.cast(this.getMaxWidth());
                case 271029:
                    return Integer.class.cast(this.getLimit());
                case 271030:
                    return Integer.class.cast(this.getRetryCount());
                case 271031:
                    return Integer.class.cast(this.getHeight());
                case 271032:
                    return Integer.class.cast(this.getMinWidth());
                case 271033:
                    return Integer.class.cast(this.getFlags());
                case 271034:
                    // The only case that returns a collection; the map comes back as getIntegerMap
                    // gives it, with no boxing or conversion.
                    return this.getIntegerMap();
                case -99999986:
                    // request for this dispatcher's own value set
                    if (this.valueSet != null) {
                        return this.valueSet.sparseArray();
                    } else {
                        this.valueSet = this.createValueSet();
                        return this.valueSet.sparseArray();
                    }
                default:
                    return null;
            }
        }
    }
}
