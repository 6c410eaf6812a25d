/*
 * Builds an ExplorerViewModel for a given SavedStateHandle, pairing the handle with one value from
 * each of three injected providers.
 */
package app.explorer;

import android.content.Context;

import androidx.lifecycle.SavedStateHandle;

import browse.ExplorerHelper;

import loader.LoaderHelper;

import javax.inject.Provider;

import viewmodel.ViewModelCreator;

/**
 * Factory that creates {@link ExplorerViewModel} instances for a saved state handle.
 */
public final class ExplorerViewModelFactory implements ViewModelCreator<ExplorerViewModel> {

    /**
     * Each provider is asked once per create call. Whether that returns a new or a shared object
     * depends on the provider.
     */
    public final Provider<Context> contextProvider;

    public final Provider<LoaderHelper> loaderHelperProvider;

    public final Provider<ExplorerHelper> explorerHelperProvider;

    public ExplorerViewModelFactory(Provider<Context> contextProvider,
                                    Provider<LoaderHelper> loaderHelperProvider,
                                    Provider<ExplorerHelper> explorerHelperProvider) {
        this.contextProvider = contextProvider;
        this.loaderHelperProvider = loaderHelperProvider;
        this.explorerHelperProvider = explorerHelperProvider;
    }

    /**
     * The handle is passed on untouched, and the view model reads its directory path from it. A
     * null value from any provider makes the view model's constructor throw.
     */
    @Override
    public ExplorerViewModel create(final SavedStateHandle savedStateHandle) {
        return new ExplorerViewModel(
                contextProvider.get(),
                loaderHelperProvider.get(),
                explorerHelperProvider.get(),
                savedStateHandle
        );
    }
}
