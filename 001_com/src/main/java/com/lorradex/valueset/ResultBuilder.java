/*
 * Collects a success flag, status code, message and ValueSet payload through chained setters, then
 * freezes them into a ResultImpl whose fields are final. Setter calls made on the builder after
 * build do not alter results already built.
 */
package com.lorradex.valueset;

import com.lorradex.meta.Metadata;
import com.bykv.vk.openvk.api.proto.Result;
import com.bykv.vk.openvk.api.proto.ValueSet;

@Metadata(value = {0, 1, 290, 20})
public class ResultBuilder {
    public int code = -1;
    public String message = null;
    public boolean success = false;
    public ValueSet values = null;

    // Only the reference to the payload is kept, so the ValueSet it points to can still change
    // after build.
    @Metadata(value = {0, 1, 290, 177})
    public static final class ResultImpl implements Result {
        public final int code;
        public final String message;
        public final boolean success;
        public final ValueSet values;

        @Override
        public boolean isSuccess() {
            return this.success;
        }

        @Override
        public int code() {
            return this.code;
        }

        @Override
        public String message() {
            return this.message;
        }

        @Override
        public ValueSet values() {
            return this.values;
        }

        private ResultImpl(boolean success, int code, String message, ValueSet values) {
            this.success = success;
            this.code = code;
            this.message = message;
            this.values = values;
        }
    }

    private ResultBuilder() {
    }

    public static ResultBuilder create() {
        return new ResultBuilder();
    }

    public ResultBuilder success(boolean success) {
        this.success = success;
        return this;
    }

    public ResultBuilder code(int code) {
        this.code = code;
        return this;
    }

    public ResultBuilder message(String message) {
        this.message = message;
        return this;
    }

    public ResultBuilder values(ValueSet values) {
        this.values = values;
        return this;
    }

    // A null payload becomes a new empty ValueSet with no parent, so values() on the result is
    // never null; each build makes a fresh one rather than reusing ValueSetBuilder.EMPTY.
    public Result build() {
        ValueSet vs = this.values;
        if (vs == null) {
            vs = ValueSetBuilder.create().build();
        }
        return new ResultImpl(this.success, this.code, this.message, vs);
    }
}
