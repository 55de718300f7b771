/*
 * Provides stateless helpers for three jobs: adding query parameters to a URL, comparing dotted
 * version strings numerically, and splitting file names shaped like name_version.type.
 * compareVersions relies on extractNumbers to turn each string into a list of integers before
 * comparing. The file-name helpers each slice the string at the first underscore, the last dot or
 * the last slash, and they expect those characters to be present.
 */
package com.evlarix.xbox.dynamic.utils

import android.net.Uri

object XBoxUtils {

    /**
     * Splits on every run of non-digits and drops the pieces that are not integers, so
     * "v1.10-beta" becomes [1, 10]. Letters and suffixes are ignored rather than compared, and so
     * are digit runs too long for an Int.
     */
    private fun extractNumbers(version: String): List<Int> {
        // 将版本号分割为数字部分
        return version.split(Regex("[^\\d]+")).mapNotNull { it.toIntOrNull() }
    }

    fun addUrlParams(url: String, vararg params: Pair<String, String>): String {
        val uri = Uri.parse(url)
        val builder = uri.buildUpon()
        // Append parameters that are missing or empty in the existing query
        params.forEach { param ->
            val paramName = param.first
            val paramValue = param.second
            // A parameter that already has a non-empty value is kept. A missing or empty one is
            // appended, so an existing empty entry stays in the query next to the new one.
            val existingValue = uri.getQueryParameter(paramName) ?: ""
            if (existingValue.isEmpty()) {
                builder.appendQueryParameter(paramName, paramValue)
            }
        }
        // If there is no query, rebuild the URI with all parameters
        if (uri.query == null && params.isNotEmpty()) {
            // If there is no path, set a default path
            val path = if (!uri.path.isNullOrEmpty()) uri.path else "/"
            val newUriBuilder = Uri.Builder()
                .scheme(uri.scheme)
                .encodedAuthority(uri.encodedAuthority)
                .path(path)
                .encodedFragment(uri.encodedFragment)
            // Add parameters to the new query
            params.forEach { param ->
                newUriBuilder.appendQueryParameter(param.first, param.second)
            }
            return newUriBuilder.build().toString()
        }
        // Return the modified URI
        return builder.build().toString()
    }


    /**
     * Returns negative, zero or positive, like compareTo. Numbers are compared position by
     * position. When one list is longer, its extra numbers count only if one of them is above
     * zero. So "1.2.0" equals "1.2", while "1.2.1" is greater.
     */
    fun compareVersions(version1: String, version2: String): Int {
        // 分割版本号并转换为数字列表
        val parts1 = extractNumbers(version1)
        val parts2 = extractNumbers(version2)
        // 比较主要版本号部分
        val sizeToCompare = minOf(parts1.size, parts2.size)
        for (i in 0 until sizeToCompare) {
            val result = parts1[i].compareTo(parts2[i])
            if (result != 0) return result
        }
        // 如果前面部分相同，比较长度
        return when {
            parts1.size > parts2.size -> {
                // 检查剩余部分是否都是0
                if (parts1.subList(sizeToCompare, parts1.size).any { it > 0 }) 1
                else 0
            }

            parts1.size < parts2.size -> {
                // 检查剩余部分是否都是0
                if (parts2.subList(sizeToCompare, parts2.size).any { it > 0 }) -1
                else 0
            }
            //完全相同
            else -> 0
        }
    }

    /**
     * Joins the version code and the version name with an underscore, so code 12 and name "1.4.0"
     * give "12_1.4.0".
     */
    fun getAppVersion(): String {
        val versionCode = com.evlarix.xbox.sdk.utils.DeviceUtils.getAppVersionCode()
        val versionName = com.evlarix.xbox.sdk.utils.DeviceUtils.getAppVersionName()
        return "${versionCode}_${versionName}"
    }

    /**
     * Takes everything after the last slash. With no slash, lastIndexOf gives -1 and the whole
     * string is returned.
     */
    fun getFileNameByUrl(url: String): String {
        return url.substring(url.lastIndexOf("/") + 1)
    }

    /**
     * Returns the part before the first underscore, so "plugin_1.2.0.zip" gives "plugin". A name
     * without an underscore makes substring throw, because indexOf returns -1.
     */
    fun getNameByFileName(fileName: String): String {
        return fileName.substring(0, fileName.indexOf("_"))
    }

    /**
     * Returns the text after the last dot, which is "zip" for the example above. Without a dot,
     * the whole name comes back.
     */
    fun getTypeByFileName(fileName: String): String {
        return fileName.substring(fileName.lastIndexOf(".") + 1)
    }

    /**
     * Returns the text between the first underscore and the last dot, so "plugin_1.2.0.zip" gives
     * "1.2.0". Both characters must be present, with the underscore first, or substring throws.
     */
    fun getVerByFileName(fileName: String): String {
        return fileName.substring(fileName.indexOf('_') + 1, fileName.lastIndexOf('.'))
    }

}
