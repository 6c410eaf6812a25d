/*
 * Robolectric shadow that lets tests lay out and scroll a WebView without loading a real page.
 * onMeasure and setFrame give the view a real height; the three scroll methods derive range,
 * extent and offset from that height and pageHeight. pageHeight is static, so one value serves
 * every shadowed WebView in the run and should be set before scrolling is measured.
 */
package pelmevia.weblong.testing;

import static org.robolectric.util.ReflectionHelpers.ClassParameter.from;

import android.view.View;
import android.webkit.WebView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

/** Gives the web view its laid-out size and a page of pageHeight px to scroll over; its title is set
 * apart from its url; counts stops. */
@Implements(WebView.class)
public class TallWebViewShadow extends ShadowWebView {
    public static int pageHeight;
    public int stops;
    public String title;
    @RealObject WebView real;

    @Implementation
    protected String getTitle() {
        return title;
    }

    @Implementation
    protected void stopLoading() {
        stops++;
    }

    @Implementation
    protected void onMeasure(int w, int h) {
        // Takes each spec's size whatever its mode: an AT_MOST 800 spec measures as 800, an
        // UNSPECIFIED spec of size 0 as 0.
        ReflectionHelpers.callInstanceMethod(View.class, real, "setMeasuredDimension",
                from(int.class, View.MeasureSpec.getSize(w)), from(int.class, View.MeasureSpec.getSize(h)));
    }

    @Implementation
    protected boolean setFrame(int l, int t, int r, int b) {
        // Runs View's own setFrame so the frame is stored and getHeight, used below, reports the
        // laid-out height.
        return Shadow.directlyOn(real, View.class, "setFrame",
                from(int.class, l), from(int.class, t), from(int.class, r), from(int.class, b));
    }

    @Implementation
    protected int computeVerticalScrollRange() {
        return pageHeight;
    }

    @Implementation
    protected int computeVerticalScrollExtent() {
        return real.getHeight();
    }

    @Implementation
    protected int computeVerticalScrollOffset() {
        // Caps the offset at range minus extent: pageHeight 3000, height 800, scrollY 2500 gives
        // min(2500, 2200) = 2200. A page shorter than the view caps it at 0.
        return Math.min(real.getScrollY(), Math.max(0, pageHeight - real.getHeight()));
    }
}
