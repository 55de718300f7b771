/*
 * Holds a label and a tag, both strings from the DSL, read through plain getters.
 */
package com.lorradex.ad.data;

import java.util.Collections;
import java.util.Map;

import com.lorradex.meta.MetaCon;
import com.lorradex.meta.MetaData;
import com.lorradex.schema.SchemaId;

@MetaData
@SchemaId({0, 1, 974, 38})
public class LabelTagInfo implements ParamsProvider {
    @MetaCon(source = "DSL", name = "label")
    public String label;
    @MetaCon(source = "DSL", name = "tag")
    public String tag;

    @Override
    public Map<String, String> getParams() {
        // The shared immutable empty map: adding to it throws UnsupportedOperationException,
        // whereas the HashMap-returning providers allow edits.
        return Collections.emptyMap();
    }

    public String getLabel() {
        return label;
    }

    public String getTag() {
        return tag;
    }
}
