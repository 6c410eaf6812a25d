package app.time;

/**
 * The clock that settings parsing is handed.
 */
public interface TimeSource {
}
