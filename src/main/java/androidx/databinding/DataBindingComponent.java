package androidx.databinding;

/**
 * The hook through which bindings reach binding adapters. This app declares no binding adapters,
 * so it has no members.
 */
public interface DataBindingComponent {
}
