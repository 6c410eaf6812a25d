/*
 * Builds one of two dependencies from a wrapped Provider on each get() call. Id 0 turns the
 * provided map into a new AssistedViewModelFactory. Any other id wraps the provided Context in a
 * new ContextDependency.
 */
package app.injection;

import android.content.Context;

import java.util.Map;

import contextual.ContextDependency;
import javax.inject.Provider;

public final class AssistedFactoryProvider implements Provider {

  // Selects which dependency get() builds.
  public final int id;

  public final Provider sourceProvider;

  public AssistedFactoryProvider(Provider sourceProvider, int id) {
    this.id = id;
    this.sourceProvider = sourceProvider;
  }

  @Override
  public Object get() {
    switch (id) {
      case 0:
        {
          Map map = (Map) sourceProvider.get();
          return new AssistedViewModelFactory(map);
        }
      default:
        {
          Context context = (Context) sourceProvider.get();
          return new ContextDependency(context);
        }
    }
  }

  /**
   * Always binds id 0, so get() yields a fresh AssistedViewModelFactory each time.
   */
  public static AssistedFactoryProvider of(Provider sourceProvider) {
    return new AssistedFactoryProvider(sourceProvider, 0);
  }
}
