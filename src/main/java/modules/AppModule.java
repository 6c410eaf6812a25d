package modules;

/**
 * The app's module: the source ViewModelFactoryProvider builds a ModuleDependency from.
 */
public final class AppModule {
}
