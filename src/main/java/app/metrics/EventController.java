package app.metrics;

/**
 * Keeps the analytics state of one app.
 */
public class EventController {

    public final MeasurementHost host;
    /**
     * When the analytics data was last reset; 0 before any reset.
     */
    public long resetTimestamp;
    /**
     * Whether the last reset also dropped the stored data.
     */
    public boolean dataCleared;

    public EventController(MeasurementHost host) {
        this.host = host;
    }

    /**
     * Marks the analytics data as reset at timestamp; clearData tells whether stored data goes too.
     */
    public void reset(long timestamp, boolean clearData) {
        // The two fields are set one after the other without a lock, so a reader on another thread
        // can see one new and one old.
        this.resetTimestamp = timestamp;
        this.dataCleared = clearData;
    }
}
