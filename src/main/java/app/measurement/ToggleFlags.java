/*
 * One on/off flag and one text flag kept as an immutable snapshot; HOLDER's first instance reads
 * as off, and setting a new instance replaces both values together.
 */
package app.measurement;

import java.util.concurrent.atomic.AtomicReference;

/**
 * On/off and text flags. HOLDER holds the current values.
 */
public final class ToggleFlags {

    public static final AtomicReference<ToggleFlags> HOLDER = new AtomicReference<>(new ToggleFlags(false, ""));

    private final boolean booleanSetting;
    private final String stringSetting;

    public ToggleFlags(boolean booleanSetting, String stringSetting) {
        this.booleanSetting = booleanSetting;
        this.stringSetting = stringSetting;
    }

    public boolean booleanSetting() {
        return booleanSetting;
    }

    public String stringSetting() {
        return stringSetting;
    }
}
