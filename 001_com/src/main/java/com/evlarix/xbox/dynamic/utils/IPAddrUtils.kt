/*
 * Finds the device's local IPv4 address and its public address. The local lookup prefers the Wi-Fi
 * connection's address and otherwise falls back to scanning network interfaces. On every branch it
 * invokes the callback once, synchronously on the caller's thread. The public address is fetched
 * as plain text over HTTP. getPublicIpCached stores that address with a timestamp in the ip_cache
 * SharedPreferences file. A fresh cached value is returned at once while a background coroutine
 * refreshes it. A stale or missing value is fetched synchronously.
 */
package com.evlarix.xbox.dynamic.utils

import android.content.Context
import android.content.SharedPreferences
import android.net.ConnectivityManager
import android.net.wifi.WifiInfo
import android.net.wifi.WifiManager
import android.os.Build
import android.text.format.Formatter
import com.evlarix.xbox.dynamic.core.Constants
import java.io.BufferedReader
import java.io.InputStream
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.Inet4Address
import java.net.NetworkInterface
import java.net.SocketException
import java.net.URL
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * 工具类，用于获取设备的IP地址
 */
object IPAddrUtils {

    @Throws(SocketException::class)
    fun getIpAddress(context: Context, callback: (String) -> Unit ) {
        val wifiManager = context.getSystemService(Context.WIFI_SERVICE) as WifiManager
        if (wifiManager.isWifiEnabled) {
            // Below Android Q the address comes from WifiManager.connectionInfo. The int is
            // converted to dotted form, so 0, meaning no address has been assigned, becomes
            // 0.0.0.0.
            if (Build.VERSION.SDK_INT<Build.VERSION_CODES.Q) {
                val wifiInfo = wifiManager.connectionInfo
                val ipAddress = wifiInfo.ipAddress
                callback(Formatter.formatIpAddress(ipAddress)) // ✅ 回调返回结果
            }else{
                // From Q on, the Wi-Fi details come from the active network's capabilities.
                val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                val network = cm.activeNetwork
                if (network != null) {
                    val nc = cm.getNetworkCapabilities(network)
                    // If the active network is not Wi-Fi, for example cellular, the cast gives
                    // null and the interface scan supplies the address.
                    val wifiInfo = nc?.transportInfo as? WifiInfo
                    wifiInfo?.let {
                        val ipAddress = it.ipAddress
                        val ipString = Formatter.formatIpAddress(ipAddress)
                        callback(ipString) // ✅ 回调返回结果
                    } ?: callback(getIpAddress())
                } else {
                    callback(getIpAddress())
                }
            }
        } else {
            callback(getIpAddress()) // ✅ 回调返回结果
        }
    }

    /**
     * 获取IP地址
     * @return IP地址字符串
     */
    @Throws(SocketException::class)
    fun getIpAddress(): String {
        // Returns the first IPv4 address that is neither loopback nor wildcard, in the order the
        // OS lists interfaces. The result may belong to any interface, including cellular or VPN,
        // and is empty when none qualifies.
        val interfaces = NetworkInterface.getNetworkInterfaces()
        while (interfaces.hasMoreElements()) {
            val networkInterface = interfaces.nextElement()
            val addresses = networkInterface.inetAddresses
            while (addresses.hasMoreElements()) {
                val address = addresses.nextElement()
                if (!address.isLoopbackAddress && !address.isAnyLocalAddress && address is Inet4Address) {
                    return address.hostAddress
                }
            }
        }
        return ""
    }

    fun getPublicIp(): String? {
        try {
            val url = URL(Constants.outside("https://checkip.amazonaws.com/"))
            val connection = url.openConnection() as HttpURLConnection
            try {
                connection.requestMethod = "GET"
                connection.connectTimeout = 3000
                // The connect and read limits are each 3000 ms, separate from the HttpUtils
                // timeouts.
                connection.readTimeout = 3000
                connection.setRequestProperty("User-agent","Mozilla/5.0 (Windows NT 6.1) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/29.0.1547.66 Safari/537.36");
                val inputStream: InputStream = connection.inputStream
                val reader = BufferedReader(InputStreamReader(inputStream))
                val response = StringBuilder()
                reader.use {
                    var line: String?
                    while (reader.readLine().also { line = it } != null) {
                        response.append(line)
                    }
                }
                return response.toString().trim()
            } finally {
                // The connection is released whether reading succeeded or threw.
                connection.disconnect()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            // Any network or parse failure is logged and reported as null.
            return null
        }
    }
    fun getPublicIpCached(context: Context): String? {
        // Mode 0 is Context.MODE_PRIVATE.
        val prefs: SharedPreferences = context.getSharedPreferences("ip_cache", 0)
        val cachedIp = prefs.getString("public_ip", null)
        // A missing timestamp reads as 0, so the age is huge and the entry counts as expired.
        // Freshness means an age under 86,400,000 ms, which is 24 hours. An entry stored 23 hours
        // ago is returned, while one stored 25 hours ago triggers a blocking fetch.
        val cacheTime = prefs.getLong("cache_time", 0)

        //有缓存且未过期
        // 如果缓存存在且未过期，立即返回缓存的 IP
        if (cachedIp != null && System.currentTimeMillis() - cacheTime < 86400000) {
            // 后台异步更新公网 IP
            CoroutineScope(Dispatchers.IO).launch {
                // Every fresh-cache call launches its own fire-and-forget coroutine. The timestamp
                // is rewritten only when the address changed, so an unchanged address still
                // expires 24 hours after it was stored.
                try {
                    val newIp = getPublicIp()
                    if (newIp != null && newIp != cachedIp) {
                        // 更新缓存
                        prefs.edit()
                            .putString("public_ip", newIp)
                            .putLong("cache_time", System.currentTimeMillis())
                            .apply()
                        Logger.d("公网IP已更新: $cachedIp -> $newIp")
                    }
                } catch (e: Exception) {
                    Logger.e("后台更新公网IP失败: ${e.message}")
                }
            }

            // 立即返回当前缓存的 IP，不等待网络请求
            return cachedIp
        }



        //无缓存或已过期，从网络获取
        val publicIp = getPublicIp()
        // On failure the old entry is left untouched, but null is returned rather than the stale
        // address.
        if (publicIp != null) {
            prefs.edit().putString("public_ip", publicIp)
                .putLong("cache_time", System.currentTimeMillis())
                .apply()
        }
        return publicIp
    }
}
