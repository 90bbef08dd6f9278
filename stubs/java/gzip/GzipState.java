// Stand-in for the async library's gzip state: the running CRC ServiceAdapter updates.
package gzip;

import java.util.zip.CRC32;

public class GzipState {
    public final CRC32 crc = new CRC32();
}
