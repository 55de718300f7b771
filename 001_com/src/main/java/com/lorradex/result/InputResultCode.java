/*
 * Result codes for input handling, numbered 75003xx; the private constructor on this final class
 * makes the two constants below its only instances.
 */
package com.lorradex.result;

import com.lorradex.meta.Metadata;

@Metadata(value = {0, 1, 194, 59})
public final class InputResultCode extends ResultCode {

    private InputResultCode(int code, String message) {
        super();
        super.code = code;
        super.message = message;
    }

    public static final InputResultCode SUCCESS = new InputResultCode(7500300, "执行成功");
    public static final InputResultCode INVALID_ARGUMENT = new InputResultCode(7500301, "入参不符合预期");

}
