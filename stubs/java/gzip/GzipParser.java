// Stand-in for the async library's gzip parser: ServiceAdapter reads its frame reader.
package gzip;

import framing.FrameWriter;

public class GzipParser {
    public final FrameWriter frameWriter;

    public GzipParser(FrameWriter frameWriter) {
        this.frameWriter = frameWriter;
    }
}
