package com.evlarix.xbox.dynamic.task

import android.os.Environment
import com.evlarix.xbox.Box
import com.evlarix.xbox.dynamic.core.Constants
import java.io.File
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class CleanTaskTest {
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        Box.server()
    }

    @After
    fun tearDown() = Box.close()

    private fun file(dir: File, name: String, age: Long = 0) =
        File(dir, name).apply { dir.mkdirs(); writeText(name); setLastModified(System.currentTimeMillis() - age) }

    @Test
    fun theStartRemovesThisAppsApksThatAreNotNewerThanTheAppFromThePrivateFolder() {
        val installed = app.packageManager.getPackageInfo(app.packageName, 0).versionName
        val dir = File(app.filesDir, Constants.XBOX_PRIVATE_DIR)
        // The app is 2.14.0: versions compare by number, not as text.
        val stale = listOf(file(dir, "${app.packageName}_0.9.apk"), file(dir, "${app.packageName}_$installed.apk"),
            file(dir, "${app.packageName}_2.9.0.apk"))
        val kept = listOf(file(dir, "${app.packageName}_$installed.1.apk"), file(dir, "other_0.9.apk"),
            file(dir, "${app.packageName}_2.100.0.apk"))
        Box.startAndAgree()
        Box.waitFor("the private folder's cleanup") { stale.none { it.exists() } }
        assertEquals(kept, kept.filter { it.exists() })
    }

    @Test
    fun theDownloadFolderCleanupRemovesApksAndPartsOlderThanMaxFileAge() {
        // Started by a 60 s timer after start-up; run here as that timer runs it.
        val dirs = listOf(app.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)!!,
            File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), Constants.DOWNLOAD_DIR))
        val old = Constants.MAX_FILE_AGE + 60_000
        val stale = dirs.map { file(it, "a.apk", old) } + file(dirs[0], ".a.apk.XBoxTmp", old)
        val kept = listOf(file(dirs[0], "b.apk", Constants.MAX_FILE_AGE - 3_600_000), file(dirs[1], "notes.txt", old))
        XBoxDownloadDirCleanTask().run()
        assertEquals(emptyList<File>(), stale.filter { it.exists() })
        assertEquals(kept, kept.filter { it.exists() })
    }
}
