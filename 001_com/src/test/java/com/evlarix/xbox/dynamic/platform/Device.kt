package com.evlarix.xbox.dynamic.platform

import android.content.ContextWrapper
import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.Signature
import android.os.Bundle
import android.os.Looper
import com.evlarix.xbox.Box
import com.evlarix.xbox.MainActivity
import com.evlarix.xbox.dynamic.core.Constants
import com.evlarix.xbox.sdk.webview.DWebView
import com.tencent.mm.opensdk.channel.MMessageActV2
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.openapi.IWXAPI
import org.json.JSONArray
import org.json.JSONObject
import org.json.JSONTokener
import org.junit.Assert.assertEquals
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import res.ViewIds
import java.time.Duration

/** The page, and WeChat as installed on the device: what the box reaches outside itself. */
object Device {
    private const val WECHAT = "com.tencent.mm"
    private var calls = 0
    private val app get() = RuntimeEnvironment.getApplication()

    /** Starts the box as a first-time user does and returns its web view once the page is loaded. */
    fun page(): DWebView {
        val activity: MainActivity = Box.startAndAgree().get()
        val webView = activity.findViewById<DWebView>(ViewIds.webView)!!
        Box.waitFor("the page") { shadowOf(webView).lastLoadedUrl != null }
        return webView
    }

    /** The page calls the bridge's [name] with [data] and a callback; gives the callback's name. */
    fun call(webView: DWebView, name: String, data: Any): String {
        val callback = "cb${++calls}"
        val args = JSONObject().put("data", data).put("callback", callback).toString()
        assertEquals(0, JSONObject(webView.call("${Constants.JS_BRIDGE_NAMESPACE}.$name", args)).getInt("code"))
        return callback
    }

    /**
     * Runs the main looper one task at a time until [done]: each script the page is given is seen,
     * even when another follows it at once.
     */
    private fun until(what: String, done: () -> Boolean) {
        val looper = shadowOf(Looper.getMainLooper())
        val end = System.currentTimeMillis() + 20_000
        while (!done()) {
            if (System.currentTimeMillis() > end) throw AssertionError("timed out waiting for $what")
            if (looper.isIdle) { looper.idleFor(Duration.ofMillis(10)); Thread.sleep(5) } else looper.runOneTask()
        }
    }

    /** The final answer the page's [callback] gets. */
    fun answerValue(webView: DWebView, callback: String): Any {
        val head = "window[${JSONObject.quote(callback)}]&&window[${JSONObject.quote(callback)}]("
        var script = ""
        until("the answer to $callback") {
            script = shadowOf(webView).lastEvaluatedJavascript ?: ""
            script.startsWith(head) && script.contains(",true)")
        }
        return JSONTokener(script.substring(head.length)).nextValue()
    }

    fun answer(webView: DWebView, callback: String) = answerValue(webView, callback) as JSONObject

    /** The next native-to-page event [name] whose argument meets [wanted]. */
    fun event(webView: DWebView, name: String, wanted: (JSONObject) -> Boolean = { true }): JSONObject {
        val head = JSONObject.quote(name) + ","
        var arg: JSONObject? = null
        until("the page event $name") {
            val script = shadowOf(webView).lastEvaluatedJavascript ?: ""
            arg = if (script.startsWith("window[${JSONObject.quote(DWebView.HANDLER_FUNCTION)}]") && head in script)
                JSONArray(JSONTokener(script.substringAfter(head))).optJSONObject(0)?.takeIf(wanted) else null
            arg != null
        }
        return arg!!
    }

    /** WeChat is installed, signed with the certificate the WeChat SDK checks for. */
    fun installWeChat() {
        val sdk = IWXAPI::class.java.getResourceAsStream("WXApiImplComm.class")!!.readBytes()
        val cert = Regex("308202eb[0-9a-f]+").find(String(sdk, Charsets.ISO_8859_1))!!.value
        @Suppress("DEPRECATION")
        shadowOf(app.packageManager).installPackage(PackageInfo().apply {
            packageName = WECHAT
            signatures = arrayOf(Signature(cert))
        })
    }

    /** The next request the box sent to WeChat, as WeChat receives it. */
    fun weChatRequest(): Bundle {
        var sent: Intent? = null
        Box.waitFor("a request to WeChat") {
            sent = generateSequence { shadowOf(app).nextStartedActivity }.firstOrNull { it.component?.packageName == WECHAT }
            sent != null
        }
        return sent!!.extras!!
    }

    /** WeChat answers the box with [resp] the way it does: an intent to the box's wxapi.WXEntryActivity. */
    fun weChatAnswers(resp: BaseResp) {
        var delivered: Intent? = null
        val weChat = object : ContextWrapper(app) {
            override fun getPackageName() = WECHAT
            override fun startActivity(intent: Intent) { delivered = intent }
        }
        MMessageActV2.send(weChat, MMessageActV2.Args().apply {
            targetPkgName = app.packageName
            launchMode = 0
            content = "weixin://sendresp?appid=wechat"
            bundle = Bundle().also { resp.toBundle(it); it.putString("wx_token_key", "com.tencent.mm.openapi.token") }
        })
        val activity = Class.forName(delivered!!.component!!.className).asSubclass(android.app.Activity::class.java)
        Robolectric.buildActivity(activity, delivered).setup()
    }
}
