package contextual;

import android.content.Context;

/**
 * A dependency made from the application context (AssistedFactoryProvider's ids other than 0).
 */
public final class ContextDependency {
  public final Context context;

  /**
   * Keeps the context as given; a null is stored without a check.
   */
  public ContextDependency(Context context) {
    this.context = context;
  }
}
