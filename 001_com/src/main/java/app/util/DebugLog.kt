/*
 * Logs at info level only when the system property debug.logswitch.enable equals "1". The property
 * is read once by reflection when the object initialises.
 */
package app.util

import android.util.Log

object DebugLog {

    fun log(tag: String, msg: String){
        if (debugEnabled){
            Log.i(tag, msg)
        }
    }

    @JvmField
    val debugEnabled =
        Class.forName("android.os.SystemProperties")
            .run {
                getMethod("get", String::class.java, String::class.java).invoke(this, "debug.logswitch.enable", "0")?.equals("1") ?: false
            }

}
