package app.injection;

/**
 * Marks a fragment that FragmentInjectionCallbacks injects when it is created.
 */
public interface Injectable {
}
