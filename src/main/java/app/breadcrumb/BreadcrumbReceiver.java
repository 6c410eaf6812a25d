package app.breadcrumb;

/**
 * Receives the breadcrumbs that a {@link BreadcrumbHandler} passes on.
 */
public interface BreadcrumbReceiver {

    /**
     * Called with one breadcrumb, already serialized to a string.
     */
    void handleBreadcrumb(String breadcrumb);
}
