/*
 * Lets a custom value encoder hand at most one value back to the owning ProtobufEncoder, under the
 * field descriptor and skip flag the owner sets before each call.
 */
package app.protobuf;

import java.io.IOException;

import encoding.EncodingException;
import encoding.FieldDescriptor;
import encoding.ValueContext;

public final class ValueEncoderContext implements ValueContext {
    /**
     * Set by the first add and cleared by the owner before each value encoder runs; a second add
     * throws EncodingException.
     */
    public boolean encoded;
    public final ProtobufEncoder owner;
    public FieldDescriptor fieldDescriptor;
    public boolean skipDefault;

    public ValueEncoderContext(final ProtobufEncoder owner) {
        this.encoded = false;
        this.skipDefault = false;
        this.owner = owner;
    }

    @Override
    public final ValueContext add(final String s) throws IOException {
        if (!this.encoded) {
            this.encoded = true;
            this.owner.encodeValue(this.fieldDescriptor, s, this.skipDefault);
            return this;
        }
        throw new EncodingException("Cannot encode a second value in the ValueEncoderContext");
    }

    @Override
    public final ValueContext add(final boolean value) throws IOException {
        if (!this.encoded) {
            this.encoded = true;
            // Booleans go through encodeInt, so the field's configured integer form applies, and
            // false writes nothing when skipDefault is set.
            this.owner.encodeInt(this.fieldDescriptor, value ? 1 : 0, this.skipDefault);
            return this;
        }
        throw new EncodingException("Cannot encode a second value in the ValueEncoderContext");
    }
}
