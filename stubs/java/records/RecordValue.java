// Stand-in for the protobuf encoder library's numbered enum value: the number ProtobufEncoder writes.
package records;

public class RecordValue implements app.protobuf.RecordSource {
    public final int number;

    public RecordValue(int number) {
        this.number = number;
    }
}
