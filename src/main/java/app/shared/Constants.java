/*
 * Holds one shared UsageType, created once when the class loads.
 */
package app.shared;

import app.device.parameter.UsageType;

public abstract class Constants {

    public static final UsageType instance;

    static {
        instance = new UsageType(2);
    }
}
