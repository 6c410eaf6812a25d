package app.explorer;

import android.content.Context;

import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;

import browse.ExplorerHelper;

import factory.ViewModelFactory;

import loader.LoaderHelper;

import providers.InstanceProvider;

/**
 * Factory that creates {@link ExplorerViewModel} instances for a saved state handle.
 */
public final class ExplorerViewModelFactory implements ViewModelFactory {

    public final InstanceProvider<Context> contextProvider;

    public final InstanceProvider<LoaderHelper> loaderHelperProvider;

    public final InstanceProvider<ExplorerHelper> explorerHelperProvider;

    public ExplorerViewModelFactory(InstanceProvider<Context> contextProvider,
                                    InstanceProvider<LoaderHelper> loaderHelperProvider,
                                    InstanceProvider<ExplorerHelper> explorerHelperProvider) {
        this.contextProvider = contextProvider;
        this.loaderHelperProvider = loaderHelperProvider;
        this.explorerHelperProvider = explorerHelperProvider;
    }

    /**
     * Providers are read on each create call, not when the factory is built, so every view model
     * gets what they supply at that moment. The handle passes straight through.
     */
    @Override
    public ViewModel create(final SavedStateHandle savedStateHandle) {
        return new ExplorerViewModel(
                contextProvider.get(),
                loaderHelperProvider.get(),
                explorerHelperProvider.get(),
                savedStateHandle
        );
    }
}
