package databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import com.evlarix.xbox.sdk.webview.DWebView
import res.LayoutIds
import res.ViewIds

/**
 * View binding for MainActivity's layout: the inflated root and its four views.
 */
class MainActivityBinding private constructor(
    val root: View,
    val webView: DWebView,
    val loadingLayout: LinearLayout,
    val statusText: TextView,
    val retryButton: Button
) {
    companion object {
        fun inflate(inflater: LayoutInflater): MainActivityBinding {
            val root = inflater.inflate(LayoutIds.main, null, false)
            return MainActivityBinding(
                root,
                root.findViewById(ViewIds.webView),
                root.findViewById(ViewIds.loadingLayout),
                root.findViewById(ViewIds.statusText),
                root.findViewById(ViewIds.retryButton)
            )
        }
    }
}
