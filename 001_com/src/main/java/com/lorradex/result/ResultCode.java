/*
 * Base for the result-code families; subclass constructors assign the public code and message
 * fields.
 */
package com.lorradex.result;

import com.lorradex.meta.Metadata;

@Metadata(value = {0, 1, 194, 13})
public abstract class ResultCode {
    public int getCode() {
        return this.code;
    }

    public String getMessage() {
        return this.message;
    }

    public int code;
    public String message;

}
