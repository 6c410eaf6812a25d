package toolbar;

/**
 * What the browser's toolbar offers: the page actions (bookmarks and captures) need a page that
 * has loaded with a title.
 */
public enum ToolbarState {
    /** A page is loading or has no title: navigation only. */
    NAVIGATION,
    /** A titled page is shown: navigation and the page actions. */
    PAGE_ACTIONS
}
