/*
 * A saved-state ViewModel factory. It finds the requested class in the AssistedViewModelFactory's
 * creator map and hands the SavedStateHandle supplied by the AndroidX base class to the matching
 * creator.
 */
package app.injection;

import android.os.Bundle;

import androidx.lifecycle.AbstractSavedStateViewModelFactory;
import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;
import androidx.savedstate.SavedStateRegistryOwner;

import kotlin.jvm.internal.Intrinsics;
import viewmodel.ViewModelCreator;

public final class AssistedSavedStateFactory extends AbstractSavedStateViewModelFactory {
   public final AssistedViewModelFactory factory;
   public final SavedStateRegistryOwner owner;

   public AssistedSavedStateFactory(SavedStateRegistryOwner owner, Bundle defaultArgs, AssistedViewModelFactory factory) {
      super(owner, defaultArgs);
      this.factory = factory;
      this.owner = owner;
   }

   @Override
   public <T extends ViewModel> T create(String key, Class<T> modelClass, SavedStateHandle handle) {
      Intrinsics.checkNotNullParameter(key, "key");
      Intrinsics.checkNotNullParameter(modelClass, "modelClass");
      // Lookup is by exact class key, so a subclass of a registered model is not found and reaches
      // the exception below.
      ViewModelCreator<? extends ViewModel> creator = this.factory.assistedFactories.get(modelClass);
      if (creator == null) {
         throw new IllegalArgumentException("Unknown model class " + modelClass);
      }
      try {
         return (T) creator.create(handle);
      } catch (Exception e) {
         throw new RuntimeException(e);
      }
   }
}
