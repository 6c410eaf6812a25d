package app.breadcrumb;

/**
 * Interface which determines how breadcrumbs are handled.
 */
public interface BreadcrumbHandler {

    /**
     * Method to register breadcrumbs with.
     */
    void register(BreadcrumbReceiver breadcrumb);
}
