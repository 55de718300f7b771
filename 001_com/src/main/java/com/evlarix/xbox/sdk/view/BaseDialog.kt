/*
 * Base dialog that switches its window between immersive full screen and normal windowed mode.
 * onCreate applies full screen when isFull is set. Both modes install a system-UI visibility
 * listener that calls refreshLayout, which re-applies the current mode whenever the bars change
 * state.
 */
package com.evlarix.xbox.sdk.view

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import com.chuanglan.shanyan_sdk.A0_2

/**
 * isFull 代表是否全屏显示
 */
open class BaseDialog(context: Context, themeResId: Int, val isFull: Boolean = true) : Dialog(context, themeResId) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (isFull) {
            applyFullscreen()
        }
    }

    /**
     * 全屏：隐藏状态栏和导航栏，窗口高度铺满全屏
     */
    fun applyFullscreen() {
        // window is null before the dialog has a window, and in that case nothing is changed.
        val dialogWindow = window
        if (dialogWindow != null) {
            // 隐藏状态栏
            dialogWindow.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
            // 高度铺满全屏
            dialogWindow.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
            // 窗口布局（全屏）
            dialogWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)

            // 隐藏底部虚拟键盘
            val decorView = dialogWindow.decorView
            val sdkInt = Build.VERSION.SDK_INT
            decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
            // Installing a new listener replaces the previous one, so repeated calls through
            // refreshLayout do not stack listeners. The listener re-hides the bars after they
            // reappear.
            dialogWindow.decorView.setOnSystemUiVisibilityChangeListener {
                refreshLayout()
            }
            // 刘海屏
            if (sdkInt >= Build.VERSION_CODES.P) {
                val attributes = dialogWindow.attributes
                // The attributes object is changed and then assigned back, because assigning it is
                // what makes the window apply the change.
                A0_2.a(attributes, 1)
                dialogWindow.attributes = attributes
            }
        }
    }

    /**
     * 非全屏：状态栏和导航栏正常显示，窗口高度根据内容决定
     */
    fun applyWindowed() {
        val dialogWindow = window
        if (dialogWindow != null) {
            dialogWindow.navigationBarColor = Color.WHITE
            dialogWindow.decorView.setOnSystemUiVisibilityChangeListener {
                refreshLayout()
            }
        }
    }

    fun refreshLayout() {
        // The mode is chosen only by isFull, so a dialog keeps the mode it was built with.
        when {
            !isFull -> {
                applyWindowed()
            }
            else -> {
                applyFullscreen()
            }
        }
    }

}
