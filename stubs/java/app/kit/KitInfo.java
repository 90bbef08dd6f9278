// Stand-in for a crash-reporting library type: a kit, used by AnswersCore as its context.
package app.kit;

import android.content.Context;

public class KitInfo extends KitContext {
    public KitInfo(Context base) {
        super(base);
    }
}
