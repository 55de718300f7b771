/*
 * Lets a caller reset an object or set its listener through the SparseArray call protocol.
 * dispatch reads the method id, runs reset or setListener, and returns null. Its value set is
 * empty, built on first request and cached. showSplash in AdMethodDispatcher returns instances of
 * this class.
 */
package com.lorradex.img;

import android.util.SparseArray;

import com.lorradex.al.FunctionWrapper;
import com.lorradex.valueset.PluginValueBuilder;
import com.lorradex.meta.Metadata;
import com.bykv.vk.openvk.api.proto.PluginValueSet;

import java.util.function.Function;

@Metadata(value = {0, 1, 639, 59})
public abstract class VoidMethodDispatcher implements Function {
    public PluginValueSet valueSet;

    public abstract void reset();

    public abstract void setListener(FunctionWrapper functionWrapper);

    public VoidMethodDispatcher() {
    }

    private PluginValueSet createValueSet() {
        return PluginValueBuilder.create().build();
    }

    @Override
    public Object apply(Object input) {
        return this.dispatch((SparseArray) input);
    }

    public Object dispatch(SparseArray<Object> array) {
        if (array == null) {
            return null;
        } else {
            PluginValueSet adapt = PluginValueBuilder.of(array).build();
            // -99999987 carries the id of the requested method
            int id = adapt.intValue(-99999987);
            adapt.objectValue(-99999985, Class.class);
            switch (id) {
                case 270032:
                    this.reset();
                    // Both action cases break to the final return null, as does any unknown id.
                    break;
                case 270033:
                    // The Function at position 0 is wrapped in FunctionWrapper before setListener
                    // receives it.
                    this.setListener(new FunctionWrapper(adapt.objectValue(0, Function.class)));
                    break;
                case -99999986:
                    // request for this dispatcher's own value set
                    return this.getValueSet().sparseArray();
            }

            return null;
        }
    }

    public PluginValueSet getValueSet() {
        if (this.valueSet != null) {
            return this.valueSet;
        } else {
            this.valueSet = this.createValueSet();
            return this.valueSet;
        }
    }
}
