package ads;

/**
 * Which ads the app shows.
 */
public final class AdSettings {
    /** Whether screens show the shared ad banner (InterstitialManager's banner view). */
    public static final boolean showBanner = true;
}
