/*
 * Serializes objects to the protocol buffers wire format, writing tags and values straight to an
 * output stream. The public DataEncoder calls and encodeValue dispatch on the value's type to
 * typed writers, which read each field's tag and integer form from the Protobuf attribute on its
 * FieldDescriptor. A nested object is encoded twice: first into a byte counter to learn its length
 * prefix, then for real, by swapping the shared output field. Custom value encoders write through
 * one reused ValueEncoderContext that encodeValue resets before each use.
 */
package app.protobuf;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.Charset;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

import app.compat.ProtobufBuilder;

import descriptor.FieldDescriptorBuilder;

import encoding.DataEncoder;
import encoding.Encoder;
import encoding.EncodingException;
import encoding.FieldDescriptor;
import encoding.ObjectEncoder;
import encoding.ValueEncoder;

import maps.Mapping;

import records.RecordValue;

public final class ProtobufEncoder implements DataEncoder {
    public static final Charset UTF_8 = Charset.forName("UTF-8");
    public static final FieldDescriptor keyDescriptor;
    public static final FieldDescriptor valueDescriptor;
    /**
     * Object encoder applied to each entry of a Map value.
     */
    public static final Mapping mapping;
    public final ValueEncoderContext valueContext;
    public final ObjectEncoder fallbackEncoder;
    /**
     * Both maps are looked up by the value's exact class, so a subclass of a registered type does
     * not match.
     */
    public final Map objectEncoders;
    public final Map valueEncoders;
    /**
     * Not final: encodeNested points it at a byte counter while measuring and restores it
     * afterwards.
     */
    public OutputStream output;

    public ProtobufEncoder(final ByteArrayOutputStream output, final Map objectEncoders, final Map valueEncoders, final ObjectEncoder fallbackEncoder) {
        this.valueContext = new ValueEncoderContext(this);
        this.output = output;
        this.objectEncoders = objectEncoders;
        this.valueEncoders = valueEncoders;
        this.fallbackEncoder = fallbackEncoder;
    }

    /**
     * A field without a Protobuf attribute cannot be encoded and raises EncodingException.
     */
    public static int fieldNumber(final FieldDescriptor fieldDescriptor) {
        final Protobuf protobuf = (Protobuf)fieldDescriptor.attributes.get(Protobuf.class);
        if (protobuf != null) {
            return ((ProtobufConfig)protobuf).tag;
        }
        throw new EncodingException("Field has no @Protobuf config");
    }

    /**
     * The boolean skips a default value; because -0.0 == 0.0 negative zero is skipped too, while
     * NaN is always written. Wire type 1 is eight little-endian bytes.
     */
    public final void encodeDouble(final FieldDescriptor fieldDescriptor, final double d, final boolean b) throws IOException {
        if (!b || d != 0.0) {
            this.writeVarint32(fieldNumber(fieldDescriptor) << 3 | 0x1);
            this.output.write(ByteBuffer.allocate(8).order(ByteOrder.LITTLE_ENDIAN).putDouble(d).array());
        }
    }

    public final void encodeInt(final FieldDescriptor fieldDescriptor, final int i, final boolean b) throws IOException {
        if (b && i == 0) {
            return;
        }
        final Protobuf protobuf = (Protobuf)fieldDescriptor.attributes.get(Protobuf.class);
        if (protobuf == null) {
            throw new EncodingException("Field has no @Protobuf config");
        }
        final ProtobufConfig config = (ProtobufConfig)protobuf;
        // The ordinal of the configured encoding picks the form: 0 plain varint, 1 ZigZag varint,
        // 2 four little-endian bytes with wire type 5; any other ordinal writes nothing, not even
        // the tag.
        switch (config.encoding.ordinal()) {
            default: {
                break;
            }
            case 2: {
                this.writeVarint32(config.tag << 3 | 0x5);
                this.output.write(ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(i).array());
                break;
            }
            case 1: {
                this.writeVarint32(config.tag << 3);
                // ZigZag maps small magnitudes to small numbers: -1 becomes 1, 1 becomes 2, -2
                // becomes 3.
                this.writeVarint32(i << 1 ^ i >> 31);
                break;
            }
            case 0: {
                this.writeVarint32(config.tag << 3);
                // A negative int passes through the unsigned shifts of writeVarint32 and takes
                // five bytes.
                this.writeVarint32(i);
                break;
            }
        }
    }

    public final void encodeLong(final FieldDescriptor fieldDescriptor, final long n, final boolean b) throws IOException {
        if (b && n == 0L) {
            return;
        }
        final Protobuf protobuf = (Protobuf)fieldDescriptor.attributes.get(Protobuf.class);
        if (protobuf == null) {
            throw new EncodingException("Field has no @Protobuf config");
        }
        final ProtobufConfig config = (ProtobufConfig)protobuf;
        // Same choice as encodeInt, except that the fixed form is eight bytes with wire type 1 and
        // the varints are 64-bit.
        switch (config.encoding.ordinal()) {
            default: {
                break;
            }
            case 2: {
                this.writeVarint32(config.tag << 3 | 0x1);
                this.output.write(ByteBuffer.allocate(8).order(ByteOrder.LITTLE_ENDIAN).putLong(n).array());
                break;
            }
            case 1: {
                this.writeVarint32(config.tag << 3);
                // The arithmetic shift by 63 gives all ones for a negative n, so -1 maps to 1 and
                // 1 maps to 2.
                this.writeVarint64(n << 1 ^ n >> 63);
                break;
            }
            case 0: {
                this.writeVarint32(config.tag << 3);
                this.writeVarint64(n);
                break;
            }
        }
    }

    public final void encodeNested(final ObjectEncoder objectEncoder, final FieldDescriptor fieldDescriptor, final Object o, final boolean b) throws IOException {
        final ByteCountingStream counter = new ByteCountingStream();
        counter.length = 0L;
        long length;
        // first pass only measures the encoded size
        try {
            // The saved stream is put back in finally even if the encoder throws, so later writes
            // never land in the counter.
            final OutputStream output = this.output;
            this.output = counter;
            try {
                objectEncoder.encode(o, this);
            }
            finally {
                this.output = output;
            }
            length = counter.length;
        }
        catch (Throwable t) {
            // If measuring fails, the counter is still closed, and any close error is attached as
            // suppressed to the first exception.
            try {
                counter.close();
            }
            catch (Throwable t2) {
                t.addSuppressed(t2);
            }
            throw t;
        }
        counter.close();
        // An empty nested object is dropped when defaults are skipped; otherwise it still gets its
        // tag and a length of 0.
        if (b && length == 0L) {
            return;
        }
        this.writeVarint32(fieldNumber(fieldDescriptor) << 3 | 0x2);
        this.writeVarint64(length);
        // The encoder runs a second time against the real stream, so it must emit the same bytes
        // as in the measuring pass for the length prefix to hold; its side effects also happen
        // twice.
        objectEncoder.encode(o, this);
    }

    public final void encodeValue(final FieldDescriptor fieldDescriptor, final Object o, final boolean b) throws IOException {
        // Null writes nothing. The type checks run in order, so a String, a List or an Integer is
        // handled here and never reaches the registered encoders.
        if (o != null) {
            if (o instanceof CharSequence) {
                final CharSequence charSequence = (CharSequence)o;
                if (!b || charSequence.length() != 0) {
                    this.writeVarint32(fieldNumber(fieldDescriptor) << 3 | 0x2);
                    final byte[] bytes = charSequence.toString().getBytes(ProtobufEncoder.UTF_8);
                    this.writeVarint32(bytes.length);
                    this.output.write(bytes);
                }
            }
            else if (o instanceof Collection) {
                final Iterator<Object> iterator = ((Collection<Object>)o).iterator();
                while (iterator.hasNext()) {
                    // Each element becomes its own tagged field with skipping off, so zeros and
                    // empty strings inside a collection are still written; elements are not
                    // packed.
                    this.encodeValue(fieldDescriptor, iterator.next(), false);
                }
            }
            else if (o instanceof Map) {
                final Iterator iterator2 = ((Map)o).entrySet().iterator();
                while (iterator2.hasNext()) {
                    // Each entry is written as a length-delimited nested message under this
                    // field's tag, encoded by mapping.
                    this.encodeNested(ProtobufEncoder.mapping, fieldDescriptor, iterator2.next(), false);
                }
            }
            else if (o instanceof Double) {
                this.encodeDouble(fieldDescriptor, (double)o, b);
            }
            else if (o instanceof Float) {
                final float floatValue = (float)o;
                if (!b || floatValue != 0.0f) {
                    this.writeVarint32(fieldNumber(fieldDescriptor) << 3 | 0x5);
                    this.output.write(ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putFloat(floatValue).array());
                }
            }
            else if (o instanceof Number) {
                // Integer, Short, Long and other Number types all go through encodeLong, so an
                // Integer uses the 64-bit varint or fixed forms.
                this.encodeLong(fieldDescriptor, ((Number)o).longValue(), b);
            }
            else if (o instanceof Boolean) {
                // A Boolean becomes 1 or 0 in the field's configured int form.
                this.encodeInt(fieldDescriptor, ((Boolean)o).booleanValue() ? 1 : 0, b);
            }
            else if (o instanceof byte[]) {
                final byte[] array = (byte[])o;
                if (!b || array.length != 0) {
                    this.writeVarint32(fieldNumber(fieldDescriptor) << 3 | 0x2);
                    this.writeVarint32(array.length);
                    this.output.write(array);
                }
            }
            else {
                // The registered object encoders take precedence over the value encoders for the
                // same class.
                final ObjectEncoder objectEncoder = (ObjectEncoder)this.objectEncoders.get(o.getClass());
                if (objectEncoder != null) {
                    this.encodeNested(objectEncoder, fieldDescriptor, o, b);
                }
                else {
                    final Encoder valueEncoder = (ValueEncoder)this.valueEncoders.get(o.getClass());
                    if (valueEncoder != null) {
                        final ValueEncoderContext valueContext = this.valueContext;
                        // The shared context is reset before each value encoder, so it accepts
                        // exactly one value for this field.
                        valueContext.encoded = false;
                        valueContext.fieldDescriptor = fieldDescriptor;
                        valueContext.skipDefault = b;
                        valueEncoder.encode(o, valueContext);
                    }
                    else if (o instanceof RecordSource) {
                        // Record values and enums always skip zero, whatever the caller's flag, so
                        // an enum with ordinal 0 writes no bytes, even inside a collection.
                        this.encodeInt(fieldDescriptor, ((RecordValue)o).number, true);
                    }
                    else if (o instanceof Enum) {
                        this.encodeInt(fieldDescriptor, ((Enum)o).ordinal(), true);
                    }
                    else {
                        // Any value no earlier check matched is written as a nested message by the
                        // fallback encoder.
                        this.encodeNested(this.fallbackEncoder, fieldDescriptor, o, b);
                    }
                }
            }
        }
    }

    /**
     * Emits seven bits per byte, lowest first, and sets 0x80 while higher bits remain. For
     * example, 300 writes 0xAC and then 0x02.
     */
    public final void writeVarint32(final int n) throws IOException {
        int i;
        for (i = n; (i & 0xFFFFFF80) != 0x0L; i >>>= 7) {
            this.output.write((i & 0x7F) | 0x80);
        }
        this.output.write(i & 0x7F);
    }

    /**
     * Same scheme over 64 bits; a negative long takes ten bytes.
     */
    public final void writeVarint64(final long n) throws IOException {
        long n3;
        for (n3 = n; (0xFFFFFFFFFFFFFF80L & n3) != 0x0L; n3 >>>= 7) {
            this.output.write((int)(n3 & 0x7FL) | 0x80);
        }
        this.output.write((int)(n3 & 0x7FL));
    }

    /**
     * The DataEncoder overloads always skip default values, so a top-level field holding zero,
     * false or an empty value leaves no bytes.
     */
    @Override
    public final DataEncoder encodeBoolean(final FieldDescriptor fieldDescriptor, final boolean b) throws IOException {
        this.encodeInt(fieldDescriptor, b ? 1 : 0, true);
        return this;
    }

    @Override
    public final DataEncoder encodeDouble(final FieldDescriptor fieldDescriptor, final double n) throws IOException {
        this.encodeDouble(fieldDescriptor, n, true);
        return this;
    }

    @Override
    public final DataEncoder encodeInt(final FieldDescriptor fieldDescriptor, final int n) throws IOException {
        this.encodeInt(fieldDescriptor, n, true);
        return this;
    }

    @Override
    public final DataEncoder encodeLong(final FieldDescriptor fieldDescriptor, final long n) throws IOException {
        this.encodeLong(fieldDescriptor, n, true);
        return this;
    }

    @Override
    public final DataEncoder encodeObject(final FieldDescriptor fieldDescriptor, final Object o) throws IOException {
        this.encodeValue(fieldDescriptor, o, true);
        return this;
    }

    static {
        // Field descriptors with tags 1 and 2, each carrying a Protobuf attribute built through
        // ProtobufBuilder, which fieldNumber later reads back.
        final FieldDescriptorBuilder keyBuilder = FieldDescriptor.builder("key");
        final ProtobufBuilder keyProtobuf = ProtobufBuilder.create();
        keyProtobuf.tag = 1;
        keyBuilder.withProperty(keyProtobuf.build());
        keyDescriptor = keyBuilder.build();
        final FieldDescriptorBuilder valueBuilder = FieldDescriptor.builder("value");
        final ProtobufBuilder valueProtobuf = ProtobufBuilder.create();
        valueProtobuf.tag = 2;
        valueBuilder.withProperty(valueProtobuf.build());
        valueDescriptor = valueBuilder.build();
        mapping = new Mapping(1);
    }
}
