package app.pool;

/**
 * Tracks whether a pooled object is currently released to its pool or in use.
 */
public abstract class ReleaseTracker {

    /**
     * The tracker Pools works with: the pool sets released when the object enters it and clears it
     * when the object leaves.
     */
    public static final class DefaultTracker extends ReleaseTracker {

        /**
         * Volatile, so a change made by one thread is seen by every other thread that reads it.
         */
        public volatile boolean released;
    }
}
