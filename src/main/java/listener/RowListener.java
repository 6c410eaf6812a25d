package listener;

/**
 * Receives the taps of a list row: a tap and a long press (which toggles the row's selection).
 */
public interface RowListener<T> {
    /**
     * Called for a long press; the listener flips the row's selection.
     */
    void toggleSelection(T row);

    void onRowClick(T row);
}
