/*
 * Converts Base64 image text into bitmaps, encodes bitmaps as PNG bytes, and maps file names to
 * compression formats, image checks and MIME types. The name-based methods take the text after the
 * last dot and lowercase it, so "Photo.JPG" gives "jpg" and a name without a dot gives an empty
 * extension.
 */
package com.evlarix.xbox.dynamic.utils

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.Base64
import java.io.ByteArrayOutputStream
import java.util.Locale

object ImageUtils {
    /**
     * 将base64字符串转换为Bitmap对象
     * @param base64Data 图片的base64字符串
     * @return 转换后的Bitmap对象，若转换失败返回null
     */
    fun base64ToBitmap(base64Data: String): Bitmap? {
        if (base64Data.isEmpty()) return null

        // A data-URI prefix such as "data:image/png;base64," is dropped by keeping the part after
        // the first comma, and malformed Base64 returns null instead of throwing.
        val imageBytes = try {
            Base64.decode(
                if (base64Data.contains(",")) base64Data.split(",")[1]
                else base64Data,
                Base64.DEFAULT
            )
        } catch (e: IllegalArgumentException) {
            return null
        }
        // BitmapFactory gives null for bytes that are not a decodable image, so null stands for
        // either failure.
        val bitmap = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.size)

        return bitmap
    }

    /**
     * 获取Bitmap的压缩格式
     */
    fun bitmapCompressFormat(fileName: String): Bitmap.CompressFormat {
        val extension = fileName
            .substringAfterLast(".", "")
            .lowercase(Locale.ROOT)

        // Any other extension, including "jpg" or an empty one, falls back to JPEG.
        return when (extension) {
            "png" -> Bitmap.CompressFormat.PNG
            "webp" -> Bitmap.CompressFormat.WEBP
            else -> Bitmap.CompressFormat.JPEG
        }
    }

    fun bmpToByteArray(bmp: Bitmap, needRecycle: Boolean): ByteArray {
        val output = ByteArrayOutputStream()
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output)
        // Recycling comes after compress because a recycled bitmap has no pixels left to encode.
        if (needRecycle) bmp.recycle()

        val result = output.toByteArray()

        try {
            output.close()
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return result
    }

    /**
     * 判断文件是否为图片
     */
    fun isImage(fileName: String): Boolean {
        val extension = fileName.substringAfterLast(".", "").lowercase(Locale.ROOT)
        return imageExtensions.contains(extension)
    }

    /**
     * 获取图片信息（名称和MIME类型）
     */
    fun getImageInfo(fileName: String): Pair<String, String>? {
        if (!isImage(fileName)) return null

        val mimeType = when (fileName.substringAfterLast(".", "").lowercase(Locale.ROOT)) {
            "jpg", "jpeg" -> "image/jpeg"
            "png" -> "image/png"
            "gif" -> "image/gif"
            "bmp" -> "image/bmp"
            "webp" -> "image/webp"
            else -> ""
        }

        // For "cat.png" the result is ("cat", "image/png").
        val name = fileName.substringBeforeLast(".")
        return Pair(name, mimeType)
    }

    val TYPES get() = imageExtensions

    private val imageExtensions = listOf("jpg", "jpeg", "png", "gif", "bmp", "webp")
}
