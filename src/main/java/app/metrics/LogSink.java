package app.metrics;

import java.util.Map;

/**
 * Single-method receiver called by LogDispatchTask with a message, code, cause, payload bytes and
 * headers.
 */
public interface LogSink {
    void log(String message, int code, Throwable cause, byte[] payload, Map headers);
}
