package app.injection;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import java.util.Map;

import javax.inject.Provider;

/**
 * The activities' view-model factory: builds a view model from the provider kept for its class.
 */
public final class ViewModelFactory implements ViewModelProvider.Factory {

  /** Keys are exact ViewModel classes; each provider builds a new instance of its key class. */
  public final Map<Class<? extends ViewModel>, Provider<ViewModel>> creators;

  public ViewModelFactory(Map<Class<? extends ViewModel>, Provider<ViewModel>> creators) {
    this.creators = creators;
  }

  @Override
  public <T extends ViewModel> T create(Class<T> modelClass) {
    // The lookup uses the exact class; a subclass of a registered view model is not found.
    Provider<ViewModel> creator = creators.get(modelClass);
    if (creator == null) {
      throw new IllegalArgumentException("Unknown model class " + modelClass);
    }
    // The unchecked cast holds only if each provider builds an instance of its own key class.
    return (T) creator.get();
  }
}
