package pelmevia.weblong.config

/**
 * How ActivityInitializer sets up an activity.
 */
enum class ActivityOption {
    /** Inject the activity and, as they are created, the fragments marked Injectable it hosts. */
    DEFAULT
}
