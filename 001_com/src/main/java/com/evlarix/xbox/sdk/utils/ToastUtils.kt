/*
 * Shows a short toast only while Logger.isShowLog is on and a context exists, posting it on the
 * main dispatcher so any thread may call show.
 */
package com.evlarix.xbox.sdk.utils

import android.widget.Toast
import com.evlarix.xbox.dynamic.utils.Logger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

object ToastUtils {
    fun show(msg: String) {
        if (Logger.isShowLog && Utils.getContext() != null) {
            val mainScope = CoroutineScope(Dispatchers.Main)
            mainScope.launch {
                Toast.makeText(Utils.getContext(), msg, Toast.LENGTH_SHORT).show()
            }
        }
    }
}
