package app.injection;

import java.util.Map;
import java.util.Objects;

import dependency.ModuleDependency;
import modules.AppModule;
import javax.inject.Provider;

public final class ViewModelFactoryProvider implements Provider {
  // Selects which dependency get() builds.
  public final int id;

  // A provider of the creators map for id 0, otherwise the module.
  public final Object source;

  public ViewModelFactoryProvider(Object source, int id) {
    this.id = id;
    this.source = source;
  }

  @Override
  public Object get() {
    switch (id) {
      case 0:
        {
          // A new ViewModelFactory is built on each call.
          Map map = (Map) ((Provider) source).get();
          return new ViewModelFactory(map);
        }
      default:
        {
          // The module is only cast and null-checked and is not passed on. A source that is not an
          // AppModule throws ClassCastException.
          Objects.requireNonNull((AppModule) source);
          return new ModuleDependency();
        }
    }
  }
}
