/*
 * Holds an ad's ext string from the data source and a type string from the DSL, read through plain
 * getters.
 */
package com.lorradex.ad.data;

import java.util.Collections;
import java.util.Map;

import com.lorradex.meta.MetaCon;
import com.lorradex.meta.MetaData;
import com.lorradex.schema.SchemaId;

@MetaData
@SchemaId({0, 1, 974, 83})
public class ExtTypeInfo implements ParamsProvider {
    @MetaCon(source = "DATA_SOURCE", name = "ext")
    public String ext;
    @MetaCon(source = "DSL", name = "type")
    public String type;

    @Override
    public Map<String, String> getParams() {
        // Collections.emptyMap is immutable, so a caller that tries to put into the result gets
        // UnsupportedOperationException, unlike the HashMap other providers return.
        return Collections.emptyMap();
    }

    public String getType() {
        return type;
    }

    public String getExt() {
        return ext;
    }
}
