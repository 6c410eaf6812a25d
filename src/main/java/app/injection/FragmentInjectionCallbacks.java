package app.injection;

import android.os.Bundle;
import android.util.Log;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import dagger.android.AndroidInjector;
import dagger.android.HasAndroidInjector;
import dagger.internal.Preconditions;
import kotlin.jvm.internal.Intrinsics;

/**
 * Monitors the lifecycle of {@link FragmentManager} instances, injecting fragments that implement
 * {@link Injectable}.
 *
 */
public final class FragmentInjectionCallbacks extends FragmentManager.FragmentLifecycleCallbacks {

  /**
   * Only fragments implementing Injectable are handled; every other fragment passes through
   * without any owner lookup.
   */
  @Override
  public void onFragmentCreated(FragmentManager fm, Fragment f, Bundle bundle) {
    Intrinsics.checkNotNullParameter(fm, "fm");
    Intrinsics.checkNotNullParameter(f, "f");
    // Do Fragment injection if the fragment is an instance of Injectable.
    if (f instanceof Injectable) {
      // Lookup for the injector owner:
      // 1. By traversing the fragment hierarchy, if any parent of this fragment implements
      // that interface.
      // 2. By looking for one in the Activity hosting the fragment.
      // 3. By looking for one in the Application class.
      Fragment parentFragment = f;
      // The loop stops at the first value that implements HasAndroidInjector. If none does, it ends
      // with parentFragment null, which sends control to the fallback below.
      while ((parentFragment = parentFragment.getParentFragment()) != null) {
        if (parentFragment instanceof HasAndroidInjector) {
          break;
        }
      }
      // The closest owner wins: a fragment owner beats the activity, and the activity beats the
      // application.
      Object injectorSource = parentFragment;
      if (parentFragment == null) {
        FragmentActivity activity = f.getActivity();
        if (activity instanceof HasAndroidInjector) {
          injectorSource = activity;
        } else if (activity.getApplication() instanceof HasAndroidInjector) {
          injectorSource = activity.getApplication();
        } else {
          // No owner at any level is a hard failure rather than a silently skipped injection.
          throw new IllegalArgumentException(
              String.format("No injector was found for %s", f.getClass().getCanonicalName()));
        }
      }

      // This cast cannot fail, because every path reaching here set injectorSource to an
      // HasAndroidInjector.
      HasAndroidInjector hasAndroidInjector = (HasAndroidInjector) injectorSource;
      // The message is only formatted when debug logging is enabled for this tag.
      if (Log.isLoggable("dagger.android.support", Log.DEBUG)) {
        Log.d(
            "dagger.android.support",
            String.format(
                "An injector for %s was found in %s",
                f.getClass().getCanonicalName(),
                hasAndroidInjector.getClass().getCanonicalName()));
      }

      AndroidInjector<Object> fragmentInjector = hasAndroidInjector.androidInjector();
      // A null injector fails here, naming the owner class, instead of failing later inside
      // inject.
      Preconditions.checkNotNull(
          fragmentInjector,
          "%s.androidInjector() returned null",
          hasAndroidInjector.getClass());

      fragmentInjector.inject(f);
    }
  }
}
