package app.callbacks;

// Callback informed when a task completes or is cancelled.
public interface TaskCallback {
    /**
     * Invoked when the task completes; a cancelled task reports through onCancel.
     */
    void onComplete();
    void onCancel();
}
