/*
 * A two-argument function whose behaviour is fixed by kind. Kind 0 returns the first argument.
 * Kind 1 passes it to AppHelpers.requireKnown and returns null. Any other value casts the first
 * argument to ResultValue and returns it. The second argument is never read, and the three shared
 * instances cover the named kinds.
 */
package app.functions;

import app.util.AppHelpers;

import functions.Function2;

import lambdas.Function2Base;

public final class PairFunction extends Function2Base implements Function2 {

    private static final int IDENTITY = 0;
    private static final int DISCARD  = 1;
    private static final int CAST     = 2;

    public static final PairFunction IDENTITY_INSTANCE = new PairFunction(IDENTITY);
    public static final PairFunction DISCARD_INSTANCE  = new PairFunction(DISCARD);
    public static final PairFunction CAST_INSTANCE     = new PairFunction(CAST);

    public final int kind;

    public PairFunction(int kind) {
        super(2);
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object arg, Object element) {
        switch (kind) {
            case IDENTITY:
                return arg;
            case DISCARD:
                AppHelpers.requireKnown(arg);
                return null;
            default:
                return (ResultValue) arg;
        }
    }

}
