package app.capture

import events.SingleEvent

/**
 * The capture side of the browser's view model (WebViewModel): the captures send the path they
 * wrote on captureEvents, and WebScreenshotHandler ends them on screen.
 */
interface WebScreenshotViewModel {
    val captureEvents: SingleEvent<Event>

    /**
     * Sealed, so a when over Event covers both kinds without an else branch.
     */
    sealed class Event {
        /** A single screenshot was saved at path. */
        data class ShowScreenshot(val path: String) : Event()

        /** A long screenshot, stitched from a burst, was saved at path. */
        data class ShowCapture(val path: String) : Event()
    }
}
