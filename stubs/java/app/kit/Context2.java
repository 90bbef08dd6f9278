// Stand-in for the crash-reporting kit (also imported as fabric.Context2): context, identifier and
// path that CrashReportClient and ServiceAdapter read.
package app.kit;

public class Context2 {
    public KitContext context;
    public Object initCallback;
    public final String identifier;
    public final String path;

    public Context2(KitContext context, String identifier, String path) {
        this.context = context;
        this.identifier = identifier;
        this.path = path;
    }

    public String getIdentifier() {
        return identifier;
    }

    public String getPath() {
        return path;
    }
}
