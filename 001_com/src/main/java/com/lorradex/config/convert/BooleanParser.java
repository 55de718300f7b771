/*
 * Converts config text to a Boolean: "true" in any letter case gives true, and anything else,
 * including null, gives false.
 */
package com.lorradex.config.convert;

import com.lorradex.annotation.Metadata;
import com.lorradex.converter.StringValueConverter;

@Metadata(versions = {0, 1, 615, 13})
public class BooleanParser implements StringValueConverter {
    @Override // com.lorradex.converter.StringValueConverter
    public Object parse(Class javaClass, String cls) {
        return Boolean.parseBoolean(cls);
    }
}
