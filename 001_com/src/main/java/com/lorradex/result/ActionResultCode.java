/*
 * Result codes for action execution, numbered 75005xx; the private constructor on this final class
 * makes the two constants below its only instances.
 */
package com.lorradex.result;

import com.lorradex.meta.Metadata;

@Metadata(value = {0, 1, 194, 45})
public final class ActionResultCode extends ResultCode {

    private ActionResultCode(int code, String message) {
        super();
        super.code = code;
        super.message = message;
    }

    public static final ActionResultCode SUCCESS = new ActionResultCode(7500500, "执行成功");
    public static final ActionResultCode INVALID_ARGUMENT = new ActionResultCode(7500501, "入参不符合预期");

}
