package androidx.databinding;

/**
 * The merged mapper that DataBindingUtil looks up: it starts from the app's mapper, which brings
 * in its dependencies.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  /**
   * Package-private, so it is created from within androidx.databinding.
   */
  DataBinderMapperImpl() {
    addMapper(new pelmevia.weblong.DataBinderMapperImpl());
  }
}
