package app.callbacks2

import com.google.firebase.crashlytics.internal.CrashlyticsNativeComponent
import java.util.concurrent.atomic.AtomicReference

/**
 * Holds the native crash component once it becomes available; null until then.
 */
class NativeComponentDeferredProxy {
    /**
     * Atomic, so a component set on one thread is seen on others without locking.
     */
    val availableNativeComponent = AtomicReference<CrashlyticsNativeComponent?>(null)
}
