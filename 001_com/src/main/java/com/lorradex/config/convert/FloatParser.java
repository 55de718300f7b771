/*
 * Converts config text to a Float; malformed text throws NumberFormatException and null throws
 * NullPointerException.
 */
package com.lorradex.config.convert;

import com.lorradex.annotation.Metadata;
import com.lorradex.converter.StringValueConverter;

@Metadata(versions = {0, 1, 615, 38})
public class FloatParser implements StringValueConverter {
    @Override // com.lorradex.converter.StringValueConverter
    public Object parse(Class javaClass, String cls) {
        return Float.parseFloat(cls);
    }
}
