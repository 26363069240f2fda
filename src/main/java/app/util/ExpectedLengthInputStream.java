package app.util;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * An {@link java.io.InputStream} that keeps an eye on bytes reading and
 * throws an {@link java.io.IOException} in case it will detect that not enough bytes
 * were read before the underlying stream will terminate.
 */
public final class ExpectedLengthInputStream extends FilterInputStream {
    public int bytesRead;
    public final long expectedLength;

    public ExpectedLengthInputStream(final InputStream inputStream, final long expectedLength) {
        super(inputStream);
        this.expectedLength = expectedLength;
    }

    /**
     * Adds non-negative counts to bytesRead. At end of stream (-1), it throws if fewer than
     * expectedLength bytes were counted. For example, expected 100 and read 60 fails. Returns its
     * argument so reads can pass straight through.
     */
    public final int onBytesRead(final int bytesRead) throws IOException {
        if (bytesRead >= 0)
            this.bytesRead += bytesRead;

        else if ((this.expectedLength - this.bytesRead) > 0)
            throw new IOException("Failed to read all expected data, expected: "
                    + this.expectedLength
                    + ", but read: " + this.bytesRead);

        return bytesRead;
    }

    @Override
    public synchronized int available() throws IOException {
        // Reports at least the bytes still expected, even when the wrapped stream has less
        // buffered.
        return (int) Math.max(this.expectedLength - this.bytesRead, this.in.available());
    }

    @Override
    public synchronized int read() throws IOException {
        final int read = super.read();
        // Turns the single-byte result into 1 byte or -1, matching the array read convention.
        this.onBytesRead(read >= 0 ? 1 : -1);
        return read;
    }

    @Override
    public int read(final byte[] buffer) throws IOException {
        return this.read(buffer, 0, buffer.length);
    }

    @Override
    public synchronized int read(final byte[] buffer, final int offset, final int count) throws IOException {
        return this.onBytesRead(super.read(buffer, offset, count));
    }
}
