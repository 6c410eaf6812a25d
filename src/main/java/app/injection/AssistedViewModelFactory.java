/*
 * Holds the map from ViewModel class to assisted creator. Each createSavedStateFactory call builds
 * a new AssistedSavedStateFactory for the given owner, and every such factory reads this same map.
 */
package app.injection;

import android.os.Bundle;

import androidx.lifecycle.AbstractSavedStateViewModelFactory;
import androidx.lifecycle.ViewModel;
import androidx.savedstate.SavedStateRegistryOwner;

import java.util.Map;

import kotlin.jvm.internal.Intrinsics;
import viewmodel.ViewModelCreator;

public final class AssistedViewModelFactory {

  public final Map<Class<? extends ViewModel>, ViewModelCreator<? extends ViewModel>> assistedFactories;

  public AssistedViewModelFactory(Map<Class<? extends ViewModel>, ViewModelCreator<? extends ViewModel>> assistedFactories) {
    Intrinsics.checkNotNullParameter(assistedFactories, "assistedFactories");
    // The map is kept by reference, and factories read it at each create call.
    this.assistedFactories = assistedFactories;
  }

  public final AbstractSavedStateViewModelFactory createSavedStateFactory(SavedStateRegistryOwner owner, Bundle defaultArgs) {
      return new AssistedSavedStateFactory(owner, defaultArgs, this);
  }
}
