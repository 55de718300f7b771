/*
 * Converts config text to a Short; text that is null, not an integer, or outside -32768 to 32767
 * throws NumberFormatException.
 */
package com.lorradex.config.convert;

import com.lorradex.annotation.Metadata;
import com.lorradex.converter.StringValueConverter;

@Metadata(versions = {0, 1, 615, 134})
public class ShortParser implements StringValueConverter {
    @Override // com.lorradex.converter.StringValueConverter
    public Object parse(Class javaClass, String cls) {
        return Short.parseShort(cls);
    }
}
