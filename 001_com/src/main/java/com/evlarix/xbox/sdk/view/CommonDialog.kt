/*
 * General confirm/cancel dialog built from a layout named at runtime. The constructors store the
 * text, listener and cancelable flag. onCreate inflates the layout by name, and bindViews applies
 * the stored texts once. Button clicks are passed to OnCloseListener with a confirm flag. Title
 * and button texts must be set before the first show, because they are only stored until bindViews
 * runs.
 */
package com.evlarix.xbox.sdk.view

import android.app.Dialog
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.view.Gravity
import android.view.View
import android.widget.TextView
import com.evlarix.xbox.sdk.core.ResManager

/**
 * 普通窗口工具类
 *
 */
open class CommonDialog : BaseDialog, View.OnClickListener {
    /**
     * Stored by both constructors.
     */
    open lateinit var dialogContext: Context

    private var titleView: TextView? = null
    private var msgView: TextView? = null
    private var cancelButton: TextView? = null
    private var sureButton: TextView? = null
    private var buttonDivider: View? = null

    private var closeListener: OnCloseListener? = null
    /**
     * 弹窗使用的layout名称
     */
    open lateinit var layoutName: String

    /**
     * Stored texts that bindViews reads once during onCreate. Changes made after that do not reach
     * the views.
     */
    private var contentText: CharSequence? = null
    private var titleText: CharSequence? = null
    private var sureText: CharSequence? = null
    private var cancelText: CharSequence? = null

    /**
     * The title is only stored here, and bindViews shows it or hides the title view.
     */
    override fun setTitle(title: CharSequence?) {
        this.titleText = title
    }

    fun setPositiveButton(name: CharSequence?): CommonDialog {
        this.sureText = name
        return this
    }

    fun setNegativeButton(name: CharSequence?): CommonDialog {
        this.cancelText = name
        return this
    }

    private var cancelable = false

    /**
     * @param context               上下文
     * @param cancelable            弹窗是否可以被关闭,点击弹窗外其实弹窗不做反应
     * @param themeResId            使用的dialog style
     * @param content               展示的内容
     * @param listener              控制弹窗的两个按钮,当前采用的是同时被回调的机制,具体回调处理需要自行处理
     * @param isFull                是否全屏
     */
    constructor(
        context: Context,
        cancelable: Boolean,
        themeResId: Int,
        content: CharSequence?,
        listener: OnCloseListener?,
        isFull: Boolean = false
    ) : super(context, themeResId, isFull) {
        // The default layout. The second constructor takes the layout name from the caller
        // instead.
        this@CommonDialog.layoutName = "xbox_dialog_common"
        this@CommonDialog.dialogContext = context
        this@CommonDialog.contentText = content
        this.closeListener = listener
        this.cancelable = cancelable
    }

    /**
     * @param context               上下文
     * @param cancelable            弹窗是否可以被关闭,点击弹窗外其实弹窗不做反应
     * @param contentView           需要展示的layout布局
     * @param themeResId            使用的dialog style
     * @param content               展示的内容
     * @param listener              控制弹窗的两个按钮,当前采用的是同时被回调的机制,具体回调处理需要自行处理
     * @param isFull                是否全屏
     */
    constructor(
        context: Context,
        cancelable: Boolean,
        contentView: String,
        themeResId: Int,
        content: CharSequence?,
        listener: OnCloseListener?,
        isFull: Boolean = false
    ) : super(context, themeResId, isFull) {
        this@CommonDialog.dialogContext = context
        this@CommonDialog.layoutName = contentView
        this@CommonDialog.contentText = content
        this.closeListener = listener
        this.cancelable = cancelable
    }

    private fun bindViews() {
        msgView = findViewById(ResManager.getIdentifier("xbox_common_dialog_msg", ResManager.TYPE.ID))
        titleView = findViewById(ResManager.getIdentifier("xbox_common_dialog_title", ResManager.TYPE.ID))

        // The layout must contain the sure, cancel and title ids, because these lookups are
        // dereferenced with !!.
        sureButton = findViewById(ResManager.getIdentifier("xbox_common_dialog_sure", ResManager.TYPE.ID))
        sureButton!!.setOnClickListener(this)

        cancelButton = findViewById(ResManager.getIdentifier("xbox_common_dialog_cancel", ResManager.TYPE.ID))
        cancelButton!!.setOnClickListener(this)

        buttonDivider = findViewById(ResManager.getIdentifier("xbox_common_dialog_view", ResManager.TYPE.ID))

        msgView?.movementMethod = LinkMovementMethod.getInstance()
        // Short messages are centered. For example, a 10-character text is centered, while a
        // 25-character text keeps the layout's own gravity. A null text counts as length 0 and is
        // centered.
        if ((contentText?.length ?: 0) < 20) {
            msgView?.gravity = Gravity.CENTER or Gravity.CENTER_HORIZONTAL or Gravity.CENTER_VERTICAL
        }
        msgView?.text = contentText

        // An empty sure text leaves the button label from the layout.
        if (!TextUtils.isEmpty(sureText)) {
            sureButton?.text = sureText
        }

        if (!TextUtils.isEmpty(cancelText)) {
            cancelButton?.text = cancelText
        } else {
            // Without cancel text, the cancel button and its divider are hidden, which leaves a
            // single-button dialog.
            cancelButton?.visibility = View.GONE
            buttonDivider?.visibility = View.GONE
        }

        if (!TextUtils.isEmpty(titleText)) {
            titleView!!.text = titleText
        } else {
            titleView!!.visibility = View.GONE
        }

        // Applied here rather than in the constructor, after the views exist.
        setCancelable(cancelable)

        this.window?.setBackgroundDrawable(ColorDrawable(0x00000000));
    }

    override fun onClick(v: View) {
        when (v.id) {
            // The ids are resolved again on each click. The dialog is not dismissed here, so the
            // listener decides whether to close it.
            ResManager.getIdentifier("xbox_common_dialog_cancel", ResManager.TYPE.ID) -> {
                closeListener?.onClick(this, false)
            }
            ResManager.getIdentifier("xbox_common_dialog_sure", ResManager.TYPE.ID) -> {
                closeListener?.onClick(this, true)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // super.onCreate applies the window mode first. Then the layout is set before bindViews,
        // whose lookups need the inflated views.
        setContentView(ResManager.getIdentifier(layoutName, ResManager.TYPE.LAYOUT))
        setCanceledOnTouchOutside(false)
        bindViews()
    }

    /**
     * Both buttons report to this one callback, and confirm tells them apart: true for sure, false
     * for cancel.
     */
    interface OnCloseListener {
        fun onClick(dialog: Dialog?, confirm: Boolean)
    }
}
