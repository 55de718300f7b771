package app.http

/**
 * For non-2xx codes, body holds the error stream text, or "" if there is none.
 */
data class HttpResponse(val code: Int, val body: String)
