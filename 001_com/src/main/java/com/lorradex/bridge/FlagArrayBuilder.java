/*
 * Builds a JSON array holding 5 when PitayaUtils reports ready, otherwise an empty array.
 */
package com.lorradex.bridge;

import org.json.JSONArray;

public class FlagArrayBuilder {
    public static JSONArray buildFlagArray() {
        boolean ready = PitayaUtils.isReady();
        JSONArray array = new JSONArray();

        if (ready) {
            array.put(5);
        }

        return array;
    }
}
