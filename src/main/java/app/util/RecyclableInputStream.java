/*
 * Pooled InputStream wrapper that forwards every call to the wrapped inputStream, which must be
 * assigned before any call since every method dereferences it. Read and skip failures are recorded
 * in exception before being rethrown. release() clears both fields and returns the instance to the
 * shared static POOL under the pool's lock.
 */
package app.util;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayDeque;
import java.util.Queue;

public final class RecyclableInputStream extends InputStream {
    /**
     * ArrayDeque grows as needed, so the initial capacity of 0 does not bound the pool; it is not
     * thread-safe itself, hence the synchronized block in release.
     */
    public static final Queue<RecyclableInputStream> POOL = new ArrayDeque<>(0);
    public InputStream inputStream;
    /**
     * Last IOException thrown by read or skip; other delegated calls such as available, close,
     * mark and reset do not record theirs.
     */
    public IOException exception;

    /**
     * Makes this object pool-able again. This should ONLY be used if you're absolutely sure that this object
     * has been disposed of by its user and can be recycled again.
     */
    public void release() {
        // Both fields are cleared before the instance is offered, so a reused object carries no
        // stream or error from its previous use; any delegating call before a new inputStream is
        // assigned throws NullPointerException.
        this.exception = null;
        this.inputStream = null;

        synchronized (RecyclableInputStream.POOL) {
            RecyclableInputStream.POOL.offer(this);
        }
    }

    @Override
    public int available() throws IOException {
        return this.inputStream.available();
    }

    @Override
    public void close() throws IOException {
        this.inputStream.close();
    }

    @Override
    public void mark(final int readLimit) {
        this.inputStream.mark(readLimit);
    }

    @Override
    public boolean markSupported() {
        return this.inputStream.markSupported();
    }

    @Override
    public int read() throws IOException {
        try {
            return this.inputStream.read();

        } catch (final IOException exception) {
            this.exception = exception;
            throw exception;
        }
    }

    @Override
    public int read(final byte[] buffer) throws IOException {
        try {
            return this.inputStream.read(buffer);

        } catch (final IOException exception) {
            this.exception = exception;
            throw exception;
        }
    }

    @Override
    public int read(final byte[] buffer, final int offset, final int length) throws IOException {
        try {
            return this.inputStream.read(buffer, offset, length);

        } catch (final IOException exception) {
            this.exception = exception;
            throw exception;
        }
    }

    @Override
    public synchronized void reset() throws IOException {
        this.inputStream.reset();
    }

    @Override
    public long skip(final long byteCount) throws IOException {
        try {
            return this.inputStream.skip(byteCount);

        } catch (final IOException exception) {
            this.exception = exception;
            throw exception;
        }
    }
}
