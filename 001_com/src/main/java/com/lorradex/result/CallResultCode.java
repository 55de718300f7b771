/*
 * Result codes for calls, numbered 75006xx; the private constructor on this final class makes the
 * two constants below its only instances.
 */
package com.lorradex.result;

import com.lorradex.meta.Metadata;

@Metadata(value = {0, 1, 194, 134})
public final class CallResultCode extends ResultCode {

    private CallResultCode(int code, String message) {
        super();
        super.code = code;
        super.message = message;
    }

    public static final CallResultCode SUCCESS = new CallResultCode(7500600, "执行成功");
    public static final CallResultCode INVALID_ARGUMENT = new CallResultCode(7500601, "入参不符合预期");

}
