package pelmevia.weblong.models

/** Which first-run tips the user has already seen. */
data class Showcase(
    var searchView: Boolean = false,
    var bookmark: Boolean = false,
    var longScreenshot: Boolean = false,
    var screenshotToPdf: Boolean = false,
    var screenshotShare: Boolean = false,
)
