package app.json;

import java.io.IOException;

/**
 * Thrown when JSON cannot be read: malformed text or a token other than the one asked for.
 */
public class JsonReadException extends IOException {

    public JsonReadException(Throwable cause) {
        // Uses the cause's message, so the error text matches what the JSON reader reported.
        super(cause.getMessage(), cause);
    }
}
