package app.callbacks;

// Handles an interruption.
public interface InterruptHandler {
    /**
     * Receives the caught InterruptedException so the handler can decide how to react.
     */
    void onInterrupted(InterruptedException e);
}
