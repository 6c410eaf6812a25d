package pelmevia.weblong.ui

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.injection.AssistedViewModelFactory
import app.injection.Injectable

/**
 * Base of the app's fragments. FragmentInjectionCallbacks hands it the view model factory
 * before onCreate.
 */
abstract class BaseFragment : Fragment(), Injectable {
    /**
     * lateinit: reading it before injection throws UninitializedPropertyAccessException.
     */
    lateinit var viewModelFactory: AssistedViewModelFactory

    /** The view model of this fragment, created with its arguments as saved state. */
    inline fun <reified T : ViewModel> getViewModelFromFactory(): T =
        ViewModelProvider(this, viewModelFactory.createSavedStateFactory(this, arguments))[T::class.java]
}
