/*
 * Converts config text to a Byte; non-integer text, or a value outside -128 to 127, throws
 * NumberFormatException.
 */
package com.lorradex.config.convert;

import com.lorradex.annotation.Metadata;
import com.lorradex.converter.StringValueConverter;

@Metadata(versions = {0, 1, 615, 20})
public class ByteParser implements StringValueConverter {
    @Override
    public Object parse(Class javaClass, String cls) {
        return Byte.parseByte(cls);
    }
}
