/*
 * Holds one shared CodecFactory, created once when the class loads.
 */
package app.contracts;

import app.codec.CodecFactory;

public abstract class Shared {

    public static final CodecFactory instance;

    static {
        instance = new CodecFactory(3);
    }
}
