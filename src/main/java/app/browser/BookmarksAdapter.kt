/*
 * Shows bookmark rows from a list that is replaced as a whole. submitList swaps the list and
 * redraws every row. Each holder gets one row_bookmarks_history binding, and each bind sets its
 * bookmark and its tap handler.
 */
package app.browser

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import databinding.RowBookmarksHistoryBinding
import pelmevia.weblong.R
import pelmevia.weblong.models.Bookmark

/**
 * The rows of the bookmarks screen (row_bookmarks_history); a tap on a row hands its bookmark to
 * onClick.
 */
class BookmarksAdapter(
    private val onClick: (Bookmark) -> Unit,
) : RecyclerView.Adapter<BookmarksAdapter.RowHolder>() {
    private var bookmarks: List<Bookmark> = emptyList()

    /**
     * The adapter keeps the passed list itself. Later changes to it reach the screen only through
     * another submitList call, since nothing else notifies the view.
     */
    fun submitList(bookmarks: List<Bookmark>) {
        this.bookmarks = bookmarks
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = bookmarks.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RowHolder {
        val binding: RowBookmarksHistoryBinding =
            DataBindingUtil.inflate(LayoutInflater.from(parent.context), R.layout.row_bookmarks_history, parent, false)
        return RowHolder(binding)
    }

    override fun onBindViewHolder(holder: RowHolder, position: Int) {
        val bookmark = bookmarks[position]
        holder.binding.viewModel = bookmark
        holder.binding.executePendingBindings()
        // The listener is set again on every bind, so a recycled row calls onClick with the
        // bookmark it now shows.
        holder.binding.root.setOnClickListener { onClick(bookmark) }
    }

    class RowHolder(val binding: RowBookmarksHistoryBinding) : RecyclerView.ViewHolder(binding.root)
}
