package pelmevia.weblong.models

/** A saved page: its title, its address and when it was saved (epoch milliseconds). */
data class Bookmark(val title: String, val url: String, val time: Long)
