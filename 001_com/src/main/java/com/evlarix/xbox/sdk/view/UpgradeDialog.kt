/*
 * CommonDialog fixed to the xbox_dialog_upgrade layout in windowed mode, with no behaviour of its
 * own.
 */
package com.evlarix.xbox.sdk.view

import android.content.Context

open class UpgradeDialog(
    context: Context,
    cancelable: Boolean,
    themeResId: Int,
    content: CharSequence?,
    listener: CommonDialog.OnCloseListener?
) : CommonDialog(
    context,
    cancelable,
    "xbox_dialog_upgrade",
    themeResId,
    content,
    listener,
    isFull = false
)
