// Stand-in for the language library's parameter null check (same as checks.Checks.checkNotNullParameter).
package h5;

import checks.Checks;

public final class n_2 {
    private n_2() {
    }

    public static void g(Object value, String name) {
        Checks.checkNotNullParameter(value, name);
    }
}
