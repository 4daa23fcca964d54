/*
 * Keeps one stream entry per package file path, so bytes handed in for a file can be given out as
 * an InputStream. getEntry or openStream creates an entry and prepares its CacheStream and
 * PipeOutputStream pair. writeChunk passes buffers to an entry that already exists, and closeEntry
 * marks it finished. Flush tasks and writer closes are posted to one HandlerThread, so they run in
 * post order off the caller's thread. The entry map is concurrent, each entry's methods are
 * synchronized, and stopThread quits that thread's looper.
 */
package com.bytedance.bdp;

import android.os.Handler;
import android.os.HandlerThread;

import com.bytedance.bdp.bdpbase.util.FileUtils2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.ConcurrentHashMap;

public class StreamCache {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Bound to the looper of the StreamCache HandlerThread; flush tasks and writer closes of every
     * entry go through it in FIFO order.
     */
    private Handler handler;
    /**
     * Entries keyed by the package file path; openStream and getEntry take the same string as
     * their key.
     */
    private ConcurrentHashMap<String, StreamEntry> entries;

    public StreamCache() {
        this.entries = new ConcurrentHashMap<>();
        HandlerThread handlerThread = BdpUtils.getHandlerThread("StreamCache");
        this.handler = new Handler(handlerThread.getLooper());
    }

    public StreamEntry getEntry(String key) {
        // When PatchProxy reports a patch for this method, the call is forwarded to it and the
        // body below is skipped.
        if (PatchProxy.isSupport(new Object[]{key}, this, changeQuickRedirect, false, 5801, new Class[]{String.class}, StreamEntry.class)) {
            return (StreamEntry) PatchProxy.accessDispatch(new Object[]{key}, this, changeQuickRedirect, false, 5801, new Class[]{String.class}, StreamEntry.class);
        }
        try {
            StreamEntry entry = this.entries.get(key);
            if (entry == null) {
                StreamEntry created = new StreamEntry(key);
                // putIfAbsent settles a race between two callers creating the same key: the losing
                // caller's new entry is dropped, and both use the one stored first.
                StreamEntry existing = this.entries.putIfAbsent(key, created);
                if (existing != null) {
                    entry = existing;
                    existing.prepare();
                } else {
                    entry = created;
                    created.prepare();
                }
            } else {
                // prepare runs on every lookup but builds the stream and writer only while writer
                // is still null.
                entry.prepare();
            }
            return entry;
        } catch (Exception e) {
            // An IOException from prepare lands here, so callers get null instead of an exception.
            e.printStackTrace();
            return null;
        }
    }

    void stopThread() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5803, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5803, new Class[0], Void.TYPE);
            return;
        }
        Handler handler = this.handler;
        if (handler != null && handler.getLooper() != null) {
            // quitSafely lets messages that are already due finish and drops later ones; flush
            // tasks posted after this are not run.
            this.handler.getLooper().quitSafely();
        }
    }

    public void closeEntry(PackageFile packageFile) {
        if (PatchProxy.isSupport(new Object[]{packageFile}, this, changeQuickRedirect, false, 5804, new Class[]{PackageFile.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{packageFile}, this, changeQuickRedirect, false, 5804, new Class[]{PackageFile.class}, Void.TYPE);
            return;
        }
        String path = packageFile.getPath();
        StreamEntry streamEntry = this.entries.get(path);
        if (streamEntry == null) {
            // With no entry yet, a fresh one is created and its flush is started before it is
            // offered to the map.
            StreamEntry created = new StreamEntry(path);
            created.startFlush();
            // only an entry that was already cached gets closed here
            streamEntry = this.entries.putIfAbsent(path, created);
        }
        // Example: with no prior entry and no competing thread, putIfAbsent stores the fresh entry
        // and returns null, so close is skipped.
        if (streamEntry != null) {
            streamEntry.close();
        }
    }

    public void writeChunk(PackageFile packageFile, byte[] data, int offset, int length) {
        if (PatchProxy.isSupport(new Object[]{packageFile, data, Integer.valueOf(offset), Integer.valueOf(length)}, this, changeQuickRedirect, false, 5800, new Class[]{PackageFile.class, byte[].class, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{packageFile, data, Integer.valueOf(offset), Integer.valueOf(length)}, this, changeQuickRedirect, false, 5800, new Class[]{PackageFile.class, byte[].class, Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        // Chunks for a path with no entry are dropped, so getEntry, openStream or closeEntry must
        // have created one first.
        StreamEntry streamEntry = this.entries.get(packageFile.getPath());
        if (streamEntry != null) {
            streamEntry.append(data, offset, length);
        }
    }

    public InputStream openStream(String key) {
        if (PatchProxy.isSupport(new Object[]{key}, this, changeQuickRedirect, false, 5802, new Class[]{String.class}, InputStream.class)) {
            return (InputStream) PatchProxy.accessDispatch(new Object[]{key}, this, changeQuickRedirect, false, 5802, new Class[]{String.class}, InputStream.class);
        }
        StreamEntry streamEntry = this.entries.get(key);
        // A missing entry is created and prepared through getEntry, which returns null if
        // preparing fails.
        if (streamEntry == null) {
            streamEntry = getEntry(key);
        }
        if (streamEntry == null) {
            return null;
        }
        // startFlush succeeds only once per entry and never after close, so only the first caller
        // gets the stream; later callers, and callers after closeEntry, get null.
        if (!streamEntry.startFlush()) {
            return null;
        }
        return streamEntry.stream;
    }

    /**
     * State for one path: the reader-side stream, the writer that feeds it and the latest chunk
     * from append. loading means a reader has taken the stream and flushing has begun, and closed
     * blocks further appends and flush starts.
     */
    class StreamEntry {
        public static ChangeQuickRedirect changeQuickRedirect;
        volatile int totalLength;
        CacheStream stream;
        PipeOutputStream writer;
        /**
         * Holds the caller's array as passed to append, without copying it; each append replaces
         * it.
         */
        byte[] buffer;
        /**
         * End index of the valid data in buffer, offset plus length: append(data, 10, 20) stores
         * 30.
         */
        volatile int bytesWritten;
        boolean closed;
        boolean loading;

        StreamEntry(String key) {
            // The key argument is not kept.
            this.loading = false;
        }

        synchronized boolean startFlush() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5805, new Class[0], Boolean.TYPE)) {
                return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5805, new Class[0], Boolean.TYPE)).booleanValue();
            } else if (this.closed || this.loading) {
                return false;
            } else {
                // loading is never reset, which is what makes a second startFlush return false.
                this.loading = true;
                StreamCache.this.handler.post(new StreamFlushTask(this));
                return true;
            }
        }

        synchronized void close() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5806, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5806, new Class[0], Void.TYPE);
            } else if (!this.closed) {
                // The writer is closed on the handler thread, so the close runs after any flush
                // tasks already posted for this entry.
                this.closed = true;
                if (this.writer != null) {
                    StreamCache.this.handler.post(new Runnable() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void run() {
                            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5809, new Class[0], Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5809, new Class[0], Void.TYPE);
                                return;
                            }
                            FileUtils2.closeQuietly(StreamEntry.this.writer);
                        }
                    });
                }
            }
        }

        synchronized void prepare() throws IOException {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5807, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5807, new Class[0], Void.TYPE);
            } else if (this.writer == null) {
                this.stream = new CacheStream();
                this.writer = new PipeOutputStream(this.stream);
            }
        }

        synchronized void append(byte[] data, int offset, int length) {
            if (PatchProxy.isSupport(new Object[]{data, Integer.valueOf(offset), Integer.valueOf(length)}, this, changeQuickRedirect, false, 5808, new Class[]{byte[].class, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{data, Integer.valueOf(offset), Integer.valueOf(length)}, this, changeQuickRedirect, false, 5808, new Class[]{byte[].class, Integer.TYPE, Integer.TYPE}, Void.TYPE);
                return;
            }
            if (!this.closed) {
                this.buffer = data;
                this.bytesWritten = offset + length;
                // Before a reader starts flushing, append only records the chunk; once loading is
                // set, each chunk posts its own flush task.
                if (this.loading) {
                    StreamCache.this.handler.post(new StreamFlushTask(this));
                }
            }
        }
    }
}
