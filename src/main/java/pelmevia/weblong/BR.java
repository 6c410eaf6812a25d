package pelmevia.weblong;

/** Ids of the variables and observable properties that the layouts' bindings use. */
public class BR {
  /**
   * Id 0 is data binding's wildcard: notifying it refreshes every property.
   */
  public static final int _all = 0;
  public static final int viewModel = 1;
}
