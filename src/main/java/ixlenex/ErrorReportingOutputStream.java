/*
 * Wraps an OutputStream so that close, flush and all three write forms hand any IOException to
 * c_2.n with the owner and then rethrow it. Callers still see every failure, and the owner is told
 * before that.
 */
package ixlenex;

import androidx.activity.result.c_2;

import java.io.IOException;
import java.io.OutputStream;

public final class ErrorReportingOutputStream extends OutputStream {
    public final c_2 owner;
    public final OutputStream wrapped;

    public ErrorReportingOutputStream(c_2 owner2, OutputStream wrapped2) {
        this.owner = owner2;
        this.wrapped = wrapped2;
    }

    @Override
    public void close() throws IOException {
        try {
            this.wrapped.close();
        } catch (IOException e) {
            c_2.n(this.owner, e);
            // Rethrowing after reporting keeps the write path's error handling the same as with
            // the bare stream.
            throw e;
        }
    }

    @Override
    public void flush() throws IOException {
        try {
            this.wrapped.flush();
        } catch (IOException e) {
            c_2.n(this.owner, e);
            throw e;
        }
    }

    @Override
    public void write(int oneByte) throws IOException {
        try {
            this.wrapped.write(oneByte);
        } catch (IOException e) {
            c_2.n(this.owner, e);
            throw e;
        }
    }

    /**
     * Both array forms are overridden so bulk writes reach the wrapped stream as one call instead
     * of OutputStream's byte-by-byte default.
     */
    @Override
    public void write(byte[] b) throws IOException {
        try {
            this.wrapped.write(b);
        } catch (IOException e) {
            c_2.n(this.owner, e);
            throw e;
        }
    }

    @Override
    public void write(byte[] b, int off, int len) throws IOException {
        try {
            this.wrapped.write(b, off, len);
        } catch (IOException e) {
            c_2.n(this.owner, e);
            throw e;
        }
    }
}
