/*
 * Keeps a process-wide, bounded map from a string key to a playback position, so a position pushed
 * under one key can be read back later. The LinkedHashMap is in access order and is capped at 10
 * entries. When a push makes it larger, the entry that was least recently read or written is
 * dropped. Every map access runs inside a lock on the map itself, so calls from different threads
 * do not interleave.
 */
package com.ss.android.video.core.playersdk.videocontroller.base;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class VideoProgressCache {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The third argument, true, selects access order. Each get or put moves the entry to the end,
     * so the head of the iteration is the least recently used key.
     */
    private static final LinkedHashMap<String, Long> videoProgress = new LinkedHashMap<>(10, 0.75f, true);

    public static Long tryGetVideoProgress(String key) {
        if (PatchProxy.isSupport(new Object[]{key}, null, changeQuickRedirect, true, 56317, new Class[]{String.class}, Long.class)) {
            return (Long) PatchProxy.accessDispatch(new Object[]{key}, null, changeQuickRedirect, true, 56317, new Class[]{String.class}, Long.class);
        } else if (key == null) {
            return null;
        } else {
            Long pos;
            synchronized (videoProgress) {
                pos = videoProgress.get(key);
            }
            return pos;
        }
    }

    public static void pushVideoProgress(String key, long progress) {
        if (PatchProxy.isSupport(new Object[]{key, new Long(progress)}, null, changeQuickRedirect, true, 56318, new Class[]{String.class, Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{key, new Long(progress)}, null, changeQuickRedirect, true, 56318, new Class[]{String.class, Long.TYPE}, Void.TYPE);
        } else if (!TextUtils.isEmpty(key) && progress > 0) {
            synchronized (videoProgress) {
                videoProgress.put(key, progress);
                videoProgress.get(key);
                // Example: with 10 keys stored, pushing an 11th key makes the size 11, and the
                // head entry is removed, leaving 10. Pushing an existing key keeps the size at 10
                // and removes nothing.
                if (videoProgress.size() > 10) {
                    Iterator<Map.Entry<String, Long>> it = videoProgress.entrySet().iterator();
                    it.next();
                    it.remove();
                }
            }
        }
    }

    public static void popVideoPos(String key) {
        if (PatchProxy.isSupport(new Object[]{key}, null, changeQuickRedirect, true, 56319, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{key}, null, changeQuickRedirect, true, 56319, new Class[]{String.class}, Void.TYPE);
        } else if (key != null) {
            synchronized (videoProgress) {
                videoProgress.remove(key);
            }
        }
    }

    /**
     * Drops every stored position at once, for all keys.
     */
    public static void clear() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 56320, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 56320, new Class[0], Void.TYPE);
            return;
        }
        synchronized (videoProgress) {
            videoProgress.clear();
        }
    }
}
