/*
 * Exposes a ByteSink as a java.io.InputStream, with reads, skips, marks and resets all answered
 * from the sink's position and length. Failures from the sink become IOExceptions carrying only
 * the message. The exceptions are mark and reset, which pass failures to ErrorLog.report and
 * return normally.
 */
package app.codec;

import java.io.IOException;
import java.io.InputStream;

public final class ByteStreamAdapter extends InputStream {
    /**
     * -1 means no mark yet, so reset does nothing until mark has stored a position.
     */
    public long markPosition = -1L;
    public ByteSink source;

    public ByteStreamAdapter(ByteSink source) {
        this.source = source;
    }

    @Override
    public final int available() throws IOException {
        try {
            long length = this.source.getLength();
            long position = this.source.getPosition();
            // Remaining bytes between position and length, narrowed to int.
            return (int) (length - position);
        } catch (Exception exception) {
            throw new IOException(exception.getMessage());
        }
    }

    @Override
    public final void close() throws IOException {
        try {
            this.source.close();
        } catch (Exception exception) {
            throw new IOException(exception.getMessage());
        }
    }

    @Override
    public final synchronized void mark(int readLimit) {
        // readLimit is ignored, so the mark stays usable however many bytes are read after it.
        try {
            this.markPosition = this.source.getPosition();
        } catch (Exception exception) {
            ErrorLog.report(exception);
        }
    }

    @Override
    public final boolean markSupported() {
        return true;
    }

    @Override
    public final int read() throws IOException {
        try {
            return this.source.readByte();
        } catch (Exception exception) {
            throw new IOException(exception.getMessage());
        }
    }

    @Override
    public final int read(byte[] buffer, int offset, int length) throws IOException {
        if (length == 0) {
            return 0;
        } else {
            try {
                int count = this.source.readBytes(buffer, offset, length);
                // A count of 0 from the sink is taken as end of stream and reported as -1, as
                // InputStream requires.
                return count == 0 ? -1 : count;
            } catch (Exception exception) {
                throw new IOException(exception.getMessage());
            }
        }
    }

    @Override
    public final synchronized void reset() {
        if (this.markPosition > -1L) {
            try {
                this.source.seek(this.markPosition);
            } catch (Exception exception) {
                ErrorLog.report(exception);
            }
        }

    }

    @Override
    public final long skip(long count) throws IOException {
        try {
            long position = this.source.getPosition();
            long length = this.source.getLength();
            // At or past the end nothing is skipped; otherwise count is clipped to the bytes left,
            // so skipping 10 with 4 left moves 4.
            if (position >= length) {
                return 0L;
            } else {
                if (position + count > length) {
                    count = length - position;
                }

                // The skipped amount is the position move reports minus the starting position, not
                // the requested count.
                long newPosition = this.source.move(count, 1);
                return newPosition - position;
            }
        } catch (Exception exception) {
            throw new IOException(exception.getMessage());
        }
    }
}
