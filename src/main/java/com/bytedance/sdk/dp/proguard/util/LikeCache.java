/*
 * Keeps per-item like, favorite and share state in memory as bit sets, one int per id string, and
 * persists it to a single cache file. The singleton starts loading the file on a thread pool as
 * soon as it is built, so early reads can see empty state. Each set or clear of a flag changes the
 * counts map and then asks for a save, and scheduleSave makes sure only one write runs at a time
 * and that requests arriving during a write lead to another full write. A second map, likes,
 * records liked and unliked marks that live only in memory and are never written to the file.
 */
package com.bytedance.sdk.dp.proguard.util;

import android.text.TextUtils;
import android.util.Base64;

import com.bytedance.sdk.dp.proguard.config.AppContextHolder;
import com.bytedance.sdk.dp.proguard.threadpool.PriorityTask;
import com.bytedance.sdk.dp.proguard.threadpool.ThreadPoolManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;

public class LikeCache {
    /**
     * Volatile so the double-checked lock in getInstance never hands out a partly built object.
     */
    private static volatile LikeCache instance;
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * In-memory marks from markLiked and markUnliked: id string means liked, "un" plus id means
     * unliked; only true is ever stored.
     */
    private final Map<String, Boolean> likes;
    /**
     * Id string to bit set; bit 1 is share, bit 2 favorite, bit 3 like. This is the only map
     * loaded from and saved to the file.
     */
    private final Map<String, Integer> counts;
    /**
     * True while a write task holds the file; set only by the compareAndSet in the save task.
     */
    private final AtomicBoolean saving;
    /**
     * Counts save requests that arrive while a write is running; each finished write consumes one
     * and schedules another.
     */
    private final AtomicInteger pendingSaves;
    /**
     * Lives under StorageUtils' cache root for the app context, so AppContextHolder must already
     * have a context when getInstance is first called.
     */
    private final File cacheFile;

    public static LikeCache getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 24203, new Class[0], LikeCache.class)) {
            return (LikeCache) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 24203, new Class[0], LikeCache.class);
        }
        // Checked once without the lock so the common case skips synchronizing, and again inside
        // it so two racing callers still build only one instance.
        if (instance == null) {
            synchronized (LikeCache.class) {
                if (instance == null) {
                    instance = new LikeCache();
                }
            }
        }
        return instance;
    }

    private LikeCache() {
        this.likes = new ConcurrentHashMap();
        this.counts = new ConcurrentHashMap();
        this.saving = new AtomicBoolean(false);
        this.pendingSaves = new AtomicInteger();
        this.cacheFile = new File(StorageUtils.getCacheRoot(AppContextHolder.getAppContext()), "like_status.cache");
        // Loading runs in the background, so the constructor returns at once and hasLike and the
        // other flag reads return false until the file has been read.
        loadAsync();
    }

    private void loadAsync() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 24204, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 24204, new Class[0], Void.TYPE);
        } else {
            ThreadPoolManager.getInstance().execute(new PriorityTask() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 24222, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 24222, new Class[0], Void.TYPE);
                    } else if (LikeCache.this.cacheFile == null || !LikeCache.this.cacheFile.exists()) {
                        DPLog.debug("LikeCache", "like cache init error: file null");
                    } else {
                        LikeCache.this.loadFromFile();
                    }
                }
            });
        }
    }

    private void loadFromFile() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 24205, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 24205, new Class[0], Void.TYPE);
            return;
        }
        FileInputStream in = null;
        try {
            File file = this.cacheFile;
            in = new FileInputStream(file);
            // The file holds Base64 text with default flags, matching the encoding writeToFile
            // uses; bad Base64 throws and is logged by the outer catch.
            byte[] content = Base64.decode(StorageUtils.readBytes(in), 0);
            String value = new String(content);
            // Anything shorter than the three-character version prefix is treated as empty and
            // ignored.
            if (TextUtils.isEmpty(value) || value.length() < 3) {
                DPLog.debug("LikeCache", "like cache load1");
                return;
            }
            // The first three characters hold the format version, the rest is a JSON array.
            int version = Integer.parseInt(value.substring(0, 3));
            String json = value.substring(3);
            if (TextUtils.isEmpty(json)) {
                DPLog.debug("LikeCache", "like cache load2");
                return;
            }
            DPLog.debug("LikeCache", "like cache: " + json);
            // Content with any other version is ignored, so changing the stored format means
            // changing this number in both this method and writeToFile.
            if (version != 100) {
                return;
            }
            JSONArray array = JsonUtils.parseArray(json);
            if (array == null || array.length() == 0) {
                return;
            }
            int loaded = 0;
            for (int i = 0; i < array.length(); i++) {
                // Each entry is parsed on its own, so a malformed entry is skipped silently
                // without dropping the rest.
                try {
                    String item = array.getString(i);
                    // "123_10" splits into group "123" and status 10; entries with no underscore
                    // give fewer than two parts and are skipped.
                    String[] parts = item.split("_");
                    if (parts != null && parts.length >= 2) {
                        String group = parts[0];
                        int status = Integer.parseInt(parts[1]);
                        // Zero or negative values carry no set bit and are not loaded, mirroring
                        // the filter in writeToFile.
                        if (!TextUtils.isEmpty(group) && status > 0) {
                            this.counts.put(group, status);
                            loaded++;
                            // Loading stops right after the 5001st stored entry, so later entries
                            // in the array are dropped from memory and disappear from the file on
                            // the next write.
                            if (loaded > 5000) {
                                break;
                            }
                        }
                    }
                } catch (Throwable th) {
                }
            }
        } catch (Throwable e) {
            DPLog.debug("LikeCache", "like cache init error: ", e);
        } finally {
            // Runs on every path, including the early returns above, so the input stream is always
            // closed.
            IoUtils.closeQuietly(in);
        }
    }

    /**
     * Coalesces save requests. While a write is running, requests bump pendingSaves, and schedule a
     * write themselves if the running write has ended in the meantime. When the write ends, one
     * pending request is consumed and another full write is scheduled, which captures every change
     * made in the meantime.
     */
    private void scheduleSave() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 24206, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 24206, new Class[0], Void.TYPE);
        } else if (this.saving.get()) {
            // Keeps the counter from starting below zero before it is incremented.
            if (this.pendingSaves.get() < 0) {
                this.pendingSaves.set(0);
            }
            this.pendingSaves.incrementAndGet();
            // Checks again after incrementing: if the running write finished between the two
            // reads, nobody would consume this request, so this call schedules the write itself.
            if (!this.saving.get()) {
                scheduleSave();
            }
        } else {
            ThreadPoolManager.getInstance().execute(new PriorityTask() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 24223, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 24223, new Class[0], Void.TYPE);
                    } else if (LikeCache.this.saving.compareAndSet(false, true)) {
                        LikeCache.this.writeToFile();
                        // Cleared before pendingSaves is read, so a request arriving now either
                        // sees saving false and schedules its own write or is picked up by the
                        // check below.
                        LikeCache.this.saving.set(false);
                        // For example, three requests during one write leave pendingSaves at 3;
                        // this write consumes one and schedules another, which repeats until the
                        // counter reaches 0.
                        if (LikeCache.this.pendingSaves.get() > 0) {
                            LikeCache.this.pendingSaves.decrementAndGet();
                            LikeCache.this.scheduleSave();
                        }
                    }
                }
            });
        }
    }

    /**
     * Writes the whole counts map, replacing the file content. When the map is empty, the file is
     * left as it is.
     */
    private void writeToFile() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 24207, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 24207, new Class[0], Void.TYPE);
            return;
        }
        FileWriter out = null;
        try {
            // An empty map leaves the existing file untouched, so the file's content is not
            // replaced when the map is empty.
            if (this.counts.isEmpty()) {
                return;
            }
            JSONArray array = JsonUtils.createArray();
            for (Map.Entry<String, Integer> entry : this.counts.entrySet()) {
                if (entry != null) {
                    String group = entry.getKey();
                    int status = entry.getValue().intValue();
                    // Ids whose flags were all cleared stay in the map with value 0 but are left
                    // out of the file, so they are gone after the next load.
                    if (!TextUtils.isEmpty(group) && status > 0) {
                        String item = group + "_" + status;
                        array.put(item);
                    }
                }
            }
            // Stored as Base64 of the version "100" followed by the JSON array of "id_flags" entries.
            String content = "100" + array.toString();
            String result = null;
            if (!TextUtils.isEmpty(content)) {
                result = Base64.encodeToString(content.getBytes(), 0);
            }
            if (!TextUtils.isEmpty(result)) {
                // FileWriter truncates the file on open, so each save replaces the whole content
                // rather than appending.
                if (!this.cacheFile.exists()) {
                    this.cacheFile.createNewFile();
                }
                out = new FileWriter(this.cacheFile);
                out.write(result);
                out.flush();
            }
        } catch (Throwable e) {
            // Any I/O or JSON failure is only logged; the map still holds the state and the next
            // save tries again.
            DPLog.debug("LikeCache", "like cache refresh error: ", e);
        } finally {
            IoUtils.closeQuietly(out);
        }
    }

    /**
     * Sets bit 3 for the id: starting from 0 this stores 8, and a later setShare on the same id
     * makes it 8 | 2 = 10.
     */
    public void setLike(long groupId) {
        if (PatchProxy.isSupport(new Object[]{new Long(groupId)}, this, changeQuickRedirect, false, 24208, new Class[]{Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Long(groupId)}, this, changeQuickRedirect, false, 24208, new Class[]{Long.TYPE}, Void.TYPE);
        } else if (groupId > 0) {
            updateFlag(true, String.valueOf(groupId), 3);
        }
    }

    public boolean hasLike(long groupId) {
        if (PatchProxy.isSupport(new Object[]{new Long(groupId)}, this, changeQuickRedirect, false, 24209, new Class[]{Long.TYPE}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{new Long(groupId)}, this, changeQuickRedirect, false, 24209, new Class[]{Long.TYPE}, Boolean.TYPE)).booleanValue();
        } else if (groupId > 0) {
            // Reads only the counts map and ignores the likes map that markLiked fills.
            return hasFlag(String.valueOf(groupId), 3);
        } else {
            return false;
        }
    }

    /**
     * There is no clearLike, but favorite and share can both be set and cleared.
     */
    public void setFavorite(long groupId) {
        if (PatchProxy.isSupport(new Object[]{new Long(groupId)}, this, changeQuickRedirect, false, 24210, new Class[]{Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Long(groupId)}, this, changeQuickRedirect, false, 24210, new Class[]{Long.TYPE}, Void.TYPE);
        } else if (groupId > 0) {
            // Bit 2 has the value 4, so a liked and favorited id stores 8 | 4 = 12.
            updateFlag(true, String.valueOf(groupId), 2);
        }
    }

    public void clearFavorite(long groupId) {
        if (PatchProxy.isSupport(new Object[]{new Long(groupId)}, this, changeQuickRedirect, false, 24211, new Class[]{Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Long(groupId)}, this, changeQuickRedirect, false, 24211, new Class[]{Long.TYPE}, Void.TYPE);
        } else if (groupId > 0) {
            // Clearing an id that was never stored is a no-op and triggers no save.
            updateFlag(false, String.valueOf(groupId), 2);
        }
    }

    public boolean hasFavorite(long groupId) {
        if (PatchProxy.isSupport(new Object[]{new Long(groupId)}, this, changeQuickRedirect, false, 24212, new Class[]{Long.TYPE}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{new Long(groupId)}, this, changeQuickRedirect, false, 24212, new Class[]{Long.TYPE}, Boolean.TYPE)).booleanValue();
        } else if (groupId > 0) {
            return hasFlag(String.valueOf(groupId), 2);
        } else {
            return false;
        }
    }

    public void setShare(long groupId) {
        if (PatchProxy.isSupport(new Object[]{new Long(groupId)}, this, changeQuickRedirect, false, 24213, new Class[]{Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Long(groupId)}, this, changeQuickRedirect, false, 24213, new Class[]{Long.TYPE}, Void.TYPE);
        } else if (groupId > 0) {
            // Bit 1 has the value 2.
            updateFlag(true, String.valueOf(groupId), 1);
        }
    }

    public void clearShare(long groupId) {
        if (PatchProxy.isSupport(new Object[]{new Long(groupId)}, this, changeQuickRedirect, false, 24214, new Class[]{Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Long(groupId)}, this, changeQuickRedirect, false, 24214, new Class[]{Long.TYPE}, Void.TYPE);
        } else if (groupId > 0) {
            updateFlag(false, String.valueOf(groupId), 1);
        }
    }

    public boolean hasShare(long groupId) {
        if (PatchProxy.isSupport(new Object[]{new Long(groupId)}, this, changeQuickRedirect, false, 24215, new Class[]{Long.TYPE}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{new Long(groupId)}, this, changeQuickRedirect, false, 24215, new Class[]{Long.TYPE}, Boolean.TYPE)).booleanValue();
        } else if (groupId > 0) {
            return hasFlag(String.valueOf(groupId), 1);
        } else {
            return false;
        }
    }

    /**
     * Touches only the likes map and schedules no save, so this mark is lost when the process
     * ends.
     */
    public void markLiked(long groupId) {
        if (PatchProxy.isSupport(new Object[]{new Long(groupId)}, this, changeQuickRedirect, false, 24216, new Class[]{Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Long(groupId)}, this, changeQuickRedirect, false, 24216, new Class[]{Long.TYPE}, Void.TYPE);
        } else if (groupId > 0) {
            this.likes.put("" + groupId, true);
        }
    }

    public void markUnliked(long groupId) {
        if (PatchProxy.isSupport(new Object[]{new Long(groupId)}, this, changeQuickRedirect, false, 24217, new Class[]{Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Long(groupId)}, this, changeQuickRedirect, false, 24217, new Class[]{Long.TYPE}, Void.TYPE);
        } else if (groupId > 0) {
            // The "un" prefix keeps the unliked mark under a different key from the liked mark, so
            // an id can carry both marks at once; neither is ever removed.
            this.likes.put("un" + groupId, true);
        }
    }

    public boolean isMarkedLiked(long groupId) {
        if (PatchProxy.isSupport(new Object[]{new Long(groupId)}, this, changeQuickRedirect, false, 24218, new Class[]{Long.TYPE}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{new Long(groupId)}, this, changeQuickRedirect, false, 24218, new Class[]{Long.TYPE}, Boolean.TYPE)).booleanValue();
        } else if (groupId <= 0) {
            return false;
        } else {
            // String.valueOf builds the same key as "" + groupId in markLiked.
            Boolean liked = this.likes.get(String.valueOf(groupId));
            return liked != null && liked.booleanValue();
        }
    }

    public boolean isMarkedUnliked(long groupId) {
        if (PatchProxy.isSupport(new Object[]{new Long(groupId)}, this, changeQuickRedirect, false, 24219, new Class[]{Long.TYPE}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{new Long(groupId)}, this, changeQuickRedirect, false, 24219, new Class[]{Long.TYPE}, Boolean.TYPE)).booleanValue();
        } else if (groupId <= 0) {
            return false;
        } else {
            Boolean unliked = this.likes.get("un" + groupId);
            return unliked != null && unliked.booleanValue();
        }
    }

    /**
     * Shared by every set and clear method; setFlag chooses between setting and clearing, and flag
     * is the bit position.
     */
    private void updateFlag(boolean setFlag, String key, int flag) {
        if (PatchProxy.isSupport(new Object[]{new Byte(setFlag ? (byte) 1 : 0), key, new Integer(flag)}, this, changeQuickRedirect, false, 24220, new Class[]{Boolean.TYPE, String.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(setFlag ? (byte) 1 : 0), key, new Integer(flag)}, this, changeQuickRedirect, false, 24220, new Class[]{Boolean.TYPE, String.class, Integer.TYPE}, Void.TYPE);
        } else if (!TextUtils.isEmpty(key)) {
            try {
                if (setFlag) {
                    if (!this.counts.containsKey(key)) {
                        // A new id starts at 0, so the line below can read a value before setting
                        // the bit.
                        this.counts.put(key, 0);
                    }
                    this.counts.put(key, Integer.valueOf(BitFlags.setBit(this.counts.get(key).intValue(), flag)));
                    scheduleSave();
                } else if (this.counts.containsKey(key)) {
                    this.counts.put(key, Integer.valueOf(BitFlags.clearBit(this.counts.get(key).intValue(), flag)));
                    scheduleSave();
                }
            } catch (Throwable th) {
            }
        }
    }

    private boolean hasFlag(String key, int flag) {
        if (PatchProxy.isSupport(new Object[]{key, new Integer(flag)}, this, changeQuickRedirect, false, 24221, new Class[]{String.class, Integer.TYPE}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{key, new Integer(flag)}, this, changeQuickRedirect, false, 24221, new Class[]{String.class, Integer.TYPE}, Boolean.TYPE)).booleanValue();
        }
        try {
            // An unknown id reads as no flags set rather than failing.
            if (TextUtils.isEmpty(key) || !this.counts.containsKey(key)) {
                return false;
            }
            return BitFlags.testBit(this.counts.get(key).intValue(), flag);
        } catch (Throwable th) {
            return false;
        }
    }

    /**
     * Plain bit helpers on an int; bit is a position, not a mask, so it must be between 0 and 31
     * to mean one distinct bit.
     */
    public static final class BitFlags {
        public static ChangeQuickRedirect changeQuickRedirect;

        public static int setBit(int flags, int bit) {
            // For example, setBit(8, 1) gives 8 | 2 = 10.
            return flags | (1 << bit);
        }

        public static int clearBit(int flags, int bit) {
            // For example, clearBit(10, 3) gives 10 & ~8 = 2; clearing a bit that is not set
            // leaves the value unchanged.
            return flags & (~(1 << bit));
        }

        public static boolean testBit(int flags, int bit) {
            // For example, testBit(10, 1) is true and testBit(10, 2) is false.
            return (flags & (1 << bit)) != 0;
        }
    }
}
