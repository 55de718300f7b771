package com.evlarix.xbox.sdk.utils

import android.content.Context
import com.evlarix.xbox.dynamic.utils.DynamicUtilsBase
import com.evlarix.xbox.sdk.core.Constants
import dalvik.system.DexClassLoader
import java.io.File
import java.io.FileOutputStream

/**
 * Copies dynamic code packages from the assets into the private files folder and loads them.
 */
class DynamicUtils(private val context: Context) : DynamicUtilsBase() {

    private val loaders = mutableListOf<ClassLoader>()

    /**
     * Loads every package in filesDir/dir on top of the app's class loader. A missing folder
     * loads nothing.
     */
    fun load(dir: String) {
        val folder = File(context.filesDir, dir)
        folder.listFiles()?.filter { file -> Constants.DYNAMIC_FILE_SUFFIX.any { file.name.endsWith(it) } }?.forEach {
            val optimized = File(context.codeCacheDir, dir).apply { mkdirs() }
            loaders.add(DexClassLoader(it.absolutePath, optimized.absolutePath, null, context.classLoader))
        }
    }

    fun copyAssetsFile(assetDir: String, destDir: String, name: String) {
        val dest = File(context.filesDir, "$destDir/$name")
        dest.parentFile?.mkdirs()
        context.assets.open("$assetDir/$name").use { input ->
            FileOutputStream(dest).use { FileUtils.write(input, it) }
        }
    }
}
