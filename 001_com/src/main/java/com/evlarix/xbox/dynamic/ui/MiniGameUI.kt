/*
 * A dialog that shows a DWebView for H5 mini games. onCreate finds its layout and views by name
 * through ResManager and stretches the window to full size with a transparent background. loadUrl
 * passes the URL to MiniGameBuilder, so it must follow onCreate, because the lateinit webView
 * throws before then. onStop destroys the web view.
 */
package com.evlarix.xbox.dynamic.ui

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import com.evlarix.xbox.dynamic.utils.Logger
import com.evlarix.xbox.dynamic.webview.MiniGameBuilder
import com.evlarix.xbox.sdk.core.ResManager
import com.evlarix.xbox.sdk.view.BaseDialog
import com.evlarix.xbox.sdk.webview.DWebView

/**
 * H5小游戏webview
 */
internal class MiniGameUI(
    context: Context,
    isFull: Boolean = true,
    private val showClose: Boolean = false
) :
    BaseDialog(context, 0, isFull) {
    
    private lateinit var webView: DWebView
    private lateinit var closeBtn: ImageButton

    fun loadUrl(url: String) {
        MiniGameBuilder(context, webView) {
            Logger.d("[MiniView] load complete.")
        }.loadUrl(url)
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(ResManager.getIdentifier("xbox_widget_webview_popup", ResManager.TYPE.LAYOUT))
        // Outside touches do not close it, so the close button is the only way out unless it is
        // hidden.
        setCanceledOnTouchOutside(false)
        webView = findViewById(ResManager.getIdentifier("xbox_mg_popup", ResManager.TYPE.ID))
        closeBtn = findViewById(ResManager.getIdentifier("xbox_close_btn", ResManager.TYPE.ID))

        window?.let() {
            it.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            it.setBackgroundDrawableResource(android.R.color.transparent)
        }
        closeBtn.setOnClickListener() {
            dismiss()
        }
        
        // 根据showClose参数设置关闭按钮的可见性
        if (!showClose) {
            closeBtn.visibility = View.GONE
        }
    }

    override fun onStop() {
        super.onStop()
        webView.destroy()
    }

}
