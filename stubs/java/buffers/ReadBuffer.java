// Stand-in for the library's read buffer: ConfigCallback's kind-11 constructor sizes one.
package buffers;

public class ReadBuffer {
    public final byte[] bytes;
    public int length;

    public ReadBuffer(int capacity) {
        bytes = new byte[capacity];
    }
}
