/*
 * Callers chain put calls into an int-keyed SparseArray and wrap that same array in a
 * ValueSetImpl, which answers typed reads with parent fallback. A getter returns the local entry
 * when it is non-null and otherwise asks the parent with the same default; Supplier values are
 * resolved at read time and must then match the getter's boxed type exactly. The builder has no
 * setter for parent, so build uses whatever the public field holds at that moment.
 * ValueSetDefaultFactory maps a value class recorded in a SparseArray to a zero-like default.
 */
package com.lorradex.valueset;

import android.annotation.TargetApi;
import android.util.SparseArray;

import com.lorradex.meta.Metadata;
import com.bykv.vk.openvk.api.proto.ValueSet;

import java.util.HashSet;
import java.util.Set;
import java.util.function.Function;
import java.util.function.Supplier;

@Metadata(value = {0, 1, 290, 59})
public class ValueSetBuilder {
    // Shared empty set with no parent, so each getter on it returns its default.
    public static final ValueSet EMPTY = create(0).build();
    public static final Function<SparseArray<Object>, Object> FACTORY = new ValueSetDefaultFactory<>();
    // Stays null unless assigned directly; no factory or method in this class sets it.
    public ValueSet parent;
    // Not copied on build, so the builder and every set built from it share entries.
    public final SparseArray<Object> values;

    // In the getters, absent keys and keys stored as null both fall through to parent, while
    // containsKey treats a stored null as present.
    @Metadata(value = {0, 1, 290, 117})
    public static final class ValueSetImpl implements ValueSet {
        // Every keys() call refreshes this, and size() reads it right after calling keys().
        public int cacheSize = -1;
        public ValueSet parent;
        public final SparseArray<Object> values;

        private ValueSetImpl(SparseArray<Object> values, ValueSet parent) {
            this.values = values;
            this.parent = parent;
        }

        @Override
        public boolean booleanValue(int key) {
            return booleanValue(key, false);
        }

        @Override
        public boolean booleanValue(int key, boolean defaultValue) {
            // The order is: local entry, else the parent with the caller's default, then the
            // Supplier result, then an exact Boolean check. A String "true" therefore gives
            // defaultValue.
            Object v = this.values.get(key);
            if (v == null && this.parent != null) {
                return this.parent.booleanValue(key, defaultValue);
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
            Object v = this.values.get(key);
            if (v == null && this.parent != null) {
                return this.parent.intValue(key, defaultValue);
            }
            if (v instanceof Supplier) {
                v = ((Supplier) v).get();
            }
            return v instanceof Integer ? (Integer) v : defaultValue;
        }

        @Override
        public long longValue(int key) {
            return longValue(key, 0);
        }

        @Override
        public long longValue(int key, long defaultValue) {
            // Only a boxed Long matches: put(key, 7) stores an Integer, which reads back here as
            // defaultValue.
            Object v = this.values.get(key);
            if (v == null && this.parent != null) {
                return this.parent.longValue(key, defaultValue);
            }
            if (v instanceof Supplier) {
                v = ((Supplier) v).get();
            }
            return v instanceof Long ? (Long) v : defaultValue;
        }

        @Override
        public float floatValue(int key) {
            return floatValue(key, 0.0f);
        }

        @Override
        public float floatValue(int key, float defaultValue) {
            Object v = this.values.get(key);
            if (v == null && this.parent != null) {
                return this.parent.floatValue(key, defaultValue);
            }
            if (v instanceof Supplier) {
                v = ((Supplier) v).get();
            }
            // put(key, 0.5) stores a Double, which this Float-only check rejects.
            return v instanceof Float ? (Float) v : defaultValue;
        }

        @Override
        public double doubleValue(int key) {
            // There is no default overload: missing or non-Double values give 0.0, and that
            // includes Float values.
            Object v = this.values.get(key);
            if (v == null && this.parent != null) {
                return this.parent.doubleValue(key);
            }
            if (v instanceof Supplier) {
                v = ((Supplier) v).get();
            }
            return v instanceof Double ? (Double) v : 0.0d;
        }

        @Override
        public String stringValue(int key) {
            return stringValue(key, null);
        }

        @Override
        public String stringValue(int key, String defaultValue) {
            Object v = this.values.get(key);
            if (v == null && this.parent != null) {
                return this.parent.stringValue(key, defaultValue);
            }
            if (v instanceof Supplier) {
                v = ((Supplier) v).get();
            }
            return v instanceof String ? v.toString() : defaultValue;
        }

        @Override
        public <T> T[] arrayValue(int key, Class<T> typeElement) {
            T[] ts = null;
            // Suppliers are not resolved here: the stored object must be an array whose component
            // type is assignable to typeElement, such as a String[] read with Object.class. A
            // non-null local value that fails returns null, and the parent is not consulted.
            Object v = this.values.get(key);
            if (v == null) {
                if (this.parent != null) {
                    return this.parent.arrayValue(key, typeElement);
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
            Object v = this.values.get(key);
            if (v == null && this.parent != null) {
                return this.parent.objectValue(key, typeElement);
            }
            // Any Supplier is invoked here before the isInstance check, including one that also
            // implements Function or ValueSet.
            if (v instanceof Supplier) {
                v = ((Supplier) v).get();
            }
            return typeElement.isInstance(v) ? (T) v : null;
        }

        @Override
        public boolean containsKey(int key) {
            boolean found = true;
            // indexOfKey also locates keys stored with a null value.
            int i = this.values.indexOfKey(key);
            if (i < 0 && this.parent != null) {
                return this.parent.containsKey(key);
            }
            if (i < 0) {
                found = false;
            }
            return found;
        }

        @Override
        public SparseArray<Object> sparseArray() {
            // Builds a fresh merged copy: parent entries go in first and local entries overwrite
            // them key by key, with Suppliers left unresolved.
            SparseArray<Object> temp = new SparseArray<>();
            ValueSet ps = this.parent;
            if (ps != null) {
                SparseArray<Object> kv = ps.sparseArray();
                if (kv != null && kv.size() > 0) {
                    for (int i = 0; i < kv.size(); i++) {
                        temp.put(kv.keyAt(i), kv.valueAt(i));
                    }
                }
            }
            if (this.values != null && this.values.size() > 0) {
                for (int j = 0; j < this.values.size(); j++) {
                    temp.put(this.values.keyAt(j), this.values.valueAt(j));
                }
            }
            return temp;
        }

        @Override
        public int size() {
            // keys() rebuilds the union of local and parent keys and stores its size in cacheSize;
            // local {4} with parent {4,5} gives 2.
            keys();
            return this.cacheSize;
        }

        @Override
        public boolean isEmpty() {
            return size() <= 0;
        }

        @Override
        public void remove(int key) {
            // Only the shared local array is touched, so the getters still return a key the parent
            // also holds.
            this.values.remove(key);
        }

        @Override
        public Set<Integer> keys() {
            int size = this.values.size();
            Set<Integer> keySet = new HashSet<>();
            for (int i = 0; i < size; i++) {
                keySet.add(this.values.keyAt(i));
            }
            if (this.parent != null) {
                // Recurses through the parent chain on every call.
                keySet.addAll(this.parent.keys());
            }
            this.cacheSize = keySet.size();
            return keySet;
        }
    }

    // java.util.function.Function needs API 24 on Android, hence the TargetApi marker.
    @Metadata(value = {0, 1, 290, 185})
    @TargetApi(24)
    public static final class ValueSetDefaultFactory<T, R> implements Function<T, R> {
        private ValueSetDefaultFactory() {
        }

        @Override
        public R apply(T key) {
            if (key instanceof SparseArray) {
                // The Class stored under key -99999985 selects the default: Boolean gives FALSE
                // and the numeric classes give their zero, primitive and boxed alike. A missing
                // entry or any other class, such as String, gives null, and a non-Class entry
                // makes this cast throw.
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

    // Replacing a null array means later puts never hit null; parent stays null.
    private ValueSetBuilder(SparseArray<Object> values) {
        this.values = values == null ? new SparseArray<>() : values;
    }

    public static ValueSetBuilder create() {
        return new ValueSetBuilder(new SparseArray<>());
    }

    public static ValueSetBuilder create(int capacity) {
        return new ValueSetBuilder(new SparseArray<>(capacity));
    }

    // Wraps the caller's array directly, so each side sees the other's changes.
    public static ValueSetBuilder of(SparseArray<Object> values) {
        return new ValueSetBuilder(values);
    }

    // Each overload just boxes its argument, for example int to Integer, and replaces any existing
    // entry; reads must use the getter for that box.
    public ValueSetBuilder put(int key, Object value) {
        this.values.put(key, value);
        return this;
    }

    public ValueSetBuilder put(int key, String value) {
        this.values.put(key, value);
        return this;
    }

    public ValueSetBuilder put(int key, int value) {
        this.values.put(key, value);
        return this;
    }

    public ValueSetBuilder put(int key, double value) {
        this.values.put(key, value);
        return this;
    }

    public ValueSetBuilder put(int key, boolean value) {
        this.values.put(key, value);
        return this;
    }

    public ValueSetBuilder put(int key, long value) {
        this.values.put(key, value);
        return this;
    }

    public ValueSetBuilder put(int key, float value) {
        this.values.put(key, value);
        return this;
    }

    // Passes the current array and parent by reference, so puts made after this call are visible
    // in the returned set.
    public ValueSet build() {
        return new ValueSetImpl(this.values, this.parent);
    }
}
