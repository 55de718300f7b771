/*
 * Holds the SDK's shared constants: timeouts and retry counts, version strings, and many names,
 * paths, endpoints and server bases stored Base64-encoded and decoded with android.util.Base64
 * when the object first loads. Some values build on others: XBOX_PRIVATE_DIR appends FILE_DIR_VER,
 * and the two config paths join the private APP_DIR_NAME with a file name. outside is the only
 * function and lets a system property redirect a URL's host each time it is called.
 */
package com.evlarix.xbox.dynamic.core

import android.util.Base64

object Constants {

    /**
     * 1000*60*60*24*3 = 259200000 ms, three days; this Int product fits below Int.MAX_VALUE
     * 2147483647 before it widens to Long.
     */
    const val MAX_FILE_AGE: Long = 1000 * 60 * 60 * 24 * 3

    const val REQ_TIMEOUT = 5000
    const val REQ_TRY_COUNT = 3
    const val READ_OAID_TIMEOUT: Int = 3000

    val VERSION = "2.14.0"
    val FILE_DIR_VER = "1.0.0"

    val SECURITY_KEY = "eHhnYW1lIHhib3ggeHVrb25n"


    /**
     * A malformed literal would make decode throw IllegalArgumentException and fail initialization
     * of the whole object; String(ByteArray) uses the platform default charset, UTF-8 on Android.
     */
    val DOWNLOAD_DIR: String =
        String(
            Base64.decode(
                "eHhnYW1lLnhib3g=", Base64.DEFAULT
            )
        )
    /**
     * Ends with "/" plus FILE_DIR_VER, so changing that version moves the directory.
     */
    val XBOX_PRIVATE_DIR =
        String(
            Base64.decode(
                "eHhnYW1lL3hib3g=", Base64.DEFAULT
            )
        ) + "/" + FILE_DIR_VER
    /**
     * Same encoded literal as DOWNLOAD_DIR, so the two strings are equal.
     */
    val EVLARIX_XBOX_LOG_DEBUG_FILE_NAME =
        String(
            Base64.decode(
                "eHhnYW1lLnhib3g=", Base64.DEFAULT
            )
        )
    val DYNAMIC_LOGIN_SP_NAME =
        String(
            Base64.decode(
                "eGJveF9keW5hbWljX2xvZ2luX3ByZWZz", Base64.DEFAULT
            )
        )
    val JS_BRIDGE_NAMESPACE =
        String(
            Base64.decode(
                "WFhHYW1lLnhib3g=", Base64.DEFAULT
            )
        )

    val JS_BRIDGE_MINI_GAME_NAMESPACE =
        String(
            Base64.decode(
                "WFhNaW5pR2FtZS54Ym94", Base64.DEFAULT
            )
        )


    private val APP_DIR_NAME =
        String(
            Base64.decode(
                "eHhnYW1l", Base64.DEFAULT
            )
        )
    private val XBOX_CONFIG_FILE_NAME =
        String(
            Base64.decode(
                "eGJveF9jb25maWcuanNvbg==", Base64.DEFAULT
            )
        )
    /**
     * internal, so it is readable anywhere in this module but not outside it.
     */
    internal val XBOX_APP_FILE_NAME =
        String(
            Base64.decode(
                "eGJveF9hcHAuanNvbg==", Base64.DEFAULT
            )
        )
    /**
     * Object properties initialize in declaration order, so these two must stay below APP_DIR_NAME
     * and the file names, or they would read null.
     */
    val XBOX_CONFIG_PATH = "${APP_DIR_NAME}/${XBOX_CONFIG_FILE_NAME}"
    val XBOX_APP_PATH = "${APP_DIR_NAME}/${XBOX_APP_FILE_NAME}"
    val CDN =
        String(
            Base64.decode(
                "aHR0cHM6Ly9jZG4uYm94Lnh4eXguY24=", Base64.DEFAULT
            )
        )


    val REQ_OAID_CERT_PEM_URL =
        String(
            Base64.decode(
                "ZGV2aWNlL29haWQvcGVt", Base64.DEFAULT
            )
        )

    val REQ_LOGIN_URL =
        String(
            Base64.decode(
                "ZGV2aWNlL3JlcG9ydA==", Base64.DEFAULT
            )
        )

    val REQ_UPLOAD_CRASH_URL =
        String(
            Base64.decode(
                "Y2xpZW50L2Vycm9yL2xvZw==", Base64.DEFAULT
            )
        )

    val REQ_WX_LOGIN_URL =
        String(
            Base64.decode(
                "bG9naW4vY29tbW9u", Base64.DEFAULT
            )
        )

    val REQ_PLATFORM_BIND_URL =
        String(
            Base64.decode(
                "bG9naW4vYmluZA==", Base64.DEFAULT
            )
        )


    val REQ_WX_SCAN_LOGIN_URL =
        String(
            Base64.decode(
                "bG9naW4vdGlja2V0", Base64.DEFAULT
            )
        )

    val REQ_REPORT_AD_URL =
        String(
            Base64.decode(
                "YWQvcmVwb3J0", Base64.DEFAULT
            )
        )

    val REQ_REPORT_ACTIVE_STAT_URL =
        String(
            Base64.decode(
                "Y2xpZW50L3JlcG9ydC9hY3RpdmU=", Base64.DEFAULT
            )
        )

    val OAID_CERT_PEM_FILE_NAME =
        String(
            Base64.decode(
                "b2FpZF9jZXJ0LnBlbQ==", Base64.DEFAULT
            )
        )
    val H5_URL_CACHE_KEY =
        String(
            Base64.decode(
                "aDVfdXJsX2NhY2hl", Base64.DEFAULT
            )
        )

    /**
     * Same encoded literal as TEST_DNS.
     */
    val DEV_DEFAULT_DNS =
        String(
            Base64.decode(
                "aHR0cHM6Ly90ZXN0LWFwaS5ib3gueHh5eC5jbg==", Base64.DEFAULT
            )
        )
    val DEV_DNS_KEY =
        String(
            Base64.decode(
                "WEJveERFVg==", Base64.DEFAULT
            )
        )
    private val DEV_DNS =
        String(
            Base64.decode(
                "aHR0cHM6Ly9kZXYtYXBpLmJveC54eHl4LmNu", Base64.DEFAULT
            )
        )
    private val TEST_DNS =
        String(
            Base64.decode(
                "aHR0cHM6Ly90ZXN0LWFwaS5ib3gueHh5eC5jbg==", Base64.DEFAULT
            )
        )
    val DEFAULT_DNS =
        String(
            Base64.decode(
                "aHR0cHM6Ly9hcGkuYm94Lnh4eXguY24=", Base64.DEFAULT
            )
        )

    /**
     * Reads the system property "debug.xbox.server" by reflection, as ApiUrls reads its switch.
     * Unset, url comes back as it is; set to a base such as http://127.0.0.1:8080, that base takes
     * the place of url's scheme and host, so every outside server can be a local one.
     */
    fun outside(url: String): String {
        // SystemProperties is a hidden platform class, so it is reached by reflection; a missing
        // class or method throws here on every call.
        val clazz = Class.forName("android.os.SystemProperties")
        val method = clazz.getMethod("get", String::class.java, String::class.java)
        val base = method.invoke(clazz, "debug.xbox.server", "") as String
        return if (base.isEmpty()) url else url.replaceFirst(Regex("^[a-z]+://[^/]+"), base)
    }
}
