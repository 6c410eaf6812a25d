/*
 * Keeps app state in the private "preferences" file as Gson JSON strings: the bookmark list under
 * one key and the Showcase flags under another. Each read parses the stored string again, and each
 * write replaces the whole string.
 */
package preferences

import android.content.Context
import android.content.SharedPreferences
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import pelmevia.weblong.models.Bookmark
import pelmevia.weblong.models.Showcase

/**
 * The app's preferences: the bookmarks as a JSON list and the first-run tips already shown.
 */
class SharedPreferenceManager(context: Context) {
    val sharedPreferences: SharedPreferences =
        context.getSharedPreferences("preferences", Context.MODE_PRIVATE)
    val jsonConverter = Gson()
    val bookmarksKey = "bookmarks"
    private val showcaseKey = "showcase"
    private var editor: SharedPreferences.Editor = sharedPreferences.edit()

    fun setEditor(editor: SharedPreferences.Editor) {
        this.editor = editor
    }

    fun getEditor(): SharedPreferences.Editor = editor

    fun getBookmarks(): List<Bookmark> {
        val json = sharedPreferences.getString(bookmarksKey, null) ?: return emptyList()
        // The TypeToken keeps the element type, so Gson rebuilds Bookmark objects rather than
        // generic maps.
        return jsonConverter.fromJson(json, object : TypeToken<List<Bookmark>>() {}.type)
    }

    /** Drops every stored bookmark of the same page (title and address); the time is not compared. */
    fun removeBookmark(bookmark: Bookmark) {
        val bookmarks = getBookmarks().filterNot { it.title == bookmark.title && it.url == bookmark.url }
        // commit writes to disk before it returns, so a read straight after sees the new list.
        sharedPreferences.edit().putString(bookmarksKey, jsonConverter.toJson(bookmarks)).commit()
    }

    fun loadShowcase(): Showcase {
        // With nothing saved yet, every tip counts as unseen.
        val json = sharedPreferences.getString(showcaseKey, null) ?: return Showcase()
        return jsonConverter.fromJson(json, Showcase::class.java)
    }

    fun saveShowcase(showcase: Showcase) {
        sharedPreferences.edit().putString(showcaseKey, jsonConverter.toJson(showcase)).commit()
    }
}
