package tasks;

import app.explorer.ExplorerViewModel;

/**
 * A task posted to a handler; kind chooses what it runs on target. Kind 1 reloads the explorer's
 * files (target is its ExplorerViewModel).
 */
public final class TaskRunnable implements Runnable {
    public final Object target;
    public final int kind;

    public TaskRunnable(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void run() {
        // Unknown kinds do nothing. Kind 1 casts target, so any other target type throws
        // ClassCastException.
        switch (kind) {
            case 1:
                ((ExplorerViewModel) target).loadFiles();
                break;
            default:
                break;
        }
    }
}
