/*
 * Performs blocking HTTP GET requests on the calling thread and hands the outcome to a callback
 * instead of returning it. The two shorter doGET overloads pass null for headers and then params
 * down to the four-argument form. That form appends params through buildQueryString, applies the
 * shared userAgent and connectTimeout, and reads the body only for status 200. Each request ends
 * in at most one callback: onSuccess for 200, or onFailure for another status or a thrown error.
 * The stream and connection are released in finally.
 */
package com.evlarix.xbox.dynamic.platform.net;

import com.evlarix.xbox.dynamic.utils.Logger;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;

public class HttpNetUtil {

    /**
     * Connect timeout in milliseconds (30000); it is static and mutable, so a change affects every
     * later doGET call.
     */
    public static int connectTimeout = 30 * 1000;

    public static String userAgent = "Mozilla/5.0 (Windows NT 6.1) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/29.0.1547.66 Safari/537.36";

    /**
     * onSuccess may throw JSONException; doGET catches it like any other Throwable.
     */
    public interface CallBack {

        void onSuccess(String msg, String response) throws JSONException;

        void onFailure(String msg, String response);
    }

    public static void doGET(String url, CallBack callBack) {
        doGET(url, null, callBack);
    }

    public static void doGET(String url, Map<String, Object> params, CallBack callBack) {
        doGET(url, null, params, callBack);
    }

    public static void doGET(String url, Map<String, String> headers
        , Map<String, Object> params, CallBack callBack) {

        InputStream inStream = null;
        HttpURLConnection conn = null;
        // Set just before a callback runs, so that a callback that throws is not reported a second
        // time as a failure.
        boolean delivered = false;
        try {
            StringBuffer resultBuffer = new StringBuffer();

            String encodeParams = null;
            // Example: params {page=2, q=a b} gives url?page=2&q=a+b& in map iteration order; an
            // empty map still appends a lone question mark.
            if (params != null) {
                encodeParams = buildQueryString(params);
                url = url + "?" + encodeParams;
            }
            Logger.d("http request url: " + url);
            if (callBack == null) {
                Logger.d("没有设置android callback!");
            }
            URLConnection con = new URL(url).openConnection();
            conn = (HttpURLConnection) con;
            conn.setRequestMethod("GET");
            conn.setRequestProperty("User-agent", userAgent);

            if (headers != null) {
                Logger.d("http request header: ");
                for (String key : headers.keySet()) {
                    Logger.d(key + ":" + headers.get(key));
                    conn.setRequestProperty(key, headers.get(key));
                }
            }

            conn.setUseCaches(false);
            conn.setConnectTimeout(connectTimeout);
            // Redirects are not followed, so a 3xx status lands in the failure branch with an
            // empty body.
            conn.setInstanceFollowRedirects(false);
            conn.connect();
            int status = conn.getResponseCode();
            // Only a 200 response reads the body. Any other status reports a failure with an empty
            // body.
            if (status == HttpURLConnection.HTTP_OK) {
                inStream = conn.getInputStream();
                int readLen = 0;
                int bufferSize = 1024;
                byte[] buffer = new byte[bufferSize];
                ByteArrayOutputStream bodyBytes = new ByteArrayOutputStream();
                // Bytes are collected before decoding, so a multi-byte UTF-8 character split
                // across two 1024-byte reads still decodes whole.
                while ((readLen = inStream.read(buffer)) != -1) {
                    bodyBytes.write(buffer, 0, readLen);
                }
                resultBuffer.append(bodyBytes.toString("UTF-8"));
                Logger.d("HTTP请求成功!");
                Logger.d("http response code: " + status);
                Logger.d("http response: " + resultBuffer);
                if (callBack != null) {
                    delivered = true;
                    callBack.onSuccess("HTTP请求成功！", resultBuffer.toString());
                }
            } else {
                Logger.d("HTTP请求失败!");
                Logger.d("http response code: " + status);
                Logger.d("http response: " + resultBuffer);
                if (callBack != null) {
                    delivered = true;
                    callBack.onFailure("HTTP请求失败！", resultBuffer.toString());
                }
            }
        } catch (Throwable t) {
            Logger.d("HTTP请求异常!");
            StringBuffer sb = new StringBuffer();
            for (StackTraceElement element : t.getStackTrace()) {
                sb.append(element.toString());
                sb.append("\n");
            }
            Logger.d("异常信息：" + t.getLocalizedMessage() + "\n" + "异常堆栈:\n" + sb);
            // The message carries the exception text and the stack frames joined by newlines.
            if (callBack != null && !delivered) {
                callBack.onFailure("HTTP请求异常！", "异常信息：" + t.getLocalizedMessage()
                    + ", " + "异常堆栈:" + sb);
            }
        } finally {
            if (inStream != null) {
                try {
                    inStream.close();
                } catch (IOException ignore) {
                }
            }
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /**
     * Joins each entry as key=value& with only the value URL-encoded as UTF-8. Values are
     * concatenated to a string, so a null value becomes the text null. The result keeps a trailing
     * ampersand, and an exception on one entry is printed while the loop continues.
     */
    public static String buildQueryString(Map params) {
        StringBuilder queryBuilder = new StringBuilder();

        for (Map.Entry entry : (Set<Map.Entry>) params.entrySet()) {
            try {
                queryBuilder.append(entry.getKey())
                    .append("=").append(URLEncoder.encode(entry.getValue() + "", "UTF-8"))
                    .append("&");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return queryBuilder.toString();
    }
}
