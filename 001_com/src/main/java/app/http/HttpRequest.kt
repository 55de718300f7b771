package app.http

import app.util.DebugLog
import org.json.JSONException
import org.json.JSONObject

class HttpRequest(private val url: String,
                  private val headers: HashMap<String, String>? = null,
                  private val body: JSONObject,
                  private val callback: ((Int, String) -> Unit) = {code, body -> logResponse(url, code, body)}) {
    companion object {
        val tag = "[XBox::HttpRequest]"
        private fun logResponse(url: String, responseCode: Int, responseBody: String) {
            DebugLog.log(tag, "http response url: $url\nhttp rseponse code: $responseCode" + "http response body: $responseBody")
        }
    }
    class Builder {
        private var url: String? = null
        private var headers: HashMap<String, String>? = null
        private var body: JSONObject? = null
        private var callback: ((Int, String) -> Unit)? = null
        /**
         * Invalid JSON does not fail the build. The body becomes an empty object, so {} is sent
         * and the error is logged.
         */
        fun setJsonBody(data: String): Builder {
            try {
                body = JSONObject(data)
            }
            catch (e: JSONException) {
                body = JSONObject()
                DebugLog.log(tag, "http requset body exception: ${e.message}")
            }
            return this
        }
        /**
         * A missing url becomes "" and a missing body becomes {}. The default-callback constructor
         * is used when no callback was set.
         */
        fun build(): HttpRequest {
            val callback = callback
            return if (callback != null) HttpRequest(url ?: "", headers, body ?: JSONObject(), callback)
            else HttpRequest(url ?: "", headers, body ?: JSONObject())
        }
        fun setCallback(callback: ((Int, String) -> Unit)): Builder {
            this.callback = callback
            return this
        }
        fun setUrl(url: String): Builder {
            this.url = url
            return this
        }
    }

    // The callback runs for any HTTP status, including 4xx and 5xx. Only failures reported by
    // HttpClient as Result.failure are rethrown.
    suspend fun send() {
        val res = HttpClient.post(url, body.toString(), headers)
        if (res.isSuccess) {
            DebugLog.log(HttpRequest.tag, "http request url: $url\nhttp request header: $headers")
            val data = res.getOrNull()!!
            callback(data.code, data.body)
        }
        else {
            throw res.exceptionOrNull()!!
        }
    }
}
