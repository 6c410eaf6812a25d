package pelmevia.weblong.setup

import app.injection.FragmentInjectionCallbacks
import dagger.android.HasAndroidInjector
import pelmevia.weblong.config.ActivityOption
import pelmevia.weblong.ui.BaseActivity

/**
 * Sets up a BaseActivity in its onCreate: the application's injector hands it its
 * DispatchingAndroidInjector and view-model factory, and FragmentInjectionCallbacks injects the
 * Injectable fragments of its fragment manager (nested ones too) when they are created.
 */
class ActivityInitializer(private val activity: BaseActivity) {

    fun initialize(option: ActivityOption) {
        when (option) {
            ActivityOption.DEFAULT -> {
                (activity.application as HasAndroidInjector).androidInjector().inject(activity)
                // Fires for fragments created from now on; true extends it to child fragments at
                // any depth.
                activity.supportFragmentManager.registerFragmentLifecycleCallbacks(
                    FragmentInjectionCallbacks(),
                    true
                )
            }
        }
    }
}
