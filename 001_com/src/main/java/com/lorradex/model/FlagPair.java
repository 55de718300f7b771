/*
 * Two integer flags that both start at 1; each reads as set only when exactly 1, so 0 or 2 count
 * as unset. toJson writes them under keys ah and am, and if a put fails it logs and returns the
 * object as far as it got.
 */
package com.lorradex.model;

import com.lorradex.log.Logger2;
import com.lorradex.meta.Metadata;

import org.json.JSONObject;

@Metadata(V = {0, 1, 35, 167})
public class FlagPair {

    public int flagA = 1;
    public int flagB = 1;

    public void setFlagA(int value) {
        flagA = value;
    }

    public void setFlagB(int value) {
        flagB = value;
    }

    public JSONObject toJson() {
        JSONObject obj = new JSONObject();
        try {
            obj.put("ah", flagA);
            obj.put("am", flagB);
        } catch (Exception ex) {
            Logger2.log(ex.toString());
        }
        return obj;
    }

    public boolean isFlagA() {
        return flagA == 1;
    }

    public boolean isFlagB() {
        return flagB == 1;
    }
}
