/*
 * Exposes string, timestamp and map getters through the SparseArray call protocol shared with the
 * other dispatchers. dispatch reads the method id and returns the matching getter's result, and
 * null input or an unknown id returns null. createConfig in AdMethodDispatcher returns instances
 * of this type.
 */
package com.lorradex.img;

import android.util.SparseArray;

import com.lorradex.valueset.PluginValueBuilder;
import com.lorradex.meta.Metadata;
import com.bykv.vk.openvk.api.proto.PluginValueSet;

import java.util.Map;
import java.util.function.Function;

@Metadata(value = {0, 1, 639, 27})
public abstract class StringMethodDispatcher implements Function {
    public PluginValueSet valueSet;

    public abstract String getDescription();

    public abstract String getLabel();

    public abstract long getTimestamp();

    public abstract Map<String, Object> getExtras();

    public abstract Map<String, String> getHeaders();

    public abstract String getName();

    public abstract String getSubtitle();

    public abstract String getTitle();

    public abstract String getToken();

    public abstract String getUrl();

    public StringMethodDispatcher() {
    }

    @Override
    public Object apply(Object input) {
        return this.dispatch((SparseArray) input);
    }

    // Public here, unlike the private builders in the sibling dispatchers, so a subclass can
    // override it to put entries into the set; by default the set is empty.
    public PluginValueSet createValueSet() {
        return PluginValueBuilder.create().build();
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
                case 271035:
                    return this.getTitle();
                case 271036:
                    return this.getUrl();
                case 271037:
                    // The long from getTimestamp is autoboxed, so the caller receives a Long.
                    return Long.class.cast(this.getTimestamp());
                case 271038:
                    return this.getDescription();
                case 271039:
                    return this.getHeaders();
                case 271040:
                    return this.getLabel();
                case 271041:
                    return this.getSubtitle();
                case 271042:
                    // getExtras and getHeaders give back maps that are returned without
                    // conversion.
                    return this.getExtras();
                case 271047:
                    return this.getName();
                case 271051:
                    return this.getToken();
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
