package dependency;

/**
 * The dependency that AppModule provides (ViewModelFactoryProvider's ids other than 0).
 */
public final class ModuleDependency {
}
