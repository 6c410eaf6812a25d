package pelmevia.weblong

import android.content.Context
import androidx.lifecycle.ViewModel
import app.browser.BookmarksFragment
import app.browser.BookmarksViewModel
import app.browser.BrowserFragment
import app.browser.WebViewModel
import app.browser.WebViewModel_Factory
import app.explorer.ExplorerFragment
import app.explorer.ExplorerViewModel
import app.explorer.ExplorerViewModelFactory
import app.gallery.ScreenshotGalleryFragment
import app.gallery.ScreenshotGalleryViewModel
import app.injection.AssistedFactoryProvider
import app.injection.AssistedViewModelFactory
import app.injection.ViewModelFactory
import app.injection.ViewModelFactoryProvider
import app.norreren.PdfPreviewViewModel
import app.norreren.PdfPreviewViewModelFactory_Factory
import app.norreren.ScreenshotFragment
import browse.ExplorerHelper
import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector
import dagger.android.DispatchingAndroidInjector_Factory
import drawer.DashboardViewModel
import javax.inject.Provider
import loader.LoaderHelper
import pelmevia.weblong.helpers.PdfHelper
import pelmevia.weblong.helpers.ScreenShotHelper
import pelmevia.weblong.ui.BaseActivity
import pelmevia.weblong.ui.BaseFragment
import pelmevia.weblong.ui.dashboard.DashboardActivity
import pelmevia.weblong.ui.splash.SplashActivity
import preferences.SharedPreferenceManager
import splash.SplashViewModel
import viewmodel.ViewModelCreator

/**
 * The app's object graph, written by hand in place of a generated component. It makes each
 * singleton once and hands activities and fragments their injector and view-model factory.
 */
class AppComponents(app: App) {
    /**
     * The application context lives as long as the process, so the singletons below can keep it.
     */
    val context: Context = app.applicationContext
    /**
     * Built eagerly as soon as AppComponents is, which happens on the first read of
     * App.appComponents.
     */
    val screenShotHelper = ScreenShotHelper(context)
    val pdfHelper = PdfHelper(context)
    val loaderHelper = LoaderHelper(context)
    val explorerHelper = ExplorerHelper(context)
    val preferenceHelper = SharedPreferenceManager(context)

    /**
     * These providers return the same instance on every get(), so each factory sees the one
     * singleton.
     */
    private val contextProvider = Provider<Context> { context }
    private val screenShotHelperProvider = Provider<ScreenShotHelper> { screenShotHelper }
    private val pdfHelperProvider = Provider<PdfHelper> { pdfHelper }
    // One loader per screen: a shared one let the explorer's "No files found" cover the browser.
    private val loaderHelperProvider = Provider<LoaderHelper> { LoaderHelper(context) }
    /**
     * Same instance on every get(), unlike loaderHelperProvider above.
     */
    private val explorerHelperProvider = Provider<ExplorerHelper> { explorerHelper }
    private val preferenceHelperProvider = Provider<SharedPreferenceManager> { preferenceHelper }

    /** The activities' view models, by class. */
    private val viewModelProviders: Map<Class<out ViewModel>, Provider<ViewModel>> = mapOf(
        SplashViewModel::class.java to Provider { SplashViewModel() },
        DashboardViewModel::class.java to Provider { DashboardViewModel() },
    )

    /** The activities' view-model factory (BaseActivity.viewModelFactory). */
    val viewModelFactory =
        ViewModelFactoryProvider(Provider { viewModelProviders }, 0).get() as ViewModelFactory

    /**
     * Holds providers, not values, so loaderHelperProvider is asked for a new LoaderHelper rather
     * than handing one over.
     */
    private val webViewModelFactory = WebViewModel_Factory(
        contextProvider, loaderHelperProvider, screenShotHelperProvider, preferenceHelperProvider
    )

    /** One creator per fragment view model, by class; each view model takes its saved state. */
    private val assistedFactories: Map<Class<out ViewModel>, ViewModelCreator<out ViewModel>> = mapOf(
        WebViewModel::class.java to ViewModelCreator { webViewModelFactory.get() },
        BookmarksViewModel::class.java to ViewModelCreator { BookmarksViewModel(preferenceHelper) },
        ExplorerViewModel::class.java to ExplorerViewModelFactory(contextProvider, loaderHelperProvider, explorerHelperProvider),
        PdfPreviewViewModel::class.java to PdfPreviewViewModelFactory_Factory(contextProvider, screenShotHelperProvider, pdfHelperProvider).get(),
        ScreenshotGalleryViewModel::class.java to ViewModelCreator { ScreenshotGalleryViewModel(context, pdfHelper, it) },
    )

    /** The fragments' view-model factory (BaseFragment.viewModelFactory). */
    val assistedViewModelFactory =
        AssistedFactoryProvider.of(Provider { assistedFactories }).get() as AssistedViewModelFactory

    /** Hands an activity the app's injector and the activities' view-model factory. */
    private val activityInjector = AndroidInjector<BaseActivity> { activity ->
        activity.dispatchingAndroidInjector = androidInjector
        // Every activity gets the same factory, which knows only SplashViewModel and
        // DashboardViewModel.
        activity.viewModelFactory = viewModelFactory
    }

    /** Hands a fragment the fragments' view-model factory; ScreenshotFragment also the preferences. */
    private val fragmentInjector = AndroidInjector<BaseFragment> { fragment ->
        fragment.viewModelFactory = assistedViewModelFactory
        // Only ScreenshotFragment takes the preferences; other fragments get just the view-model
        // factory.
        if (fragment is ScreenshotFragment) {
            fragment.sharedPreferenceManager = preferenceHelper
        }
    }

    /**
     * All activity classes share this one factory and injector; lookup is by exact class, so a new
     * activity needs its own entry in the map below.
     */
    private val activityInjectorFactory =
        Provider<AndroidInjector.Factory<*>> { AndroidInjector.Factory<BaseActivity> { activityInjector } }
    /**
     * A fragment class is not found through its BaseFragment superclass; each fragment must be
     * listed by its own class to be injected.
     */
    private val fragmentInjectorFactory =
        Provider<AndroidInjector.Factory<*>> { AndroidInjector.Factory<BaseFragment> { fragmentInjector } }

    /** Injects each activity and each fragment marked Injectable, by its exact class. */
    val androidInjector: DispatchingAndroidInjector<Any> = DispatchingAndroidInjector_Factory.newInstance(
        mapOf<Class<*>, Provider<AndroidInjector.Factory<*>>>(
            SplashActivity::class.java to activityInjectorFactory,
            DashboardActivity::class.java to activityInjectorFactory,
            BrowserFragment::class.java to fragmentInjectorFactory,
            BookmarksFragment::class.java to fragmentInjectorFactory,
            ExplorerFragment::class.java to fragmentInjectorFactory,
            ScreenshotFragment::class.java to fragmentInjectorFactory,
            ScreenshotGalleryFragment::class.java to fragmentInjectorFactory,
        ),
        emptyMap()
    )
}
