package app.browser;

import pelmevia.weblong.models.Showcase;

import f8.j_2;

import o8.a_2;

import p8.d_2;

/**
 * Marks the long screenshot showcase as seen, saves it and refreshes the showcases.
 */
public final class LongScreenshotShowcase extends d_2 implements a_2 {
    public final Showcase showcase;
    public final BrowserFragment fragment;

    public LongScreenshotShowcase(Showcase showcase, BrowserFragment fragment) {
        super(0);
        this.showcase = showcase;
        this.fragment = fragment;
    }

    @Override
    public Object b() {
        // The flag must be set first so that the saved showcase and the refresh both see it as
        // seen.
        showcase.setLongScreenshot(true);
        fragment.getShowcaseViewModel().updateShowcase(showcase);
        BrowserFragment.showShowcases(fragment);
        return j_2.a;
    }
}
