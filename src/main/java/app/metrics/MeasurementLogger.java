package app.metrics;

import android.util.Log;

/**
 * Logs measurement messages through one channel per level.
 */
public final class MeasurementLogger {

    public final Channel error = new Channel(Log.ERROR);
    public final Channel warn = new Channel(Log.WARN);

    /**
     * Writes a message and its arguments, comma separated, at one log level.
     */
    public static final class Channel {

        public final int priority;

        public Channel(int priority) {
            this.priority = priority;
        }

        /**
         * Each argument goes through String.valueOf, e.g. log("Failed", 3, null) writes "Failed,
         * 3, null" with the tag "FA".
         */
        public void log(String message, Object... args) {
            StringBuilder text = new StringBuilder(message);
            for (Object arg : args) {
                text.append(", ").append(arg);
            }
            // The message is written at this channel's level.
            Log.println(priority, "FA", text.toString());
        }
    }
}
