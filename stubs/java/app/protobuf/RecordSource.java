// Stand-in for the protobuf encoder library's enum-with-number type (written by its number).
package app.protobuf;

public interface RecordSource {
}
