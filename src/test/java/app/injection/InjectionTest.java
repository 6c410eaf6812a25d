/*
 * Tests for the dependency-injection helpers: a saved-state ViewModel factory built from a creator
 * map, a factory built from a provider map, and fragment lifecycle callbacks that inject
 * fragments. The nested classes give minimal models, plus an activity and a fragment whose
 * injectors just record each object passed to them, so the tests can see who injected what.
 */
package app.injection;

import static org.junit.Assert.*;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import dagger.android.AndroidInjector;
import dagger.android.HasAndroidInjector;
import java.util.*;
import javax.inject.Provider;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import viewmodel.ViewModelCreator;

@RunWith(RobolectricTestRunner.class)
public class InjectionTest {
    /**
     * Takes a SavedStateHandle so the test can see the creation arguments reach it.
     */
    public static class Model extends ViewModel {
        final SavedStateHandle handle;
        Model(SavedStateHandle handle) { this.handle = handle; }
    }
    public static class Other extends ViewModel {}

    /**
     * Acts as its own injector by appending each injected object to `injected`.
     */
    public static class Host extends FragmentActivity implements HasAndroidInjector {
        final List<Object> injected = new ArrayList<>();
        public AndroidInjector<Object> androidInjector() { return injected::add; }
    }
    /**
     * Only Marked implements Injectable; Plain does not, and Owner is a fragment that supplies its
     * own injector.
     */
    public static class Marked extends Fragment implements Injectable {}
    public static class Plain extends Fragment {}
    public static class Owner extends Fragment implements HasAndroidInjector {
        final List<Object> injected = new ArrayList<>();
        public AndroidInjector<Object> androidInjector() { return injected::add; }
    }

    @Test public void savedStateFactoryCreatesRegisteredModelWithArgs() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Map<Class<? extends ViewModel>, ViewModelCreator<? extends ViewModel>> creators =
                Collections.singletonMap(Model.class, Model::new);
        AssistedViewModelFactory factory = (AssistedViewModelFactory) AssistedFactoryProvider.of(() -> creators).get();
        Bundle args = new Bundle();
        args.putString("image_path", "/a.JPG");
        // The Bundle is passed to the saved-state factory, and its "image_path" value is expected
        // in the new Model's handle.
        ViewModelProvider provider = new ViewModelProvider(activity, factory.createSavedStateFactory(activity, args));
        assertEquals("/a.JPG", provider.get(Model.class).handle.get("image_path"));
        // A class missing from the creator map is rejected with an IllegalArgumentException whose
        // message contains "Unknown model class".
        try {
            provider.get(Other.class);
            fail();
        } catch (IllegalArgumentException e) {
            assertTrue(e.getMessage().contains("Unknown model class"));
        }
    }

    @Test public void activityFactoryBuildsFromItsProviders() {
        Map<Class<? extends ViewModel>, Provider<ViewModel>> providers = Collections.singletonMap(Other.class, Other::new);
        // Models come from the provider map; asking for an unregistered class throws
        // IllegalArgumentException.
        ViewModelFactory factory = (ViewModelFactory) new ViewModelFactoryProvider((Provider<Object>) () -> providers, 0).get();
        assertTrue(factory.create(Other.class) instanceof Other);
        try {
            factory.create(Model.class);
            fail();
        } catch (IllegalArgumentException expected) {
        }
    }

    @Test public void injectsOnlyInjectableFragmentsFromClosestOwner() {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        // Registered recursively, so fragments in child managers are also reported.
        host.getSupportFragmentManager().registerFragmentLifecycleCallbacks(new FragmentInjectionCallbacks(), true);
        Marked marked = new Marked();
        Owner owner = new Owner();
        host.getSupportFragmentManager().beginTransaction()
                .add(marked, "m").add(new Plain(), "p").add(owner, "o").commitNow();
        Marked nested = new Marked();
        owner.getChildFragmentManager().beginTransaction().add(nested, "n").commitNow();
        // Only Injectable fragments are injected, each by its nearest HasAndroidInjector owner.
        // The host receives `marked`, Plain and Owner are skipped, and `nested` goes to Owner
        // rather than the host.
        assertEquals(Collections.singletonList(marked), host.injected);
        assertEquals(Collections.singletonList(nested), owner.injected);
    }
}
