/*
 * Wraps an input stream so every byte read from it is also written to a second output stream and
 * reported to a RequestTracker. Each read passes through checkEof, which on end of stream closes
 * the copy stream and reports the load as finished. A successful read adds its byte count to the
 * tracker and then writes the same bytes to the copy. When a ByteCountingOutputStream is supplied,
 * the growth of its count after each copy write or close is reported as expected bytes. Read
 * failures are reported to the tracker and rethrown, while an IOException from the copy stream
 * only closes that stream.
 */
package com.bytedance.bdp;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class TeeInputStream extends FilterInputStream {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set once closing the copy stream has been attempted. After that, no more bytes are written
     * to it.
     */
    private boolean closed;
    private final ByteCountingOutputStream byteCounter;
    /**
     * True after the source returns -1. close() checks it to decide whether the rest of the source
     * still has to be drained.
     */
    private boolean eofReached;
    /**
     * Counter value at the last report, so that each report sends only the difference.
     */
    private long lastCount = 0L;
    private final RequestTracker listener;
    private final OutputStream tee;
    /**
     * Allocated by skip on first use and reused by later calls.
     */
    private byte[] skipBuffer;


    /**
     * counter may be null, in which case no expected-byte reports are made.
     */
    public TeeInputStream(InputStream source, String name, OutputStream teeStream, ByteCountingOutputStream counter, RequestTracker tracker) {
        super(source);
        this.tee = teeStream;
        this.byteCounter = counter;
        this.listener = tracker;
        this.closed = false;
    }

    /**
     * Returns the read result unchanged. The value -1 marks end of stream: it closes the copy,
     * reports the load as finished and sets eofReached.
     */
    private synchronized int checkEof(int value) {
        if (PatchProxy.isSupport(new Object[]{new Integer(value)}, this, changeQuickRedirect, false, 6544, new Class[]{Integer.TYPE}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{new Integer(value)}, this, changeQuickRedirect, false, 6544, new Class[]{Integer.TYPE}, Integer.TYPE)).intValue();
        }
        if (value == -1) {
            closeTee();
            this.listener.reportLoadingFinished();
            this.eofReached = true;
        }
        return value;
    }

    private synchronized void closeTee() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6545, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6545, new Class[0], Void.TYPE);
            return;
        }
        // The finally block marks the stream closed even when tee.close throws, so a failed close
        // is not retried. Bytes are reported only after a successful close.
        if (!this.closed) {
            try {
                this.tee.close();
                reportBytes();
                return;
            } catch (IOException e) {
                return;
            } finally {
                this.closed = true;
            }
        }
    }

    private void reportBytes() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6546, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6546, new Class[0], Void.TYPE);
            return;
        }
        if (this.byteCounter != null) {
            long l = this.byteCounter.getCount();
            // Sends count minus lastCount. For example, a counter at 3072 after an earlier report
            // at 2048 adds 1024 expected bytes and moves lastCount to 3072.
            int i = (int) (l - this.lastCount);
            this.listener.addExpectedBytes(i);
            this.lastCount = l;
        }
    }

    /**
     * Does nothing once closed. A write failure closes the copy stream, which stops all later
     * copying.
     */
    private synchronized void writeTee(byte[] buffer, int offset, int length) {
        if (PatchProxy.isSupport(new Object[]{buffer, new Integer(offset), new Integer(length)}, this, changeQuickRedirect, false, 6548, new Class[]{byte[].class, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{buffer, new Integer(offset), new Integer(length)}, this, changeQuickRedirect, false, 6548, new Class[]{byte[].class, Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        if (this.closed) {
            return;
        }
        try {
            this.tee.write(buffer, offset, length);
            reportBytes();
            return;
        } catch (IOException e) {
            closeTee();
        }
    }

    private synchronized void writeTeeByte(int value) {
        if (PatchProxy.isSupport(new Object[]{new Integer(value)}, this, changeQuickRedirect, false, 6547, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(value)}, this, changeQuickRedirect, false, 6547, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        if (this.closed) {
            return;
        }
        try {
            this.tee.write(value);
            reportBytes();
            return;
        } catch (IOException e) {
            closeTee();
        }
    }

    public void close() throws IOException {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6554, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6554, new Class[0], Void.TYPE);
            return;
        }
        try {
            // If end of stream was not reached, the rest of the source is read in 1024-byte chunks
            // so the copy and the tracker receive the full content. The finally block then closes
            // the source and the copy even if draining throws.
            if (!this.eofReached) {
                byte[] buffer = new byte[1024];
                while (read(buffer) != -1) {
                }
            }
        } finally {
            super.close();
            closeTee();
        }
    }

    /**
     * Marking is not supported, so this does nothing and reset throws.
     */
    public void mark(int readLimit) {
    }

    public boolean markSupported() {
        return false;
    }

    public int read() throws IOException {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6549, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6549, new Class[0], Integer.TYPE)).intValue();
        }
        try {
            int i = checkEof(this.in.read());
            // The byte is counted and copied only when it is not end of stream.
            if (i != -1) {
                this.listener.addWrittenBytes(1);
                writeTeeByte(i);
            }
            return i;
        } catch (IOException e) {
            // The failure is reported to the tracker before it is rethrown, so the caller still
            // sees the exception.
            this.listener.reportLoadingFailed(e);
            throw e;
        }
    }

    public int read(byte[] buffer) throws IOException {
        if (PatchProxy.isSupport(new Object[]{buffer}, this, changeQuickRedirect, false, 6550, new Class[]{byte[].class}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{buffer}, this, changeQuickRedirect, false, 6550, new Class[]{byte[].class}, Integer.TYPE)).intValue();
        }
        return read(buffer, 0, buffer.length);
    }

    public int read(byte[] buffer, int offset, int length) throws IOException {
        if (PatchProxy.isSupport(new Object[]{buffer, new Integer(offset), new Integer(length)}, this, changeQuickRedirect, false, 6551, new Class[]{byte[].class, Integer.TYPE, Integer.TYPE}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{buffer, new Integer(offset), new Integer(length)}, this, changeQuickRedirect, false, 6551, new Class[]{byte[].class, Integer.TYPE, Integer.TYPE}, Integer.TYPE)).intValue();
        }
        try {
            int i = checkEof(this.in.read(buffer, offset, length));
            if (i != -1) {
                this.listener.addWrittenBytes(i);
                // Only the i bytes actually read, starting at offset, are copied, because a read
                // may fill less than the requested length.
                writeTee(buffer, offset, i);
            }
            return i;
        } catch (IOException e) {
            this.listener.reportLoadingFailed(e);
            throw e;
        }
    }

    /**
     * Without a redirect this always throws UnsupportedOperationException, which matches
     * markSupported returning false.
     */
    public void reset() {
        if (!PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6553, new Class[0], Void.TYPE)) {
            throw new UnsupportedOperationException("Mark not supported");
        }
        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6553, new Class[0], Void.TYPE);
    }

    /**
     * Skips by reading and discarding, so skipped bytes still reach the copy stream and the
     * tracker. Each pass requests the smaller of the buffer size and the remainder; for n=2500 the
     * passes request 1024, 1024 and 452. The result is less than n if end of stream comes first,
     * and 0 when n is 0 or less.
     */
    public synchronized long skip(long n) throws IOException {
        if (PatchProxy.isSupport(new Object[]{new Long(n)}, this, changeQuickRedirect, false, 6552, new Class[]{Long.TYPE}, Long.TYPE)) {
            return ((Long) PatchProxy.accessDispatch(new Object[]{new Long(n)}, this, changeQuickRedirect, false, 6552, new Class[]{Long.TYPE}, Long.TYPE)).longValue();
        }
        if (this.skipBuffer == null) {
            this.skipBuffer = new byte[1024];
        }
        byte[] buffer = this.skipBuffer;
        long l = 0L;
        int i;
        while (l < n) {
            i = read(buffer, 0, (int) Math.min(buffer.length, n - l));
            if (i == -1) {
                return l;
            }
            l += i;
        }
        return l;
    }
}
