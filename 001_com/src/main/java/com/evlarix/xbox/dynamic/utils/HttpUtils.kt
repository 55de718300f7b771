/*
 * Opens HttpURLConnection objects that share one timeout setting and JSON headers. Thin request
 * helpers send one request each and return the raw response body stream, or null when the request
 * fails. connectTimeout and readTimeout are mutable global state, read each time a connection is
 * opened, so changing them affects every later request. Callers own any returned InputStream and
 * must close it, because no helper disconnects the connection. The byte-body post additionally
 * writes a payload and attaches an Auth-Token header when UserInfo.Builder().get() returns a user.
 */
package com.evlarix.xbox.dynamic.utils

import com.evlarix.xbox.dynamic.core.Constants
import com.evlarix.xbox.dynamic.model.UserInfo
import com.evlarix.xbox.sdk.utils.SharedPreferencesUtils
import com.evlarix.xbox.sdk.utils.Utils
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.net.HttpURLConnection
import java.net.URL

object HttpUtils {
    /**
     * Both values are in milliseconds and are copied into each connection when it is opened.
     */
    var connectTimeout = 10000
    var readTimeout = 10000

    fun openGetConnection(urlPath: String): HttpURLConnection {
        return openConnection2(urlPath, "GET")
    }

    fun openConnection2(urlPath: String, method: String): HttpURLConnection {
        val url = URL(urlPath)
        val conn = (url.openConnection() as HttpURLConnection).apply {
            connectTimeout = this@HttpUtils.connectTimeout
            readTimeout = this@HttpUtils.readTimeout
            // Output is enabled for every method so that the body-carrying post can obtain
            // connection.outputStream without further setup.
            doOutput = true
            useCaches = false
            requestMethod = method
            setRequestProperty("Charset", "UTF-8")
            setRequestProperty("Content-Type", "application/json")
            // Every request carries the app version header along with the fixed charset and JSON
            // content type.
            setRequestProperty("app-ver", XBoxUtils.getAppVersion())
        }
        return conn
    }

    fun openPostConnection(urlPath: String): HttpURLConnection {
        return openConnection2(urlPath, "POST")
    }

    /**
     * Returns the body only for status 200. Any other status, or any exception such as a malformed
     * URL or a timeout, is logged and gives null.
     */
    fun get(urlPath: String, version: String): InputStream? {
        try {
            val connection = openGetConnection(urlPath)
            connection.setRequestProperty("version", version)
            connection.connect()
            if (connection.responseCode == 200) {
                return connection.getInputStream()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }


    /**
     * Same flow as get, but with POST and no request body.
     */
    fun post(urlPath: String, version: String): InputStream? {
        try {
            val connection = openPostConnection(urlPath)
            connection.setRequestProperty("version", version)
            connection.connect()
            if (connection.responseCode == 200) {
                return connection.getInputStream()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    /**
     * Generalises get and post to any method string accepted by HttpURLConnection.requestMethod.
     */
    fun req(urlPath: String, method:String, version: String): InputStream? {
        try {
            val connection = openConnection2(urlPath, method)
            connection.setRequestProperty("version", version)
            connection.connect()
            if (connection.responseCode == 200) {
                return connection.getInputStream()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    /**
     * Sends data as the request body. For example, a 512-byte array produces the header
     * Content-Length: 512.
     */
    fun post(urlPath: String, data: ByteArray, version: String): InputStream? {
        var outputstream: OutputStream? = null
        try {
            val connection = openPostConnection(urlPath)
            val userInfo = UserInfo.Builder().get()
            connection.apply {
                setRequestProperty("Content-Length", "" + data.size)
                setRequestProperty("version", version)
                if( userInfo != null ){
                    val sp = SharedPreferencesUtils(Utils.getContext()!!, Constants.DYNAMIC_LOGIN_SP_NAME)
                    // Logs the token stored under the token key in the dynamic login preferences.
                    // This needs Utils.getContext() to be non-null, or the !! throws and the
                    // method returns null.
                    Logger.d("Auth-Token: "+sp.read(UserInfo.Builder.getTOKEN_KEY(),""))

                    setRequestProperty("Auth-Token", userInfo.token)
                }
            }
            // Requesting the output stream makes the connection, so all headers must be set before
            // this line.
            outputstream = connection.outputStream
            outputstream.write(data)
            if (connection.responseCode == 200) {
                return connection.inputStream
            }
            // For status 400 or higher, HttpURLConnection.inputStream throws an IOException, which
            // the empty catch turns into a null result.
            val inputStream = connection.inputStream
            return inputStream
        } catch (e: Exception) {

        } finally {
            // The request body stream is closed on every path, whether the request succeeded or
            // failed.
            if (outputstream != null) {
                try {
                    outputstream.close()
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }
        }
        return null
    }
}
