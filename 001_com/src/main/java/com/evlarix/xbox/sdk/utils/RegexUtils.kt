package com.evlarix.xbox.sdk.utils

import java.net.URI
import java.net.URISyntaxException
import java.util.regex.Pattern

/**
 * Filename: RegexUtils
 * Description: Regex utils.
 */
object RegexUtils {
    /**
     * Gets the host of the input url.
     * @param url The target string that need to be checked, url usually starts with http:// or https:// and looks
     * like this host:port/path.
     * @return The host name in the url, or an empty string if the url is not valid.
     */
    @Throws(URISyntaxException::class)
    fun getHostFromUrl(url: String): String {
        // URI parsing is stricter than the regex, so a string accepted by isValidUrl can still
        // throw URISyntaxException here.
        return if (!isValidUrl(url)) {
            ""
        }
        else {
            URI(url).host ?: ""
        }
    }

    /**
     * Gets values of given key from target string and returns a list of these values.
     * The entries are separated by ";", "," or whitespace.
     *
     * @param input The target string to search.
     * @param key The key whose values are collected.
     * @return The values found for the key.
     */
    fun getValuesForKey(input: String, key: String): List<String> {
        // key is inserted into the pattern unescaped, so regex metacharacters in it change the
        // match. With "a=1;b=2,a=3" and key "a", the result is ["1","3"]. "ba=5" does not match,
        // because the key must follow start or a separator.
        val regex = Regex("(?<=^|[;,\\s\\n])$key=(.*?)(?=[;,\\s\\n]|$)")
        return regex.findAll(input).map { it.groupValues[1] }.toList()
    }

    /**
     * Check if the string is a valid color.
     * @param color The color string.
     * @return true if it is a valid color. false other
     */
    fun isValidHexColor(color: String): Boolean {
        // Accepts #RRGGBB or #AARRGGBB. The 3-digit shorthand is rejected.
        return color.matches(Regex("^#([A-Fa-f0-9]{6}|[A-Fa-f0-9]{8})$"))
    }

    /**
     * Checks if the input string is a valid url.
     * @param url The target string that need to be checked, url usually starts with http:// or https:// and looks
     * like this host:port/path
     * @return true if it is a valid url, false other
     */
    fun isValidUrl(url: String): Boolean {
        // The scheme is optional, but the host needs at least one dot, so "localhost:8080" fails.
        val urlRegex = "^(?:http(s)?:/\\/)?[\\w.-]+(?:\\.[\\w\\.-]+)+[\\w\\-\\._~:/?#\\[\\]@!\\$&'()*\\+,;=.]+$"
        val p = Pattern.compile(urlRegex)
        val m = p.matcher(url)
        return m.matches()
    }
}
