/*
 * Android helpers for one app, held in a singleton. They cover picking and reading gallery images
 * as Base64, measuring and styling the status and navigation bars, checking the network, finding a
 * keyed value on the clipboard, saving bitmaps to MediaStore, inserting and deleting calendar
 * events, opening the app settings screen, restarting the app and checking the ABI. The only
 * shared state is the gallery callback: readImageFromGallery stores it, and the activity-result
 * code fetches it through getHandler, so the pick must start before that lookup. The save and
 * calendar methods block their caller with runBlocking. They ask for permissions on the main
 * dispatcher and report every outcome through their complete callback rather than a return value.
 */
package com.evlarix.xbox.dynamic.utils

import android.Manifest
import android.app.Activity
import android.content.ClipboardManager
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.database.Cursor
import android.graphics.Bitmap
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.provider.CalendarContract.Calendars
import android.provider.CalendarContract.Events
import android.provider.CalendarContract.Reminders
import android.provider.MediaStore
import android.provider.Settings
import android.text.TextUtils
import android.view.WindowInsets
import android.view.WindowManager
import androidx.annotation.ColorInt
import androidx.core.view.WindowCompat
import com.evlarix.xbox.dynamic.valid.RRuleValidator
import com.evlarix.xbox.sdk.utils.RegexUtils
import com.evlarix.xbox.sdk.utils.Utils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext

object AndroidUtils {

    /** Request code of the gallery picker; the result comes back through SDKInner.onActivityResult. */
    const val REQUEST_CODE_PICK_IMAGE = 0x1A01

    /** A picked image: its size in bytes, its suffix and its content in Base64. */
    data class ImageData(val size: Int, val suffix: String, val base64Str: String)

    @Volatile
    private var pickImageHandler: ((isSuccess: Boolean, msg: String, data: ImageData?) -> Unit)? = null

    /** The handler of the last gallery pick, which the activity result answers. */
    fun getHandler(): ((isSuccess: Boolean, msg: String, data: ImageData?) -> Unit)? = pickImageHandler

    /**
     * Opens the system gallery on the current activity; [complete] is answered when the result
     * arrives (see [getHandler]).
     */
    fun readImageFromGallery(
        context: Context,
        complete: (isSuccess: Boolean, msg: String, data: ImageData?) -> Unit
    ) {
        // The callback is stored before the picker is launched, so it is already in place when the
        // result is delivered.
        pickImageHandler = complete
        val intent = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
        // startActivityForResult needs an Activity. When the given context is not one, the
        // activity returned by Utils.getActivity() launches the picker.
        val activity = context as? Activity ?: Utils.getActivity()
        activity.startActivityForResult(intent, REQUEST_CODE_PICK_IMAGE)
    }

    /**
     * Reads the image at [uri]: size, suffix (from its MIME type, else its name) and Base64 content.
     */
    fun uriToBase64(context: Context, uri: Uri): ImageData {
        val resolver = context.contentResolver
        // The whole image is read into memory. A null stream becomes an IOException, so callers
        // must catch it.
        val bytes = resolver.openInputStream(uri)?.use { it.readBytes() }
            ?: throw java.io.IOException("Cannot open $uri")
        // The suffix comes from the MIME type, so "image/png" gives "png". Without a type, the
        // last path segment is used: "photo.jpg" gives "jpg". A segment with no dot, or no segment
        // at all, gives an empty suffix.
        val suffix = resolver.getType(uri)?.substringAfter('/')
            ?: uri.lastPathSegment?.substringAfterLast('.', "").orEmpty()
        // NO_WRAP keeps the Base64 text on one line. size is the raw byte count, not the length of
        // the encoded text.
        return ImageData(bytes.size, suffix, android.util.Base64.encodeToString(bytes, android.util.Base64.NO_WRAP))
    }

    fun getStatusBarHeight(context: Context): Int {
        // On API 30 and up the top system-bar inset is taken from the window metrics, ignoring
        // visibility, so a hidden status bar still reports its height.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            val windowMetrics = windowManager.currentWindowMetrics
            val insets = windowMetrics.windowInsets.getInsetsIgnoringVisibility(
                WindowInsets.Type.systemBars()
            )
            insets.top
        } else {
            // Before API 30 the height comes from the framework dimen resource. An id of 0 means
            // the resource is missing, and 0 is returned.
            val resourceId =
                context.resources.getIdentifier("status_bar_height", "dimen", "android")
            if (resourceId > 0) {
                context.resources.getDimensionPixelSize(resourceId)
            } else 0
        }
    }

    fun getNavigationBarHeight(context: Context): Int {
        // When checkNavigationBarShow reports no navigation bar, 0 is returned on every API level,
        // before any inset is read.
        if (!checkNavigationBarShow(context)) {
            return 0
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            val windowMetrics = windowManager.currentWindowMetrics
            val insets = windowMetrics.windowInsets.getInsetsIgnoringVisibility(
                WindowInsets.Type.systemBars()
            )
            // The bottom system-bar inset, read with visibility ignored, the same way as the top
            // inset in getStatusBarHeight.
            return insets.bottom
        } else {
            val resources = context.resources
            val resourceId =
                resources.getIdentifier("navigation_bar_height", "dimen", "android")
            //获取NavigationBar的高度
            var height = 0
            if (resourceId > 0) {
                height = resources.getDimensionPixelSize(resourceId)
            }
            return height
        }
    }

    fun checkNavigationBarShow(context: Context): Boolean {
        var show = false
        val rs = context.resources
        // The starting answer is the framework's config_showNavigationBar boolean. It stays false
        // when that resource is missing.
        val id = rs.getIdentifier("config_showNavigationBar", "bool", "android")
        if (id > 0) {
            show = rs.getBoolean(id)
        }
        try {
            // SystemProperties is reached by reflection. Any failure lands in the catch below and
            // leaves the config value in place.
            val systemPropertiesClass = Class.forName("android.os.SystemProperties")
            val m = systemPropertiesClass.getMethod("get", String::class.java)
            // get is static, so the class object passed as the receiver is ignored.
            val navBarOverride = m.invoke(systemPropertiesClass, "qemu.hw.mainkeys") as String
            val navigationBarIsMin: Int
            // Below API 21 the flag is read from Settings.System, otherwise from Settings.Global.
            // A missing key reads as 0.
            navigationBarIsMin = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                Settings.System.getInt(
                    context.contentResolver,
                    "navigationbar_is_min",
                    0
                )
            } else {
                Settings.Global.getInt(
                    context.contentResolver,
                    "navigationbar_is_min",
                    0
                )
            }
            // The order of checks sets the precedence. For example, an override of "0" with
            // navigationbar_is_min set to 1 gives false, because the min check comes first. Any
            // other override value keeps the config answer.
            show = when {
                "1" == navBarOverride -> {
                    false
                }

                1 == navigationBarIsMin -> {
                    false
                }

                "0" == navBarOverride -> {
                    true
                }

                else -> {
                    show
                }
            }
        } catch (e: Exception) {
            // Do nothing
        }
        return show
    }

    /**
     * set status && navigation font color
     *
     * @param activity Activity
     */
    fun setStatusAndNavigationFontColor(activity: Activity, @ColorInt color: Int) {
        // 设置状态栏文字颜色
        val isBackgroundLight: Boolean = ColorUtils.isColorLight(color)
        // A light background sets the light-appearance flags, which draw dark icons on both bars.
        // Both bars always share one decision.
        val windowInsetsController =
            WindowCompat.getInsetsController(activity.window, activity.window.decorView)
        windowInsetsController.apply {
            this.isAppearanceLightStatusBars = isBackgroundLight
            this.isAppearanceLightNavigationBars = isBackgroundLight
        }
    }

    suspend fun isNetworkAvailable(context: Context): Boolean {
        // A null activeNetworkInfo gives false. The result only says the active network is
        // connected, not that the internet can be reached.
        return CoroutineUtils.withIO {
            val connectivityManager =
                context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            @Suppress("DEPRECATION")
            connectivityManager.activeNetworkInfo?.isConnected == true
        }
    }

    /**
     * 读取剪切板内容
     */
    fun readClip(context: Context, key: String): String? {
        val cm = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // 剪切板为空
        if (!cm.hasPrimaryClip()) {
            return null
        }
        // 获取剪切板数据
        val clip = cm.getPrimaryClip()
        // A null clip or a clip with no items returns null before the scan.
        if (clip == null || clip.itemCount < 1) {
            return null
        }
        for (i in 0 until clip.itemCount) {
            val item = clip.getItemAt(i)
            // An item without text is skipped, and the scan goes on with the next item.
            val clipboardValue: String = item.text?.toString() ?: continue
            Logger.d("Read clip current value: $clipboardValue")
            val values = RegexUtils.getValuesForKey(clipboardValue, key)
            // Only an item with exactly one match for key is accepted. If an item yields two
            // values, the scan moves to the next item, and null is returned when no item
            // qualifies.
            if (values.isEmpty() || values.size > 1) {
                continue
            }
            Logger.d("Read $key from clip: ${values[0]}")
            return values[0]
        }
        return null
    }



    /**
     * Blocks the calling thread until the save completes. The outcome is only ever reported
     * through complete.
     */
    fun saveImageToGallery(
        context: Context,
        bitmap: Bitmap,
        fileName: String,
        complete: (isSuccess: Boolean, msg: String?, uri: Uri?) -> Unit
    ) = runBlocking {
        var imageUri: Uri? = null
        try {
            val imageInfo = ImageUtils.getImageInfo(fileName)
            // An unsupported file type fails before any permission is requested. The message lists
            // ImageUtils.TYPES.
            if (imageInfo == null) {
                complete(false, "类型不支持, 支持的类型: ${ImageUtils.TYPES}", null)
                return@runBlocking
            }
            val (name, mimeType) = imageInfo
            // 检查存储权限
            val results =
                withContext(Dispatchers.Main.immediate) {
                    // Main.immediate runs the request at once when the caller is already on the
                    // main thread, and switches to it otherwise.
                    PermissionUtils.requestPermissions(
                        context, permissions = arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                    )
                }
            // Every requested permission must be granted. An empty result map also passes, because
            // all is true on an empty collection.
            if (results.all { it.value }) {
                val contentValues =
                    ContentValues().apply {
                        put(MediaStore.Images.Media.DISPLAY_NAME, name)
                        put(MediaStore.Images.Media.MIME_TYPE, mimeType)
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            // On API 29 and up the entry stays pending, hidden from other apps,
                            // until IS_PENDING is reset to 0 further down.
                            put(MediaStore.Images.Media.IS_PENDING, 1)
                        }
                    }
                val contentResolver = context.contentResolver
                imageUri = contentResolver.insert(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    contentValues
                )
                // On a null insert the failure is reported, and the let below is skipped.
                if (imageUri == null) {
                    complete(false, "保存失败!", null)
                }
                imageUri?.let {
                    // Quality 100 is passed to compress. For lossless formats such as PNG,
                    // Bitmap.compress ignores it.
                    contentResolver.openOutputStream(it)
                        ?.use { outputStream ->
                            val success = bitmap.compress(
                                ImageUtils.bitmapCompressFormat(fileName),
                                100,
                                outputStream
                            )
                            if (success) {
                                // The file path read from the DATA column may be null. It is
                                // passed as the message together with the content uri.
                                val path = getRealPathFromURI(context, it)
                                complete(true, path, it)
                            } else {
                                complete(false, "保存失败!", null)
                            }
                        }
                }
                // Runs whenever an entry was inserted, whatever compress returned, and clears its
                // pending state.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    contentValues.clear()
                    contentValues.put(MediaStore.Images.Media.IS_PENDING, 0)
                    imageUri?.let { contentResolver.update(it, contentValues, null, null) }
                }

            } else {
                complete(false, "权限权限!", null)
            }
        } catch (e: Throwable) {
            // Any throwable, including one from the permission request, is reported once as a
            // failure and then logged.
            complete(false, "保存异常!", null)
            e.message?.let { Logger.e(it) }
        } finally {
            // The bitmap is recycled on every path, so the caller must not use it after this call.
            if (!bitmap.isRecycled) {
                bitmap.recycle()
            }
        }
    }

    fun getRealPathFromURI(context: Context, uri: Uri?, selection: String? = null, selectionArgs: Array<String>? = null): String? {
        var cursor: Cursor? = null
        val column = MediaStore.Images.Media.DATA
        val projection = arrayOf(column)
        return try {
            // A null uri makes !! throw. The catch turns that into a null result.
            cursor = context.contentResolver.query(uri!!, projection, selection, selectionArgs, null)
            cursor?.let {
                if (it.moveToFirst()) {
                    val columnIndex = it.getColumnIndexOrThrow(column)
                    // This return leaves the function directly. The finally block still closes the
                    // cursor.
                    return it.getString(columnIndex)
                }
            }
            null
        } catch (e: Exception) {
            e.message?.let { Logger.e(it) }
            null
        } finally {
            cursor?.close()
        }
    }


    fun goToAppSettings(context: Context, packageName: String) {
        // Opens the system details screen for the package, addressed by a "package:<name>" uri.
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply {
            val uri = Uri.fromParts("package", packageName, null)
            data = uri
        }
        context.startActivity(intent)
    }

    /**
     * Add event to calendar
     */
    fun addEventToCalendar(
        context: Context,
        title: String,
        startTime: Long,
        endTime: Long,
        desc: String? = null,
        location: String? = null,
        repeatRule: String? = null,
        reminderMinutes: Int? = null, // reminderMinutes: 提前提醒的分钟数
        complete: (isSuccess: Boolean, msg: String, uri: Uri?) -> Unit
    ) {
        // Blocks the caller. Every exit reports exactly once through complete, except where an
        // exception escapes complete itself.
        runBlocking {
            try {
                // 检查日历权限
                val results = withContext(Dispatchers.Main) {
                    // Both read and write calendar permissions must be granted, or the call fails
                    // before any query.
                    PermissionUtils.requestPermissions(
                        context,
                        arrayOf(
                            Manifest.permission.READ_CALENDAR,
                            Manifest.permission.WRITE_CALENDAR
                        ),
                    )
                }
                if (!results.all { it.value }) {
                    complete(false, "缺少日历读写权限!", null)
                    return@runBlocking
                }

                // 1. 获取默认日历账户（优先找主日历，如果没有就取第一个）
                val calId = getDefaultCalendarId(context)
                if (calId == null) {
                    complete(false, "未找到默认日历账户!", null)
                    return@runBlocking
                }

                // 2. 创建日历事件的基本数据
                val event = ContentValues().apply {
                    put(Events.CALENDAR_ID, calId)
                    put(Events.TITLE, title)
                    desc?.let { put(Events.DESCRIPTION, it) }
                    put(Events.DTSTART, startTime)
                    put(Events.DTEND, endTime)

                    // 设置时区（优先系统时区）
                    val zoneId = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        // On API 26 and up the values also carry an isOrganizer entry. The
                        // time-zone id is the system default on both branches.
                        put("isOrganizer", 1)
                        java.time.ZoneId.systemDefault().id
                    } else {
                        java.util.TimeZone.getDefault().id
                    }
                    put(Events.EVENT_TIMEZONE, zoneId)

                    // 3. 支持地点
                    location?.let { put(Events.EVENT_LOCATION, it) }

                    // 4. 支持重复规则 (RRULE)
                    repeatRule?.let {
                        // An invalid rule reports the validator's message. return@runBlocking then
                        // leaves the whole call from inside apply, so nothing is inserted.
                        val (isValid, errMsg) = RRuleValidator.validateRRule(it)
                        if (!isValid) {
                            complete(false, errMsg, null)
                            return@runBlocking
                        }
                        put(Events.RRULE, it)
                    }
                }

                // 5. 插入事件到数据库
                val uri = context.contentResolver.insert(Events.CONTENT_URI, event)
                if (uri == null) {
                    complete(false, "插入日历事件失败!", null)
                    return@runBlocking
                }

                // 6. 添加提醒（如果有设置）
                reminderMinutes?.let {
                    val reminderValues = ContentValues().apply {
                        // The event id is the last segment of the inserted uri: ".../events/42"
                        // gives 42. A non-numeric segment is stored as null.
                        put(Reminders.EVENT_ID, uri.lastPathSegment?.toLongOrNull())
                        put(Reminders.METHOD, Reminders.METHOD_ALERT)
                        put(Reminders.MINUTES, it)
                    }
                    // The reminder alerts the given number of minutes before the start; 15 means
                    // 15 minutes before. The success callback below does not depend on this
                    // insert's result.
                    context.contentResolver.insert(Reminders.CONTENT_URI, reminderValues)
                }

                // 7. 回调成功
                complete(true, "事件插入成功", uri)

            } catch (e: Throwable) {
                e.message?.let { Logger.e(it) }
                // Exceptions from the permission request, the queries or the inserts all end here
                // as one failure.
                complete(false, "插入日历事件时出现异常!", null)
            }
        }
    }

    private fun getDefaultCalendarId(context: Context): Long? {
        val projection = arrayOf(Calendars._ID)

        // 优先尝试找到主日历
        val selection = "${Calendars.IS_PRIMARY} = 1"
        // The calendar flagged as primary is tried first. use accepts a null cursor, and returning
        // from inside it still closes the cursor.
        context.contentResolver.query(Calendars.CONTENT_URI, projection, selection, null, null)
            .use { cursor ->
                if (cursor != null && cursor.moveToFirst()) {
                    return cursor.getLong(0)
                }
            }

        // 如果没有找到主日历，就取任意一个日历
        context.contentResolver.query(Calendars.CONTENT_URI, projection, null, null, null)
            .use { cursor ->
                if (cursor != null && cursor.moveToFirst()) {
                    // The fallback takes the first calendar row of any kind, with no ordering
                    // given.
                    return cursor.getLong(0)
                }
            }

        // When neither query returns a row, null is returned.
        return null
    }

    /**
     * 从系统日历中删除事件
     *
     * @param context 上下文
     * @param eventId 要删除的事件 ID
     * @param complete 回调函数，参数为：
     *  - isSuccess: 是否成功删除
     *  - msg: 提示消息
     */
    fun deleteEventFromCalendar(
        context: Context,
        eventId: Long,
        complete: (isSuccess: Boolean, msg: String) -> Unit
    ) = runBlocking {
        try {
            // 检查日历权限
            val results = withContext(Dispatchers.Main) {
                PermissionUtils.requestPermissions(
                    context,
                    arrayOf(
                        Manifest.permission.READ_CALENDAR,
                        Manifest.permission.WRITE_CALENDAR
                    ),
                )
            }
            if (!results.all { it.value }) {
                complete(false, "缺少日历读写权限!")
                return@runBlocking
            }

            // 构造删除条件
            val selection = "${Events._ID} = ?"
            // The id is bound as a selection argument rather than written into the selection text.
            val selectionArgs = arrayOf(eventId.toString())

            // 执行删除
            val rowsDeleted = context.contentResolver.delete(
                Events.CONTENT_URI,
                selection,
                selectionArgs
            )

            // A count of 0 means no event had that id, and this is reported as a failure rather
            // than an exception.
            if (rowsDeleted > 0) {
                complete(true, "日历事件删除成功")
            } else {
                complete(false, "未找到对应的日历事件，删除失败")
            }

        } catch (e: Throwable) {
            // The exception message is embedded in the text, so a null message appears as "null".
            complete(false, "删除日历事件时出现异常: ${e.message}")
            e.message?.let { Logger.e(it) }
        }
    }

    fun restartApp(context: Context) {
        // Without a launch intent nothing is scheduled to start, and the process is not exited.
        val intent = context.packageManager.getLaunchIntentForPackage(context.packageName)
        // CLEAR_TASK together with NEW_TASK starts the launcher activity in a fresh task, with the
        // old activities cleared.
        intent?.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
        // After 500 ms on the main looper the activity is started, and the current process then
        // exits with status 0.
        Handler(Looper.getMainLooper()).postDelayed({
            if (intent != null) {
                context.startActivity(intent)
                Runtime.getRuntime().exit(0)
            }
        }, 500)
    }

    /**
     * 判断当前是否以32位ABI运行
     */
    fun is32BitAbi(context : Context): Boolean {
        // Only the last folder of the native library directory is looked at.
        @Suppress("DEPRECATION") val nativeLibraryDir: String = context.applicationInfo.nativeLibraryDir
        var abi = ""
        if (!TextUtils.isEmpty(nativeLibraryDir)) {
            // "/lib/arm64" maps to arm64-v8a and "/lib/arm" to armeabi-v7a. Any other directory,
            // such as an x86 one, leaves abi empty.
            if (nativeLibraryDir.endsWith("/lib/arm64")) {
                abi = "lib/arm64-v8a"
            } else if (nativeLibraryDir.endsWith("/lib/arm")) {
                abi = "lib/armeabi-v7a"
            }
        }
        // True only for the armeabi-v7a mapping. arm64 and unrecognised directories both give
        // false.
        return "lib/armeabi-v7a" == abi
    }

}
