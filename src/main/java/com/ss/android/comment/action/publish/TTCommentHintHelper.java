/*
 * Keeps a process-wide cache of hint strings keyed by group id, holding at most ten entries.
 * Callers get the shared instance from inst(), store a hint with pushHint under a string id, and
 * read it back with optHint using the numeric id, which is turned into the same decimal string.
 * Both cache methods lock the one instance, so a read and a write never overlap. Each method first
 * asks PatchProxy whether a redirect is registered and, if so, returns the dispatched result
 * instead of running its own body.
 */
package com.ss.android.comment.action.publish;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.LinkedHashMap;
import java.util.Map;

public class TTCommentHintHelper {
    private static TTCommentHintHelper hintHelper;
    private LRULinkedHashMap<String, String> mCacheHint = new LRULinkedHashMap<>(10);
    public static ChangeQuickRedirect changeQuickRedirect;

    private TTCommentHintHelper() {

    }

    public static TTCommentHintHelper inst() {
        if (PatchProxy.isSupport(new Object[0], null , changeQuickRedirect, true, 44101, new Class[0], TTCommentHintHelper.class)) {
            return (TTCommentHintHelper) PatchProxy.accessDispatch(new Object[0], null , changeQuickRedirect, true, 44101, new Class[0], TTCommentHintHelper.class);
        }
        // The instance is created lazily, and the check is repeated under the class lock so that a
        // thread which waited on the lock does not build a second instance.
        if (hintHelper == null) {
            synchronized (TTCommentHintHelper.class) {
                if (hintHelper == null) {
                    hintHelper = new TTCommentHintHelper();
                }
            }
        }

        return hintHelper;
    }

    public synchronized void pushHint(String groupId, String hint) {
        if (PatchProxy.isSupport(new Object[]{groupId, hint}, this, changeQuickRedirect, false, 44102, new Class[]{String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{groupId, hint}, this, changeQuickRedirect, false, 44102, new Class[]{String.class, String.class}, Void.TYPE);
            return;
        }
        // Null or empty ids are dropped. A null hint is still stored, so optHint then returns null
        // just as it does for an unknown id.
        if (TextUtils.isEmpty(groupId)) {
            return;
        }
        mCacheHint.put(groupId, hint);
    }

    public synchronized String optHint(long groupId) {
        if (PatchProxy.isSupport(new Object[]{new Long(groupId)}, this, changeQuickRedirect, false, 44103, new Class[]{Long.TYPE}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{new Long(groupId)}, this, changeQuickRedirect, false, 44103, new Class[]{Long.TYPE}, String.class);
        }
        // A value of 123L becomes "123", so it finds a hint pushed under "123" but not one pushed
        // under "0123".
        return mCacheHint.get(groupId + "");
    }

    /**
     * The map keeps the default insertion order. A get does not move an entry, and putting an
     * existing key keeps its old place, so the first inserted id is always the one evicted.
     */
    class LRULinkedHashMap<K, V> extends LinkedHashMap<K, V> {
        private int capacity;
        public static ChangeQuickRedirect changeQuickRedirect;

        LRULinkedHashMap(int capacity) {
            this.capacity = capacity;
        }

        @Override
        public boolean removeEldestEntry(Map.Entry<K, V> eldest) {
            if (PatchProxy.isSupport(new Object[]{eldest}, this, changeQuickRedirect, false, 44104, new Class[]{Map.Entry.class}, Boolean.TYPE)) {
                return (boolean) PatchProxy.accessDispatch(new Object[]{eldest}, this, changeQuickRedirect, false, 44104, new Class[]{Map.Entry.class}, Boolean.TYPE);
            }
            // This runs after each put. When an eleventh distinct id is added the size is 11 > 10,
            // and the oldest inserted entry is removed.
            return size() > capacity;
        }
    }
}
