package com.evlarix.xbox.dynamic.webview

import com.evlarix.xbox.PageScripts
import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Environment
import android.os.Looper
import android.provider.CalendarContract
import android.provider.MediaStore
import android.util.Base64
import android.view.KeyEvent
import android.view.View
import android.webkit.WebView
import androidx.core.view.WindowCompat
import com.evlarix.xbox.Box
import com.evlarix.xbox.MainActivity
import com.evlarix.xbox.dynamic.core.Constants
import com.evlarix.xbox.dynamic.model.UserInfo
import com.evlarix.xbox.dynamic.net.DownloadStatus
import com.evlarix.xbox.dynamic.ui.MiniGameUI
import com.evlarix.xbox.dynamic.utils.Crypter
import com.evlarix.xbox.dynamic.utils.Logger
import com.evlarix.xbox.sdk.ResourceIds
import com.evlarix.xbox.sdk.webview.DWebView
import org.json.JSONArray
import org.json.JSONObject
import org.json.JSONTokener
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.fakes.BaseCursor
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowLog
import res.ViewIds
import server.Server
import java.io.ByteArrayOutputStream
import java.io.File

/** The page's side of a web view: its bridge calls, the answers and native events it gets. */
class Page(val webView: WebView) {
    private val bridge = shadowOf(webView).getJavascriptInterface(DWebView.BRIDGE_NAME) as DWebView
    private val scripts get() = Shadow.extract<PageScripts>(webView).scripts
    private var calls = 0

    /** Calls [name] under the namespace the code registers; gives the name of the answer function. */
    fun call(name: String, data: Any = JSONObject.NULL): String {
        val callback = "answer${++calls}"
        val sent = bridge.call("${Constants.JS_BRIDGE_NAMESPACE}.$name", JSONObject().put("data", data).put("callback", callback).toString())
        assertEquals(sent, 0, JSONObject(sent).getInt("code"))
        return callback
    }

    /** What the page function [callback] was given so far: (value, last). */
    fun answers(callback: String): List<Pair<Any?, Boolean>> {
        val function = "&&window[${JSONObject.quote(callback)}]("
        return scripts.filter { it.startsWith("window[${JSONObject.quote(callback)}]") }.map {
            val json = JSONTokener(it.substringAfter(function))
            val value = json.nextValue()
            json.nextClean()
            value to (json.nextTo(')') == "true")
        }
    }

    /** Calls [name] and waits for its last answer. */
    fun ask(name: String, data: Any = JSONObject.NULL): Any? {
        val callback = call(name, data)
        Box.waitFor("the answer to $name") { answers(callback).any { it.second } }
        return answers(callback).last().first
    }

    /** The native events the page's handler was called with, oldest first. */
    fun events(): List<String> {
        val handler = "window[${JSONObject.quote(DWebView.HANDLER_FUNCTION)}]"
        return scripts.filter { it.startsWith(handler) }.map { JSONTokener(it.substringAfter("&&$handler(")).nextValue() as String }
    }
}

@RunWith(RobolectricTestRunner::class)
class JSBridgeTest {
    private lateinit var server: Server
    private lateinit var activity: MainActivity
    private lateinit var page: Page
    private lateinit var controller: ActivityController<MainActivity>

    @Before
    fun setUp() {
        server = Box.server()
    }

    @After
    fun tearDown() = Box.close()

    private fun start() {
        controller = Box.startAndAgree()
        activity = controller.get()
        val webView = activity.findViewById<WebView>(ViewIds.webView)
        Box.waitFor("the page") { shadowOf(webView).lastLoadedUrl != null }
        page = Page(webView)
        while (shadowOf(activity).nextStartedActivity != null) continue
    }

    private fun started(): Intent {
        Box.waitFor("an activity started") { shadowOf(activity).peekNextStartedActivity() != null }
        return shadowOf(activity).nextStartedActivity
    }

    private fun json(vararg pairs: Pair<String, Any>) = JSONObject(pairs.toMap())

    /** A file the server serves (as an update entry that names no part of the box). */
    private fun fileUrl(content: Pair<String, Any>, type: String = "apk"): String {
        server.settings().getJSONArray("updates").put(json("name" to "game", "ver" to "1.0", "type" to type, content))
        return server.base() + "/files/game_1.0.$type"
    }

    @Test
    fun aDownloadReportsProgressThenItsFileWhichInstallsAndDeletes() {
        val url = fileUrl("size" to 300_000)
        start()
        // As on a device: the public folders lie under the external storage, which has room.
        ShadowEnvironment.setExternalStorageDirectory(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).parentFile!!.toPath())
        val callback = page.call("download", json("url" to url))
        Box.waitFor("the download") { page.answers(callback).any { it.second } }
        val answers = page.answers(callback)
        assertTrue(answers.size > 1 && answers.dropLast(1).all { (it.first as JSONObject).getInt("status") == DownloadStatus.RUNNING.ordinal })
        val done = answers.last().first as JSONObject
        assertEquals(DownloadStatus.SUCCESSFUL.ordinal, done.getInt("status"))
        assertEquals(100, done.getInt("progress"))
        val file = File(done.getString("file_path"))
        assertEquals(Crypter.md5(url) + ".apk", file.name)
        assertEquals(300_000L, file.length())

        page.call("install", file.path)
        assertEquals("application/vnd.android.package-archive", started().type)

        // A path is deleted only inside the download folder.
        val appData = File(activity.filesDir, "kept").apply { writeText("data") }
        assertEquals(0, (page.ask("deleteDownloadFile", appData.path) as JSONArray).length())
        val other = File(file.parentFile, "other.apk").apply { writeText("data") }
        page.ask("deleteDownloadFile", other.path)
        Box.waitFor("the path's deletion") { !other.exists() }
        assertTrue(appData.exists())
        assertEquals(file.path, (page.ask("deleteDownloadFile", url) as JSONArray).getString(0))
        assertFalse(file.exists())
    }

    @Test
    fun aSecondDownloadOfTheSameUrlFailsAndCancelPausesTheFirst() {
        val url = fileUrl("size" to 1024)
        start()
        val first: String
        // The server answers nothing while the test holds it, so the first download stays running.
        synchronized(server) {
            first = page.call("download", url)
            Box.waitFor("the first download's request") { server.received(Server.FILE).any { url.endsWith(it.path) } }
            assertEquals(DownloadStatus.FAILED.ordinal, (page.ask("download", url) as JSONObject).getInt("status"))
            assertEquals(true, page.ask("cancelDownload", url))
        }
        Box.waitFor("the first download's end") { page.answers(first).any { it.second } }
        assertEquals(DownloadStatus.PAUSED.ordinal, (page.answers(first).last().first as JSONObject).getInt("status"))
    }

    @Test
    fun appsAreCheckedAndOpened() {
        start()
        shadowOf(activity.packageManager).installPackage(PackageInfo().apply { packageName = "com.tencent.mobileqq" })
        assertEquals(true, page.ask("installed", "com.example.none, ${activity.packageName}"))
        assertEquals(true, page.ask("launchApp", activity.packageName))
        assertEquals(activity.packageName, started().`package`)
        page.ask("jumpApp", json("platform" to "wechat"))
        assertEquals("weixin://", started().dataString)
        assertEquals(true, (page.ask("jumpQQGroup", "123456") as JSONObject).getBoolean("flag"))
        assertTrue(started().dataString!!.contains("uin=123456"))
        assertEquals(-1, (page.ask("launchMiniProgram", json("miniAppId" to "gh_0001")) as JSONObject).getInt("code"))
        page.call("toBrowser", "https://example.com/a")
        assertEquals("https://example.com/a", started().dataString)
    }

    /** The device's calendars: one whose id is [id], or none. */
    private class Calendars(val id: Long?) : BaseCursor() {
        override fun moveToFirst() = id != null
        override fun getLong(columnIndex: Int) = id!!
        override fun close() {}
    }

    private fun event(rule: String?, calendar: Long? = 3): JSONObject {
        shadowOf(activity.contentResolver).setCursor(CalendarContract.Calendars.CONTENT_URI, Calendars(calendar))
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR)
        val event = json("title" to "开服", "startTime" to "2030-01-01 10:00:00", "endTime" to "2030-01-01 11:00:00", "reminderMinutes" to 10)
        rule?.let { event.put("repeatRule", it) }
        return page.ask("addEventToCalendar", event) as JSONObject
    }

    private fun inserted(uri: Uri) = shadowOf(activity.contentResolver).insertStatements.filter { it.uri == uri }.map { it.contentValues }

    @Test
    fun aRepeatingEventIsAddedToTheCalendarAndDeleted() {
        start()
        val added = event("FREQ=WEEKLY;COUNT=3")
        assertEquals(added.toString(), true, added.getBoolean("flag"))
        assertEquals(3L, inserted(CalendarContract.Events.CONTENT_URI).single().getAsLong(CalendarContract.Events.CALENDAR_ID))
        assertEquals("FREQ=WEEKLY;COUNT=3", inserted(CalendarContract.Events.CONTENT_URI).single().getAsString(CalendarContract.Events.RRULE))
        assertEquals(10, inserted(CalendarContract.Reminders.CONTENT_URI).single().getAsInteger(CalendarContract.Reminders.MINUTES))
        val deleted = page.ask("deleteEventFromCalendar", added.getLong("eventId").toString()) as JSONObject
        assertEquals(deleted.toString(), true, deleted.getBoolean("flag"))
    }

    @Test
    fun aBadRepeatRuleOrNoCalendarIsRefusedAndNoRuleAddsAOneOffEvent() {
        start()
        val refused = event("FREQ=DAILY;COUNT=3;INTERVAL=2")
        assertFalse(refused.getBoolean("flag"))
        assertEquals("Invalid RRULE format", refused.getString("msg"))
        assertEquals("未找到默认日历账户!", event(null, calendar = null).getString("msg"))
        assertTrue(inserted(CalendarContract.Events.CONTENT_URI).isEmpty())
        assertTrue(event(null).getBoolean("flag"))
        assertFalse(inserted(CalendarContract.Events.CONTENT_URI).single().containsKey(CalendarContract.Events.RRULE))
    }

    private fun png(): ByteArray {
        val out = ByteArrayOutputStream()
        Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.WHITE) }.compress(Bitmap.CompressFormat.PNG, 100, out)
        return out.toByteArray()
    }

    @Test
    fun anImageIsSavedToTheGalleryAndAPickedOneIsReadBack() {
        start()
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val image = png()
        val saved = page.ask("saveImageToGallery", json("img_base64" to Base64.encodeToString(image, Base64.NO_WRAP), "name" to "shot.png")) as JSONObject
        assertEquals(saved.toString(), true, saved.getBoolean("flag"))
        assertEquals("image/png", inserted(MediaStore.Images.Media.EXTERNAL_CONTENT_URI).single().getAsString(MediaStore.Images.Media.MIME_TYPE))

        val picked = File(activity.cacheDir, "picked.png").apply { writeBytes(image) }
        val callback = page.call("readImageFromGallery", JSONObject())
        val pick = started()
        assertEquals(Intent.ACTION_PICK, pick.action)
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picked)))
        Box.waitFor("the picked image") { page.answers(callback).isNotEmpty() }
        val read = page.answers(callback).single().first as JSONObject
        assertEquals(1, read.getInt("code"))
        assertEquals(image.size, read.getInt("size"))
        assertEquals("png", read.getString("suffix"))
        assertEquals("data:image/jpeg;base64," + Base64.encodeToString(image, Base64.NO_WRAP), read.getString("content"))
    }

    @Test
    fun aRestoredPermissionRequestTakesItsResultWithoutAskingAgain() {
        start()
        page.call("saveImageToGallery", json("img_base64" to Base64.encodeToString(png(), Base64.NO_WRAP), "name" to "shot.png"))
        Box.waitFor("the permission request") { shadowOf(activity).lastRequestedPermission != null }
        val request = shadowOf(activity).lastRequestedPermission
        controller.recreate()
        val restored = controller.get()
        restored.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED))
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(shadowOf(restored).lastRequestedPermission)
        assertTrue(restored.supportFragmentManager.fragments.isEmpty())
    }

    @Test
    fun aCancelledPickAnswersTheFailure() {
        start()
        val callback = page.call("readImageFromGallery", JSONObject())
        shadowOf(activity).receiveResult(started(), Activity.RESULT_CANCELED, null)
        Box.waitFor("the answer") { page.answers(callback).isNotEmpty() }
        assertEquals(0, (page.answers(callback).single().first as JSONObject).getInt("code"))
    }

    @Test
    fun thePageSetsTheBackgroundWithMatchingBarIconsAndTheOrientation() {
        val image = fileUrl("base64" to Base64.encodeToString(png(), Base64.NO_WRAP), "png")
        start()
        val window = activity.window
        val bars = WindowCompat.getInsetsController(window, window.decorView)
        assertEquals(true, page.ask("setBackground", image))
        assertTrue(window.decorView.background is BitmapDrawable)
        assertTrue(bars.isAppearanceLightStatusBars)
        assertEquals(true, page.ask("setBackgroundColor", "#101010"))
        assertEquals(Color.parseColor("#101010"), (window.decorView.background as ColorDrawable).color)
        assertFalse(bars.isAppearanceLightStatusBars)
        assertEquals(true, page.ask("switchOrientation", "false"))
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.requestedOrientation)
    }

    @Test
    fun backGoesBackInThePageOnlyWhenThePageAllowsIt() {
        start()
        val webView = activity.findViewById<WebView>(ViewIds.webView)
        shadowOf(webView).pushEntryToHistory(server.base() + "/h5/a.html")
        shadowOf(webView).pushEntryToHistory(server.base() + "/h5/b.html")
        val back = KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)
        page.call("setCanGoBack", "false")
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, back))
        assertEquals(1, webView.copyBackForwardList().currentIndex)
        page.call("setCanGoBack", "true")
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, back))
        assertEquals(0, webView.copyBackForwardList().currentIndex)
        Box.waitFor("the page told twice") { page.events().count { it == "onGoBack" } == 2 }
        assertFalse(activity.isFinishing)
    }

    private fun popup(): Page {
        Box.waitFor("the popup") { ShadowDialog.getLatestDialog()?.isShowing == true }
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.javaClass.simpleName, dialog is MiniGameUI)
        assertTrue(dialog.findViewById<View>(ResourceIds.id.xbox_close_btn) != null)
        return Page(dialog.findViewById(ResourceIds.id.xbox_mg_popup))
    }

    @Test
    fun anH5ViewAndAMiniGameOpenInThePopupWhichClosesItself() {
        start()
        val url = server.base() + "/h5/event.html"
        page.call("openH5View", url)
        val view = popup()
        assertEquals(url, shadowOf(view.webView).lastLoadedUrl)
        assertEquals(true, view.ask("closeView"))
        Box.waitFor("the popup closed") { ShadowDialog.getLatestDialog()?.isShowing == false }

        page.call("showMiniGame", server.base() + "/h5/game.html")
        val game = popup()
        val loaded = Uri.parse(shadowOf(game.webView).lastLoadedUrl)
        assertTrue(loaded.toString(), loaded.toString().startsWith(server.base() + "/h5/game.html?"))
        assertEquals(page.ask("getNativeParam", "device"), loaded.getQueryParameter("uuid"))
        game.ask("closeView")
        Box.waitFor("the game closed") { ShadowDialog.getLatestDialog()?.isShowing == false }
    }

    @Test
    fun thePageGetsNativeParamsLogsCleansAndNamesItsPage() {
        start()
        assertEquals(activity.packageName, page.ask("getNativeParam", "package_name"))
        assertEquals(true, page.ask("clean"))
        Logger.isShowLog = true
        page.call("logToNative", json("tag" to "game", "message" to "level 3"))
        Logger.isShowLog = false
        assertTrue(ShadowLog.getLogsForTag("XBox").any { it.msg.endsWith("[MiniGame-game] level 3") })
        val user = (page.ask("login", json("platform" to "shanyan")) as JSONObject).getJSONObject("userInfo")
        val params = page.ask("getNativeParams") as JSONObject
        assertEquals(user.getInt("uid"), params.getInt("uid"))
        assertTrue(params.getString("device").isNotEmpty())
        assertEquals(page.ask("getNativeParam", "device"), params.getString("device"))
        page.ask("logout")
        Box.waitFor("the user cleared") { UserInfo.Builder().get() == null }
        assertFalse((page.ask("getNativeParams") as JSONObject).has("uid"))
        assertEquals(true, page.ask("currentPage", json("from_page" to "gift")))
        Box.close()
        assertEquals("gift", activity.getSharedPreferences("XBoxEventReport", 0).getString("last_page", null))
    }

    @Test
    fun encryptAndDecryptUseTheSessionSecret() {
        server.settings().put("aesSecret", "page-secret")
        start()
        val sealed = page.ask("encrypt", "盒子 box") as String
        assertNotEquals("盒子 box", sealed)
        assertEquals("盒子 box", Crypter.decryptAES(sealed, "page-secret"))
        assertEquals("盒子 box", page.ask("decrypt", sealed))
    }

    @Test
    fun nativeEventsReachThePage() {
        start()
        val webView = activity.findViewById<WebView>(ViewIds.webView)
        // The web engine reports the page shown and fully drawn.
        shadowOf(webView).webViewClient.onPageCommitVisible(webView, shadowOf(webView).lastLoadedUrl)
        shadowOf(webView).webChromeClient!!.onProgressChanged(webView, 100)
        // The device turns, so the page's visible frame changes.
        RuntimeEnvironment.setQualifiers("+land")
        webView.requestLayout()
        controller.pause().resume()
        Box.close()
        // Each event is handed to the page from an IO thread: wait for the last of them.
        Box.waitFor("the native events") { page.events().containsAll(listOf("onNativeLaunch", "onNativeLoaded",
            "onNativeMounted", "onResize", "onNativeHide", "onNativeShow", "onNativeExit")) }
    }
}
