/*
 * Writes the not-yet-flushed tail of a StreamCache entry's buffer to that entry's output stream,
 * then advances the entry's flushed offset so that the next run writes only bytes appended since.
 */
package com.bytedance.bdp;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.IOException;

public class StreamFlushTask implements Runnable {

    public static ChangeQuickRedirect changeQuickRedirect;

    final StreamCache.StreamEntry entry;

    StreamFlushTask(StreamCache.StreamEntry streamEntry) {
        this.entry = streamEntry;
    }

    public void run() {
        if (!PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6013, new Class[0], Void.TYPE)) {
            StreamCache.StreamEntry streamEntry = this.entry;
            if (streamEntry.flushedOffset < streamEntry.dataLength) {
                StreamCache.StreamEntry streamEntry2 = this.entry;
                // dataLength is read once before writing, so bytes appended during the write wait
                // for a later run; for example, offset 10 and length 25 write 15 bytes starting at
                // index 10.
                int i = streamEntry2.dataLength;
                try {
                    streamEntry2.outputStream.write(streamEntry2.buffer, streamEntry2.flushedOffset, i - streamEntry2.flushedOffset);
                    // The offset moves only after a successful write, so after an IOException the
                    // same range is written again on the next run.
                    this.entry.flushedOffset = i;
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } else {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6013, new Class[0], Void.TYPE);
        }
    }
}
