/*
 * Converts config text to a Long, ignoring the class argument; malformed, null or out-of-range
 * text throws NumberFormatException.
 */
package com.lorradex.config.convert;

import com.lorradex.annotation.Metadata;
import com.lorradex.converter.StringValueConverter;

@Metadata(versions = {0, 1, 615, 45})
public class LongParser implements StringValueConverter {
    @Override // com.lorradex.converter.StringValueConverter
    public Object parse(Class javaClass, String cls) {
        return Long.parseLong(cls);
    }
}
