package app.config

import android.view.KeyEvent
import android.webkit.WebView
import app.util.CacheFileHelper
import com.evlarix.xbox.Box
import com.evlarix.xbox.dynamic.model.BaseInfo
import com.evlarix.xbox.dynamic.model.LoginModel
import event.EventType
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import res.ViewIds
import server.Server
import java.io.File

@RunWith(RobolectricTestRunner::class)
class EventReporterTest {
    private lateinit var server: Server

    @Before
    fun setUp() {
        server = Box.server()
    }

    @After
    fun tearDown() = Box.close()

    private fun posted(type: EventType): List<JSONObject> = server.received(Server.EVENTS).map { it.json()!! }
        .filter { it.getJSONArray("events").getJSONObject(0).getInt("eventCode") == type.code }

    @Test
    fun theLaunchIsPostedInABatchWithTheCommonParams() {
        Box.startAndAgree()
        Box.waitFor("the launch event") { posted(EventType.APP_LAUNCHER).isNotEmpty() }
        val event = posted(EventType.APP_LAUNCHER)[0]
        val info = BaseInfo.Builder().get()!!
        assertEquals(listOf(info.productId, info.appid, info.channel), listOf("pid", "appid", "nid").map { event.getInt(it) })
        assertEquals(LoginModel.Builder().get()!!.device, event.getString("did"))
        assertEquals(EventReporter.sessionId, event.getString("sessionId"))
    }

    @Test
    fun exitBeforeAnyPageStillReports() {
        val activity = Box.startAndAgree().get()
        val webView = activity.findViewById<WebView>(ViewIds.webView)
        Box.waitFor("the page") { shadowOf(webView).lastLoadedUrl != null }
        // Every app this test JVM created runs its own upload loop: let them all finish the launch post.
        Box.waitFor("the queue to drain") { CacheFileHelper.readCacheFile(activity).isEmpty() }
        val end = System.currentTimeMillis() + 500
        Box.waitFor("posts in flight") { System.currentTimeMillis() > end }
        shadowOf(webView).pushEntryToHistory(shadowOf(webView).lastLoadedUrl)
        val back = KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, back)
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, back)
        Box.waitFor("the exit event") { posted(EventType.APP_EXIT).isNotEmpty() }
        val exit = posted(EventType.APP_EXIT)[0]
        assertEquals(LoginModel.Builder().get()!!.device, exit.getString("did"))
        assertFalse(exit.getJSONArray("events").getJSONObject(0).has("fromPage"))
    }

    @Test
    fun aRefusedBatchStaysInTheCacheFileAndGoesOutLater() {
        server.settings().getJSONObject("fail").put(Server.EVENTS, -1)
        val activity = Box.startAndAgree().get()
        Box.waitFor("two refused posts") { posted(EventType.APP_LAUNCHER).size >= 2 }
        assertTrue(CacheFileHelper.readCacheFile(activity).isNotEmpty())
        server.settings().getJSONObject("fail").remove(Server.EVENTS)
        Box.waitFor("the queue to drain") { CacheFileHelper.readCacheFile(activity).isEmpty() }
    }

    @Test
    fun aQueuedLineKeepsItsCharactersWhenTheNextOneIsAppended() {
        val file = File(RuntimeEnvironment.getApplication().cacheDir, "queue")
        val line = "盒子".repeat(400)
        CacheFileHelper.appendLine(file, line)
        CacheFileHelper.appendLine(file, "next")
        assertEquals(line, CacheFileHelper.readFirstLine(file))
    }
}
