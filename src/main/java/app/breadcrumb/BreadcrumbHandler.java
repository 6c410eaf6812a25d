package app.breadcrumb;

/**
 * Interface which determines how breadcrumbs are handled.
 */
public interface BreadcrumbHandler {

    /**
     * Registers a receiver for the breadcrumbs.
     */
    void register(BreadcrumbReceiver receiver);
}
