package alignment;

/**
 * Which side a layout item is aligned to: the primary (start) or the secondary (end) side.
 */
public enum Alignment {
    PRIMARY,
    SECONDARY
}
