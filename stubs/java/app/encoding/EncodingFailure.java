// Stand-in for the encoder library's encoding exception (CrashReportClient.encode).
package app.encoding;

public class EncodingFailure extends RuntimeException {
    public EncodingFailure(String message) {
        super(message);
    }
}
