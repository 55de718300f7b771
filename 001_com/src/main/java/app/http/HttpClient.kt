package app.http

import java.io.BufferedReader
import java.io.OutputStreamWriter
import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object HttpClient {
    suspend fun post(
        urlString: String,
        jsonBody: String,
        headers: Map<String, String>?
    ): Result<HttpResponse> {
        // Runs on the IO dispatcher. Errors come back as Result.failure instead of being thrown.
        return withContext(Dispatchers.IO) {
            var connection: HttpURLConnection? = null
            try {
                connection = (URL(urlString).openConnection() as HttpURLConnection).apply {
                    requestMethod = "POST"
                    // 150000 ms = 150 s, applied separately to connect and to read.
                    connectTimeout = 150000
                    readTimeout = 150000
                    doOutput = true
                    setRequestProperty("Content-Type", "application/json; charset=UTF-8")
                    headers?.forEach { (key, value) -> setRequestProperty(key, value) }
                }
                OutputStreamWriter(connection.outputStream, Charsets.UTF_8).use { writer ->
                    writer.write(jsonBody)
                    writer.flush()
                }
                val code = connection.responseCode
                // Non-2xx bodies come from errorStream, which can be null. The body is then "".
                val stream = if (code in 200..299) connection.inputStream else connection.errorStream
                val body = stream?.bufferedReader(Charsets.UTF_8)?.use(BufferedReader::readText).orEmpty()
                Result.success(HttpResponse(code, body))
            } catch (e: Exception) {
                Result.failure(e)
            } finally {
                // Runs on both success and failure.
                connection?.disconnect()
            }
        }
    }
}
