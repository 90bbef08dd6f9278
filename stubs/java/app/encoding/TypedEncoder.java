// Stand-in for the encoder library's object encoder (the kind CrashReportClient registers per class).
package app.encoding;

public interface TypedEncoder extends ValueEncoder {
}
