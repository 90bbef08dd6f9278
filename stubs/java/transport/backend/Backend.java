// Stand-in for a transport-runtime type: a backend made for one creation context.
package transport.backend;

public class Backend {
    public final ResultCursor context;

    public Backend(ResultCursor context) {
        this.context = context;
    }
}
