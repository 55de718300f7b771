/*
 * Maintenance notice dialog using the xbox_dialog_maintenance layout in windowed mode. It adds a
 * separate content title to CommonDialog's bindings.
 */
package com.evlarix.xbox.sdk.view

import android.content.Context
import android.os.Bundle
import android.widget.TextView
import com.evlarix.xbox.sdk.core.ResManager

open class MaintenanceDialog(
    context: Context,
    cancelable: Boolean,
    themeResId: Int,
    val contentTitle: CharSequence?,
    content: CharSequence?,
    listener: CommonDialog.OnCloseListener?
) :
    CommonDialog(
        context,
        cancelable,
        "xbox_dialog_maintenance",
        themeResId,
        content,
        listener,
        isFull = false
    ) {
    private var contentTitleView: TextView? = null
    fun bindTitleView() {
        contentTitleView = findViewById(
            ResManager.getIdentifier(
                "xbox_maintenance_content_title",
                ResManager.TYPE.ID
            )
        )
        contentTitleView?.text = contentTitle
    }

    /**
     * The super call must run first, since it inflates the layout that bindTitleView searches. A
     * missing title view leaves the text unset.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        bindTitleView()
    }
}
