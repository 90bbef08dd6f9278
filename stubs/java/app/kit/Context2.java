// Stand-in for the crash-reporting kit (also imported as fabric.Context2): context, identifier and
// path that CrashReportClient and ServiceAdapter read.
package app.kit;

public class Context2 {
    public KitContext context;
    public InitCallback initCallback;

    /** The kit's init result callback (InitHandler reports success or failure to it). */
    public interface InitCallback {
        void success();

        void failure(Exception e);
    }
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
