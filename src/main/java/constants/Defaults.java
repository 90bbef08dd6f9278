/*
 * Holds one shared RecordFactory built with the arguments 6 and 0 when the class loads.
 */
package constants;

import transport.RecordFactory;

public abstract class Defaults {

    public static final RecordFactory DEFAULT_CONFIG = new RecordFactory(6, 0);
}
