package res

import com.garsazo.xbox.R

/**
 * The ids of the views MainActivity looks up in its layout.
 */
object ViewIds {
    val webView = R.id.webView
    val loadingLayout = R.id.loadingLayout
    val statusText = R.id.statusText
    val retryButton = R.id.retryButton
}
