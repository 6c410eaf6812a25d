package app.metrics;

import java.util.Map;
import java.util.Objects;

/**
 * Captures the arguments of one log call so that the call can run later as a Runnable on any
 * executor, forwarding them unchanged to a LogSink.
 */
public final class LogDispatchTask implements Runnable {
    public final int code;
    public final byte[] payload;
    public final Throwable cause;
    public final LogSink listener;
    public final String message;
    public final Map headers;

    public LogDispatchTask(String message, LogSink listener, int code, Throwable cause, byte[] payload, Map headers) {
        // A null listener fails here at construction rather than later in run(); the other
        // arguments may be null and are stored by reference.
        this.listener = Objects.requireNonNull(listener, "null reference");
        this.code = code;
        this.cause = cause;
        this.payload = payload;
        this.message = message;
        this.headers = headers;
    }

    @Override
    public final void run() {
        this.listener.log(message, code, cause, payload, headers);
    }
}
