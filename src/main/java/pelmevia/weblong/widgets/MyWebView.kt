package pelmevia.weblong.widgets

import android.content.Context
import android.util.AttributeSet
import android.webkit.WebView

/**
 * The browser's web view. Its content height is the page's height in view pixels, the unit that
 * ScreenShotHelper scrolls and crops in.
 */
class MyWebView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : WebView(context, attrs) {

    /** The page's full height in view pixels: the range the web view scrolls over. */
    override fun getContentHeight(): Int = computeVerticalScrollRange()
}
