package app.base;

public abstract class BaseScreen extends w8.y0_2 implements w8.a0_2 {
    /**
     * The marker parameter is never used; both constructors behave alike.
     */
    public BaseScreen(p8.b_2 marker) {}
    public BaseScreen() {}
}
