// Stand-in for the crash-reporting kit context: a Context wrapper CrashReportClient uses as a Context.
package app.kit;

import android.content.Context;
import android.content.ContextWrapper;

public class KitContext extends ContextWrapper {
    public KitContext(Context base) {
        super(base);
    }
}
