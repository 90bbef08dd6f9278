// Stand-in for the encoder library's value encoder (ProtobufEncoder.valueEncoders).
package encoding;

public interface ValueEncoder extends Encoder {
}
