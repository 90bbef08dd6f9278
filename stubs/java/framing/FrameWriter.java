// Stand-in for the async library's gzip frame reader: the members ServiceAdapter's gzip kinds use.
package framing;

public class FrameWriter {
    public boolean checksumEnabled;
    public Object state;
    public int framesRead;
    public int consumed;

    public void readNext() {
        framesRead++;
    }

    public void onDataConsumed() {
        consumed++;
    }
}
