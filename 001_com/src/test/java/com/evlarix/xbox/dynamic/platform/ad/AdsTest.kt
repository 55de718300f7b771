package com.evlarix.xbox.dynamic.platform.ad

import com.evlarix.xbox.PageScripts
import android.webkit.WebView
import com.evlarix.xbox.Box
import com.evlarix.xbox.MainActivity
import com.evlarix.xbox.dynamic.core.Constants
import com.evlarix.xbox.dynamic.platform.api.IADPlatform.AD_CODE
import com.evlarix.xbox.dynamic.platform.api.IADPlatform.AD_TYPE
import com.evlarix.xbox.sdk.webview.DWebView
import com.windmill.sdk.WindMillAd
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadow.api.Shadow
import res.ViewIds
import server.Server

@RunWith(RobolectricTestRunner::class)
class AdsTest {
    private lateinit var server: Server

    @Before
    fun setUp() {
        server = Box.server()
    }

    @After
    fun tearDown() {
        WindMillAd.noFill = false
        Box.close()
    }

    private fun started(): MainActivity {
        val activity = Box.startAndAgree().get()
        Box.waitFor("the page") { Shadow.extract<PageScripts>(webView(activity)).lastLoadedUrl != null }
        return activity
    }

    private fun webView(activity: MainActivity) = activity.findViewById<DWebView>(ViewIds.webView)!!

    /** The page's bridge call with its answer function [callback]. */
    private fun page(activity: MainActivity, method: String, data: JSONObject, callback: String) =
        webView(activity).call("${Constants.JS_BRIDGE_NAMESPACE}.$method",
            JSONObject().put("data", data).put("callback", callback).toString())

    /** The answers the page function [callback] received, oldest first. */
    private fun answers(activity: MainActivity, callback: String): List<JSONObject> {
        val call = "window[\"$callback\"]("
        return Shadow.extract<PageScripts>(webView(activity)).scripts.filter { call in it }
            .map { JSONObject(it.substring(it.indexOf(call) + call.length).substringBeforeLast(",")) }
    }

    private fun statuses(activity: MainActivity, callback: String) = answers(activity, callback).map { it.getInt("adStatus") }

    private fun video(placementId: String) = JSONObject().put("placementId", placementId).put("type", 1).put("id", 2).put("taskId", "3")

    /** The ad reports the server received for [placementId], as (type, code). */
    private fun reports(placementId: String) = server.received(Server.AD).map { it.json()!! }
        .filter { it.optString("unitId") == placementId }.map { it.getInt("type") to it.getInt("code") }

    @Test
    fun aRewardVideoFromThePagePlaysToTheRewardAndIsReported() {
        val activity = started()
        page(activity, "playVideo", video("reward-1"), "onAd")
        Box.waitFor("the close") { AD_CODE.ON_CLOSE.id in statuses(activity, "onAd") }
        assertEquals(listOf(AD_CODE.ON_LOAD, AD_CODE.ON_SHOW, AD_CODE.ON_PLAY_COMPLETE, AD_CODE.ON_REWARD, AD_CODE.ON_CLOSE)
            .map { it.id }, statuses(activity, "onAd"))
        val reported = listOf(AD_CODE.ON_SHOW, AD_CODE.ON_PLAY_COMPLETE, AD_CODE.ON_REWARD).map { AD_TYPE.VIDEO.id to it.id }
        Box.waitFor("the reports") { reports("reward-1").size == 3 }
        assertEquals(reported.toSet(), reports("reward-1").toSet())
    }

    @Test
    fun aPreloadedVideoPlaysWhenTheNetworkHasNoMoreAds() {
        val activity = started()
        page(activity, "preloadVideo", video("reward-2"), "onPreload")
        Box.waitFor("the preload") { answers(activity, "onPreload").isNotEmpty() }
        assertTrue(answers(activity, "onPreload")[0].getBoolean("status"))
        WindMillAd.noFill = true
        page(activity, "playVideo", video("reward-2"), "onAd")
        Box.waitFor("the reward") { AD_CODE.ON_REWARD.id in statuses(activity, "onAd") }
    }

    @Test
    fun aVideoThatCannotLoadReachesThePageAsLoadFail() {
        val activity = started()
        page(activity, "playVideo", video(""), "onAd")
        Box.waitFor("the failure") { statuses(activity, "onAd").isNotEmpty() }
        assertEquals(listOf(AD_CODE.LOAD_FAIL.id), statuses(activity, "onAd"))
    }

    @Test
    fun theSplashShowsAtStartUpAndIsReported() {
        started()
        Box.waitFor("the splash report") {
            server.received(Server.AD).map { it.json()!! }
                .any { it.getInt("type") == AD_TYPE.SPLASH.id && it.getInt("code") == AD_CODE.ON_SHOW.id }
        }
    }

    @Test
    fun aSplashThatFailsStillCompletesTheStart() {
        WindMillAd.noFill = true
        val activity = started()
        Box.waitFor("the launch event") {
            Shadow.extract<PageScripts>(webView(activity)).scripts.any { "\"onNativeLaunch\"" in it }
        }
    }
}
