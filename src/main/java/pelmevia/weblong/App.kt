package pelmevia.weblong

import android.app.Application
import dagger.android.AndroidInjector
import dagger.android.HasAndroidInjector

/**
 * The application. It owns the app's object graph, made once on first use, and is the injector
 * owner of last resort for activities and fragments.
 */
class App : Application(), HasAndroidInjector {

    /** The app's singletons, view-model factories and injectors. */
    val appComponents: AppComponents by lazy { AppComponents(this) }

    /**
     * On the first injection this reads appComponents and builds the graph; Kotlin's lazy is
     * synchronized by default, so the graph is built once.
     */
    override fun androidInjector(): AndroidInjector<Any> = appComponents.androidInjector
}
