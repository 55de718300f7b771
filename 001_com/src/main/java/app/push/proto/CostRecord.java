/*
 * A timing sample with wait time, cost, data size, timestamp and exception class name that
 * converts to and from a JSON object with short keys.
 */
package app.push.proto;

import org.json.JSONException;
import org.json.JSONObject;

public class CostRecord {
    public int waitTime;
    public long costTime;
    public long dataSize;
    public long timestamp;
    public String exceptionName;

    public CostRecord() {
        this(0, 0, 0, null);
    }

    public int getWaitTime() {
        return waitTime;
    }

    /**
     * The timestamp is the construction time, and only the exception's simple class name is kept.
     * A null exception leaves exceptionName null.
     */
    public CostRecord(int waitTime, long costTime, long dataSize, Exception exceptionName) {
        this.waitTime = waitTime;
        this.costTime = costTime;
        this.dataSize = dataSize;
        timestamp = System.currentTimeMillis();
        if (exceptionName != null) {
            this.exceptionName = exceptionName.getClass().getSimpleName();
        }
    }

    public CostRecord fromJson(JSONObject json) throws JSONException {
        costTime = json.getLong("cost");
        dataSize = json.getLong("size");
        timestamp = json.getLong("ts");
        waitTime = json.getInt("wt");
        exceptionName = json.optString("expt");
        return this;
    }

    /**
     * org.json drops a key that is put with a null value, so a null exceptionName leaves out expt.
     * fromJson tolerates that through optString, while cost, size, ts and wt are required.
     */
    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("cost", costTime);
        json.put("size", dataSize);
        json.put("ts", timestamp);
        json.put("wt", waitTime);
        json.put("expt", exceptionName);
        return json;
    }
}
