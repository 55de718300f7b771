/*
 * Treats one file under the app cache directory as a line queue. appendCacheFile adds a record at
 * the end, readCacheFile peeks at the first line, and clearCacheFile drops that line. Every change
 * reads the whole file and then rewrites all of it.
 */
package app.util

import android.content.Context
import app.config.ApiUrls
import java.io.BufferedReader
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStreamReader

object CacheFileHelper {
        /**
     * 从file文件读取数据
     */
    @Throws(IOException::class)
    fun readCacheFile(context: Context) : String{
        return readFirstLine(File(context.cacheDir.absolutePath + ApiUrls.reportPath))
    }

    @Throws(IOException::class)
    fun readFirstLine(file: File): String{
        // A missing file reads as "", the same as an empty file, so callers cannot tell the two
        // apart.
        if (!file.exists()) return ""
        var reader = BufferedReader(InputStreamReader(FileInputStream(file)))
        var firstLine = reader.readLine()
        reader.close()
        return firstLine ?: ""
    }

    fun clearCacheFile(context: Context){
        removeFirstLine(File(context.cacheDir.absolutePath + ApiUrls.reportPath))
    }

    /**
     * 清除文件第一行
     */
    fun removeFirstLine(file: File){
        if (!file.exists()) return
        // Lines two onward are kept, each followed by \n, so a one-line file is left at zero bytes
        // rather than deleted.
        var keptLines = StringBuilder()
        var reader = BufferedReader(InputStreamReader(FileInputStream(file)))
        var isFirst = true
        var line = reader.readLine()
        while (line != null){
            if (!isFirst){
                keptLines.append(line + "\n")
            }
            else
                isFirst = false
            line = reader.readLine()
        }
        reader.close()
        var fileOutputStream = FileOutputStream(file)
        fileOutputStream.write(keptLines.toString().toByteArray())
        fileOutputStream.close()
    }

    /**
     *
     * 保存数据到file文件
     */
    fun appendCacheFile(context: Context, content: String){
        appendLine(File(context.cacheDir.absolutePath + ApiUrls.reportPath), content)
    }

    /**
     * 追加文件
     *
     * @param file 文件
     * @param content  追加的内容
     */
    fun appendLine(file: File, content:String) {
        // The parent directories and the file are created on first append so that the read below
        // can open it.
        if (!file.exists()) {
            if (!file.parentFile.exists())
                file.parentFile.mkdirs()
            file.createNewFile()
        }
        var fileText = StringBuilder()
        var inputStream = InputStreamReader(FileInputStream(file), Charsets.UTF_8)
        var buffer = CharArray(1024)
        var n:Int = 0
        // Reads the existing text in 1024-char chunks until read returns -1.
        while (n != -1){
            n = inputStream.read(buffer)
            if (n != -1)
                fileText.append(buffer, 0, n)
        }
        // Newlines in the content are removed and one \n is added, so "a\nb" becomes the line
        // "ab".
        fileText.append(content.replace("\n","") + "\n")
        inputStream.close()
        var outputStream = FileOutputStream(file)
        outputStream.write(fileText.toString().toByteArray())
        outputStream.close()
    }
}
