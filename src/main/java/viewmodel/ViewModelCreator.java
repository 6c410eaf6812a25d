package viewmodel;

import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;

/**
 * Creates one kind of view model from its saved state handle; kept in AssistedViewModelFactory's
 * map by view model class.
 */
public interface ViewModelCreator<T extends ViewModel> {
    /**
     * The provider keeps what this returns, so it runs once per owner and class.
     */
    T create(SavedStateHandle savedStateHandle);
}
