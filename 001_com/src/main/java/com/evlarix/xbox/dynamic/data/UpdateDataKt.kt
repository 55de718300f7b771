/*
 * Turns an UpdateResult's JSON array into UpdateData entries. toData keeps only objects that have
 * both sign and url and logs every other entry as dirty. parseUpdateData reads each kept object
 * and takes name, type and version from the url's file name through XBoxUtils.
 */
@file:JvmName("UpdateDataKt")

package com.evlarix.xbox.dynamic.data

import com.evlarix.xbox.dynamic.utils.Logger
import com.evlarix.xbox.dynamic.utils.XBoxUtils
import org.json.JSONArray
import org.json.JSONObject

internal fun UpdateResult.toData(): Array<UpdateData>? {
    // A null array returns null, while an empty array returns an empty result array.
    val data: JSONArray = when (this) {
        is UpdateParse -> this.data
    } ?: return null
    val dataArr = mutableListOf<UpdateData>()
    for (i in 0 until data.length()) {
        val r = data.optJSONObject(i)
        // For example, entries [{sign,url}, {sign}, null] give one UpdateData and two warnings.
        if (r != null && r.has("sign") && r.has("url")) {
            dataArr.add(parseUpdateData(r))
        } else {
            Logger.w("There is dirty data $r.")
        }
    }
    return dataArr.toTypedArray()
}


private fun parseUpdateData(r: JSONObject): UpdateData {
    val sign = r.optString("sign")
    val url = r.optString("url")
    // org.json's optString yields an empty string when content is absent, so this field is never
    // null here.
    val content = r.optString("content")
    val fileName = XBoxUtils.getFileNameByUrl(url)
    val name = XBoxUtils.getNameByFileName(fileName)
    val type = XBoxUtils.getTypeByFileName(fileName)
    val ver = XBoxUtils.getVerByFileName(fileName)
    return UpdateData(
        name,
        type,
        ver,
        sign,
        url,
        content
    )
}
