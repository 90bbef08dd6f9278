// Stand-in for a measurement (protobuf) library type: the members TypedHolder's writer methods call.
package com.google.android.gms.internal.measurement;

import app.library.TypedHolder;

import java.io.ByteArrayOutputStream;

public class j5_2 {
    public TypedHolder c;
    public final ByteArrayOutputStream out = new ByteArrayOutputStream();

    public void d0(int field, int wireType) {
        c0((field << 3) | wireType);
    }

    public void N(byte value) {
        out.write(value);
    }

    public void O(int value) {
        for (int i = 0; i < 4; i++) {
            out.write(value >> (8 * i));
        }
    }

    public void P(long value) {
        for (int i = 0; i < 8; i++) {
            out.write((int) (value >> (8 * i)));
        }
    }

    public void Y(int value) {
        if (value >= 0) {
            c0(value);
        } else {
            Z(value);
        }
    }

    public void c0(int value) {
        Z(value & 0xFFFFFFFFL);
    }

    public void Z(long value) {
        while ((value & ~0x7FL) != 0) {
            out.write((int) ((value & 0x7F) | 0x80));
            value >>>= 7;
        }
        out.write((int) value);
    }

    public void Q(h5_2 bytes) {
        c0(bytes.m());
        out.write(bytes.a, 0, bytes.a.length);
    }
}
