/*
 * Wraps an InputStream so that a failing single-byte read first passes its IOException to c_2.n
 * with the owner, then rethrows it for the caller; close is forwarded unchanged.
 */
package ixlenex;

import androidx.activity.result.c_2;

import java.io.IOException;
import java.io.InputStream;

public final class ErrorReportingInputStream extends InputStream {
    public final c_2 owner;
    public final InputStream wrapped;

    public ErrorReportingInputStream(c_2 owner2, InputStream wrapped2) {
        this.owner = owner2;
        this.wrapped = wrapped2;
    }

    /**
     * Bulk reads are not overridden, so they fall back to InputStream's defaults, which are built
     * on this method.
     */
    @Override
    public int read() throws IOException {
        try {
            return this.wrapped.read();
        } catch (IOException exception) {
            c_2.n(this.owner, exception);
            throw exception;
        }
    }

    @Override
    public void close() throws IOException {
        this.wrapped.close();
    }
}
