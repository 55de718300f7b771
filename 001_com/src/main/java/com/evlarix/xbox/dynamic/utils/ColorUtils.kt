/*
 * Finds the most frequent exact pixel value in a bitmap, and judges whether a color is light, with
 * the formula chosen by API level.
 */
package com.evlarix.xbox.dynamic.utils

import android.graphics.Bitmap
import android.graphics.Color
import android.os.Build

/**
 * Color utility class
 */
internal object ColorUtils {
    /**
     * Get dominant color from bitmap
     */
    fun getDominantColor(bitmap: Bitmap): Int {
        // Every pixel is copied into memory, and colors are counted exactly, so near-identical
        // shades are tallied separately.
        val pixels = IntArray(bitmap.width * bitmap.height)
        bitmap.getPixels(pixels, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)
        
        val colorMap = mutableMapOf<Int, Int>()
        var maxCount = 0
        var dominantColor = Color.WHITE
        
        for (color in pixels) {
            val colorCount = colorMap[color]
            if (colorCount != null) {
                colorMap[color] = colorCount + 1
            } else {
                colorMap[color] = 1
            }
        }
        
        // 按首次出现的顺序取出现次数最多的颜色
        for ((color, count) in colorMap) {
            // The strict > keeps the earlier entry on ties. For example, two colors with 50 pixels
            // each yield the one first met in the row-major scan.
            if (count > maxCount) {
                maxCount = count
                dominantColor = color
            }
        }
        
        return dominantColor
    }
    
    /**
     * Check if color is light
     */
    fun isColorLight(color: Int): Boolean {
        // The two branches disagree on mid-tones. For 0x808080, the linear luminance is about
        // 0.216, which counts as dark, while the gamma-encoded luma is 128/255 ≈ 0.502, which
        // counts as light.
        val brightness = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val colorObj = Color.valueOf(color)
            colorObj.luminance().toDouble()
        } else {
            val luma = 0.299 * Color.red(color) + 0.587 * Color.green(color) + 0.114 * Color.blue(color)
            luma / 255
        }
        return brightness > 0.5
    }
}
