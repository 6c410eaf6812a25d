package app.browser;

import pelmevia.weblong.models.Showcase;

import f8.j_2;

import o8.a_2;

import p8.d_2;

/**
 * Marks the bookmark showcase as seen, saves it and refreshes the showcases.
 */
public final class BookmarkShowcase extends d_2 implements a_2 {
    public final Showcase showcase;
    public final BrowserFragment fragment;

    public BookmarkShowcase(Showcase showcase, BrowserFragment fragment) {
        super(0);
        this.showcase = showcase;
        this.fragment = fragment;
    }

    @Override
    public Object b() {
        // The flag is set before the update and refresh, so both work on the showcase already
        // marked as seen.
        showcase.setBookmark(true);
        fragment.getShowcaseViewModel().updateShowcase(showcase);
        BrowserFragment.showShowcases(fragment);
        return j_2.a;
    }
}
