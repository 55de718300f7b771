package com.evlarix.xbox.dynamic.model

import android.content.Context
import com.evlarix.xbox.dynamic.core.Constants
import com.evlarix.xbox.dynamic.utils.Logger
import com.evlarix.xbox.sdk.utils.FileUtils
import org.json.JSONException
import org.json.JSONObject

/**
 * The recall plan this package belongs to, read from the app's config file by init; 0 means none.
 */
object RecallConfig {

    var recallPlanId: Int = 0
        private set

    fun init(context: Context) {
        val content = FileUtils.readFileForAsset(context, Constants.XBOX_APP_PATH)
        if (content.isNullOrEmpty()) return
        try {
            recallPlanId = JSONObject(content).optInt("recallPlanId")
        } catch (e: JSONException) {
            Logger.e("RecallConfig: ${e.message}")
        }
    }
}
