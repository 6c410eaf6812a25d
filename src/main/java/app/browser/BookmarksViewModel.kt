package app.browser

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import pelmevia.weblong.models.Bookmark
import preferences.SharedPreferenceManager

/**
 * The bookmarks screen's list: the bookmarks stored in the preferences, in the order they were
 * added.
 */
class BookmarksViewModel(preferences: SharedPreferenceManager) : ViewModel() {
    /**
     * Read once when the view model is created; bookmarks stored later do not show until a new one
     * is made.
     */
    val bookmarks = MutableLiveData<List<Bookmark>>(preferences.getBookmarks())
}
