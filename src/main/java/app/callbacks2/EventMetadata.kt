package app.callbacks2

/**
 * One name/value metadata pair stored with an event.
 */
class EventMetadata(
    val key: String?,
    val value: String?,
)
