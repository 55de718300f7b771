/*
 * Runnable that appends a string as one line of the report cache file, but only if it parses as a
 * JSON object; a parse failure just logs the data.
 */
package app.cache

import android.content.Context
import app.util.CacheFileHelper
import app.util.DebugLog
import org.json.JSONException
import org.json.JSONObject

class CacheWriteTask(context: Context, data: String) : Runnable {
    @JvmField
    val data: String = data

    @JvmField
    val context: Context = context

    override fun run() {
        try {
            // Only valid JSON is stored
            JSONObject(data)
            // Line breaks are stripped so one record stays on one line.
            CacheFileHelper.appendCacheFile(context, data.replace("\r\n", "").replace("\n", ""))
        }catch (c: JSONException){
            DebugLog.log("[XBox::]", "数据存储失败！data:$data")
        }
    }

}
