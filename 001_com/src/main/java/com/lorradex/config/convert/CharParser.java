/*
 * Converts config text to its first character; null or empty text yields a space instead of
 * throwing an exception.
 */
package com.lorradex.config.convert;

import android.text.TextUtils;

import com.lorradex.annotation.Metadata;
import com.lorradex.converter.StringValueConverter;

@Metadata(versions = {0, 1, 615, 59})
public class CharParser implements StringValueConverter {
    @Override // com.lorradex.converter.StringValueConverter
    public Object parse(Class javaClass, String cls) {
        return TextUtils.isEmpty(cls) ? (char) 32 : cls.charAt(0);
    }
}
