// Stand-in for the core library's received-content data: clip, source and flags.
package app.view;

import android.content.ClipData;

public class PayloadData {
    private final ClipData clip;
    private final int source;
    private final int flags;

    public PayloadData(ClipData clip, int source, int flags) {
        this.clip = clip;
        this.source = source;
        this.flags = flags;
    }

    public ClipData getClip() {
        return clip;
    }

    public int getSource() {
        return source;
    }

    public int getFlags() {
        return flags;
    }
}
