/*
 * Immutable pair of two ints; for i=1 and j=2, toString renders Pairij[i=1 j=2].
 */
package app.model;

import app.util.AppHelpers;

public final class IntPair {

    public final int i;
    public final int j;

    public IntPair(int i, int j) {
        this.i = i;
        this.j = j;
    }

    @Override
    public final String toString() {
        return AppHelpers.appendIntAndString(new StringBuilder("Pairij[i=").append(i).append(" j="), j, "]");
    }

}
