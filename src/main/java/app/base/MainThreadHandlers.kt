/*
 * Creates Handlers bound to a Looper, either plain or asynchronous so their messages are not held
 * back by synchronous barriers. The init block builds a ScreenHandler on an asynchronous
 * main-looper handler and keeps nothing if that fails.
 */
package app.base

import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.Choreographer

internal object MainThreadHandlers {
    @Volatile
    private var choreographer: Choreographer? = null

    init {
        // The main looper gets an asynchronous handler; a failure leaves no dispatcher
        val mainDispatcher: BaseScreen? = runCatching {
            ScreenHandler(createHandler(Looper.getMainLooper(), true), null, false)
        }.getOrNull()
    }

    @JvmStatic
    fun createHandler(looper: Looper, async: Boolean) = if (async) {
        // API 28 added the public static Handler.createAsync; it is called by reflection, and
        // because it is static, invoke gets null as its receiver.
        if (Build.VERSION.SDK_INT >= 28) {
            Handler::class.java.getDeclaredMethod("createAsync", Looper::class.java).invoke(null, looper) as Handler
        } else {
            try {
                Handler::class.java.getDeclaredConstructor(
                    Looper::class.java,
                    Handler.Callback::class.java,
                    Boolean::class.javaPrimitiveType
                ).newInstance(looper, null, true)
            } catch (e: NoSuchMethodException) {
                // Without the hidden async constructor a plain handler is used
                Handler(looper)
            }
        }
    } else {
        Handler(looper)
    }
}
