/*
 * Abstract coroutine main dispatcher base that also implements Delay; subclasses supply all
 * dispatching, and both constructors do nothing.
 */
package app.base;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlinx.coroutines.Delay;
import kotlinx.coroutines.MainCoroutineDispatcher;

public abstract class BaseScreen extends MainCoroutineDispatcher implements Delay {
    public BaseScreen(DefaultConstructorMarker marker) {}
    public BaseScreen() {}
}
