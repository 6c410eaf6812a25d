/*
 * A no-argument Kotlin function object that, when invoked, sets the bookmark flag on the given
 * showcase, saves it through the fragment's view model, and then runs the fragment's showShowcases
 * again.
 */
package app.browser;

import pelmevia.weblong.models.Showcase;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Marks the bookmark showcase as seen, saves it and refreshes the showcases.
 */
public final class BookmarkShowcase extends Lambda<Unit> implements Function0<Unit> {
    public final Showcase showcase;
    public final BrowserFragment fragment;

    public BookmarkShowcase(Showcase showcase, BrowserFragment fragment) {
        super(0);
        this.showcase = showcase;
        this.fragment = fragment;
    }

    @Override
    public Unit invoke() {
        // The flag is set before saving, so the stored showcase already includes it.
        showcase.setBookmark(true);
        fragment.getShowcaseViewModel().updateShowcase(showcase);
        BrowserFragment.showShowcases(fragment);
        return Unit.INSTANCE;
    }
}
