/*
 * Exposes one shared RecordFactory, built with the argument 5, as a constant.
 */
package app.config;

import transport.RecordFactory;

public abstract class Defaults {
    public static final RecordFactory DEFAULT_LIMIT = new RecordFactory(5);
}
