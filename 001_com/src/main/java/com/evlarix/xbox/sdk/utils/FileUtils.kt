package com.evlarix.xbox.sdk.utils

import android.content.Context
import java.io.File
import java.io.InputStream
import java.io.OutputStream

object FileUtils {

    fun readFile2String(file: File): String? {
        return if (file.exists()) file.readText() else null
    }

    /**
     * Gives null when the asset is missing.
     */
    fun readFileForAsset(context: Context, path: String): String? {
        return try {
            context.assets.open(path).use { it.readBytes().toString(Charsets.UTF_8) }
        } catch (e: java.io.IOException) {
            null
        }
    }

    /**
     * Null content writes nothing. Missing parent folders are made.
     */
    fun writeToFile(content: String?, file: File) {
        if (content == null) return
        file.parentFile?.mkdirs()
        file.writeText(content)
    }

    fun write(input: InputStream, output: OutputStream) {
        input.copyTo(output)
        output.flush()
    }
}
