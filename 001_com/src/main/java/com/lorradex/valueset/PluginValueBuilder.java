/*
 * Callers chain put calls into an int-keyed SparseArray, then build a FallbackValueSet that wraps
 * that same array. Each typed getter reads the local entry first; when that entry is null, it asks
 * the optional parent set with the same default, so sets can be layered. Supplier values are
 * resolved on each read, and a value is returned only if its boxed type matches the getter
 * exactly. PluginDefaultFactory maps a value class recorded in a SparseArray to a zero-like
 * default.
 */
package com.lorradex.valueset;

import android.util.SparseArray;

import com.lorradex.meta.Metadata;
import com.lorradex.sdk.SdkInfo;
import com.bykv.vk.openvk.api.proto.PluginValueSet;
import com.bykv.vk.openvk.api.proto.ValueSet;

import java.util.HashSet;
import java.util.Set;
import java.util.function.Function;
import java.util.function.Supplier;

@Metadata(value = {0, 1, 290, 13})
public class PluginValueBuilder {
    // Shared empty instance with no parent, so every getter on it yields its default.
    public static final PluginValueSet EMPTY = create(0).build();
    public static final Function<SparseArray<Object>, Object> FACTORY = new PluginDefaultFactory<>();
    // Every set built from this builder receives this array by reference, so later puts show up in
    // those sets.
    public final SparseArray<Object> values;
    // Only ofParent sets this; the other factories leave it null until it is assigned directly.
    public PluginValueSet parent;

    // The getters look up a key in the parent whether it is absent locally or explicitly stored as
    // null; containsKey, however, counts an explicit null as a local hit.
    @Metadata(value = {0, 1, 290, 499})
    public static final class FallbackValueSet implements PluginValueSet {
        // Holds the distinct key count from the last keys() call; it is -1 until then.
        public int cacheSize = -1;
        public final SparseArray<Object> values;
        public PluginValueSet parent;

        // Covers version codes from 6803 up to but excluding 7000, and is checked again on every
        // objectValue read that goes through isLazy.
        private boolean isLegacyVersion() {
            return SdkInfo.getInstance().getVersionCode() >= 6803 && SdkInfo.getInstance().getVersionCode() < 7000;
        }

        private FallbackValueSet(SparseArray<Object> values, PluginValueSet parent) {
            this.values = values;
            this.parent = parent;
        }

        @Override
        public boolean booleanValue(int key) {
            return booleanValue(key, false);
        }

        @Override
        public boolean booleanValue(int key, boolean defaultValue) {
            // After Supplier resolution only a Boolean passes; an Integer 1 stored under the key
            // yields defaultValue, not true.
            Object v = values.get(key);
            if (v == null && parent != null) {
                return parent.booleanValue(key, defaultValue);
            }
            if (v instanceof Supplier) {
                v = ((Supplier) v).get();
            }
            return v instanceof Boolean ? (Boolean) v : defaultValue;
        }

        @Override
        public int intValue(int key) {
            return intValue(key, 0);
        }

        @Override
        public int intValue(int key, int defaultValue) {
            Object v = values.get(key);
            if (v == null && parent != null) {
                return parent.intValue(key, defaultValue);
            }
            if (v instanceof Supplier) {
                v = ((Supplier) v).get();
            }
            return v instanceof Integer ? (Integer) v : defaultValue;
        }

        @Override
        public float floatValue(int key) {
            return floatValue(key, 0.0f);
        }

        @Override
        public float floatValue(int key, float defaultValue) {
            Object v = values.get(key);
            if (v == null && parent != null) {
                return parent.floatValue(key, defaultValue);
            }
            if (v instanceof Supplier) {
                v = ((Supplier) v).get();
            }
            return v instanceof Float ? (Float) v : defaultValue;
        }

        @Override
        public double doubleValue(int key) {
            // There is no default overload: a missing or non-Double value gives 0.0, and a Float
            // such as 1.5f is not widened.
            Object v = values.get(key);
            if (v == null && parent != null) {
                return parent.doubleValue(key);
            }
            if (v instanceof Supplier) {
                v = ((Supplier) v).get();
            }
            return v instanceof Double ? (Double) v : 0.0d;
        }

        @Override
        public long longValue(int key) {
            return longValue(key, 0L);
        }

        @Override
        public long longValue(int key, long defaultValue) {
            Object v = values.get(key);
            if (v == null && parent != null) {
                return parent.longValue(key, defaultValue);
            }
            if (v instanceof Supplier) {
                v = ((Supplier) v).get();
            }
            // put(key, 5) stores an Integer, so this returns defaultValue for it; only values put
            // as long match.
            return v instanceof Long ? (Long) v : defaultValue;
        }

        @Override
        public String stringValue(int key) {
            return stringValue(key, null);
        }

        @Override
        public String stringValue(int key, String defaultValue) {
            Object v = values.get(key);
            if (v == null && parent != null) {
                return parent.stringValue(key, defaultValue);
            }
            if (v instanceof Supplier) {
                v = ((Supplier) v).get();
            }
            // Only a real String passes; any other CharSequence gives defaultValue.
            return v instanceof String ? v.toString() : defaultValue;
        }

        @Override
        public <T> T[] arrayValue(int key, Class<T> typeElement) {
            T[] ts = null;
            // Suppliers are not resolved here: the stored object must itself be an array whose
            // component type typeElement accepts, such as a String[] read with CharSequence.class.
            // If a local value fails this check, the method returns null without trying the
            // parent, and primitive arrays never match a reference class.
            Object v = values.get(key);
            if (v == null) {
                if (parent != null) {
                    return parent.arrayValue(key, typeElement);
                }
                return null;
            }
            Class<?> cls = v.getClass();
            if (cls.isArray() && typeElement.isAssignableFrom(cls.getComponentType())) {
                ts = (T[]) ((Object[]) v);
            }
            return ts;
        }

        @Override
        public <T> T objectValue(int key, Class<T> typeElement) {
            // Resolution goes through isLazy, so a Supplier that is also a Function is returned as
            // stored when typeElement accepts it, and so is one that is also a ValueSet within the
            // legacy range.
            Object v = values.get(key);
            if (v == null && parent != null) {
                return (T) parent.objectValue(key, typeElement);
            }
            if (isLazy(v)) {
                v = ((Supplier) v).get();
            }
            return typeElement.isInstance(v) ? (T) v : null;
        }

        @Override
        public boolean containsKey(int key) {
            boolean found = true;
            // indexOfKey also finds keys stored with null, so such a key answers true without
            // asking the parent.
            int i = values.indexOfKey(key);
            if (i < 0 && parent != null) {
                return parent.containsKey(key);
            }
            if (i < 0) {
                found = false;
            }
            return found;
        }

        @Override
        public SparseArray<Object> sparseArray() {
            // Builds a fresh merged copy, parent entries first and then local ones, so a local key
            // overrides the parent's value; Suppliers are copied unresolved.
            SparseArray<Object> temp = new SparseArray<>();
            PluginValueSet ps = parent;
            if (ps != null) {
                SparseArray<Object> kv = ps.sparseArray();
                if (kv != null && kv.size() > 0) {
                    for (int i = 0; i < kv.size(); i++) {
                        temp.put(kv.keyAt(i), kv.valueAt(i));
                    }
                }
            }
            if (values != null && values.size() > 0) {
                for (int j = 0; j < values.size(); j++) {
                    temp.put(values.keyAt(j), values.valueAt(j));
                }
            }
            return temp;
        }

        @Override
        public int size() {
            // Counts the union of keys, so a key held in both layers counts once: local {1,2} with
            // parent {2,3} gives 3.
            return keys().size();
        }

        @Override
        public boolean isEmpty() {
            return size() <= 0;
        }

        @Override
        public void remove(int key) {
            // Only the shared local array is affected; a key the parent also holds can still be
            // read through the fallback.
            values.remove(key);
        }

        @Override
        public Set<Integer> keys() {
            int size = values.size();
            Set<Integer> keySet = new HashSet<>();
            for (int i = 0; i < size; i++) {
                keySet.add(values.keyAt(i));
            }
            if (parent != null) {
                keySet.addAll(parent.keys());
            }
            cacheSize = keySet.size();
            return keySet;
        }

        // 在旧版本区间内，ValueSet 本身不当作延迟取值的 Supplier 处理
        private boolean isLazy(Object value) {
            if (isLegacyVersion()) {
                return (value instanceof Supplier) && !(value instanceof Function) && !(value instanceof ValueSet);
            }
            // Outside that range, a Supplier that is also a ValueSet is invoked.
            return (value instanceof Supplier) && !(value instanceof Function);
        }
    }

    @Metadata(value = {0, 1, 290, 220})
    public static final class PluginDefaultFactory<T, R> implements Function<T, R> {
        private PluginDefaultFactory() {
        }

        @Override
        public R apply(T key) {
            if (key instanceof SparseArray) {
                // Reads the Class stored under -99999985. A non-Class entry makes the cast throw,
                // and a missing one leaves valueClass null, so no branch matches and null is
                // returned. Boxed and primitive classes map to the same zero: Long.TYPE gives Long
                // 0.
                Class<?> valueClass = (Class) ((SparseArray) key).get(-99999985);
                if (valueClass == Boolean.class || valueClass == Boolean.TYPE) {
                    return (R) Boolean.FALSE;
                }
                if (valueClass == Integer.TYPE || valueClass == Integer.class) {
                    return (R) Integer.valueOf(0);
                }
                if (valueClass == Long.TYPE || valueClass == Long.class) {
                    return (R) Long.valueOf(0L);
                }
                if (valueClass == Double.TYPE || valueClass == Double.class) {
                    return (R) Double.valueOf(0.0d);
                }
                if (valueClass == Float.TYPE || valueClass == Float.class) {
                    return (R) Float.valueOf(0.0f);
                }
            }
            return null;
        }
    }

    // The only factory that attaches a parent; it starts from an empty array.
    public static PluginValueBuilder ofParent(PluginValueSet parent) {
        return new PluginValueBuilder(new SparseArray<>(), parent);
    }

    private PluginValueBuilder(SparseArray<Object> values, PluginValueSet parent) {
        this.values = values;
        this.parent = parent;
    }

    public static PluginValueBuilder create() {
        return new PluginValueBuilder(new SparseArray<>());
    }

    // Wraps the caller's array without copying it; a null array is replaced by a new empty one.
    public static PluginValueBuilder of(SparseArray<Object> values) {
        return new PluginValueBuilder(values);
    }

    // The overloads differ only in boxing: put(k, 3) stores an Integer, put(k, 3L) a Long and
    // put(k, 3.0) a Double, and reads must use the getter for that box. Any existing entry for the
    // key is replaced.
    public PluginValueBuilder put(int key, Object value) {
        this.values.put(key, value);
        return this;
    }

    public PluginValueBuilder put(int key, String value) {
        this.values.put(key, value);
        return this;
    }

    public PluginValueBuilder put(int key, int value) {
        this.values.put(key, value);
        return this;
    }

    public PluginValueBuilder put(int key, double value) {
        this.values.put(key, value);
        return this;
    }

    public PluginValueBuilder put(int key, boolean value) {
        this.values.put(key, value);
        return this;
    }

    public PluginValueBuilder put(int key, long value) {
        this.values.put(key, value);
        return this;
    }

    public PluginValueBuilder put(int key, float value) {
        this.values.put(key, value);
        return this;
    }

    // No copy is made, so later puts here, or remove() on the set, change both.
    public PluginValueSet build() {
        return new FallbackValueSet(this.values, this.parent);
    }

    private PluginValueBuilder(SparseArray<Object> values) {
        this.values = values == null ? new SparseArray<>() : values;
    }

    public static PluginValueBuilder create(int capacity) {
        return new PluginValueBuilder(new SparseArray<Object>(capacity));
    }
}
