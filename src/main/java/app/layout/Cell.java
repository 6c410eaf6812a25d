package app.layout;

/**
 * The grid cell a LayoutState occupies.
 */
public class Cell {
}
