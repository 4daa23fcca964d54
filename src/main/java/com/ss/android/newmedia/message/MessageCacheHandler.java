/*
 * Keeps a small cache of received pass-through push messages, keyed by message id, and mirrors it
 * as a JSON array under "message_cache_list" in MultiProcessSharedProvider storage. The singleton
 * loads the stored array once, when it is first built. onReceiveMessage and onMessageDelete change
 * the cache and then call saveData, which rewrites the whole array from a snapshot.
 * getCachedMessageObj filters that snapshot through MessageCacheManager and drops entries flagged
 * isDel. The receive, delete and query paths first check MessageConfig's allow-cache switch, and
 * when it is off they empty the cache instead of acting.
 */
package com.ss.android.newmedia.message;

import android.content.Context;

import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.StringUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.common.util.MultiProcessSharedProvider;
import com.ss.android.newmedia.message.cache.MessageCacheManager;
import com.ss.android.newmedia.message.cache.ScreenOnShowPushCacheManager;
import com.ss.android.newmedia.message.window.PopWindowMessageCache;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import org.json.JSONArray;
import org.json.JSONObject;

public class MessageCacheHandler {
    private Context mContext;
    /**
     * Keyed by message id; 10 is the limit handed to LimitCountCache, and its snapshot() is what
     * saveData persists and getCachedMessageObj scans.
     */
    private LimitCountCache<Integer, MessageObj> mCache = new LimitCountCache(10);
    /**
     * Volatile so the double-checked locking in inst never hands out a reference before the
     * constructor, including loadData, has finished.
     */
    private static volatile MessageCacheHandler sInstance;
    /**
     * When a patch is installed here, PatchProxy.isSupport returns true and each guarded method
     * passes its arguments to accessDispatch instead of running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * One cached message: the raw push payload in obj plus delivery metadata. isCaneShowLocker and
     * isDel are never written by toJson, so after a reload they are false.
     */
    public static class MessageObj {
        public static ChangeQuickRedirect changeQuickRedirect;
        public int id;
        public int type;
        public String obj;
        public int from;
        public String extra;
        public long receiverTime;
        public long lastShowTime;
        public int showNotificationTimes;
        public int showLockTimes;
        public boolean isCaneShowLocker;
        public boolean isDel;

        public MessageObj() {
        }

        /**
         * Fills the object only when id > 0 and obj is non-empty, so a message with id 0
         * serialises as {}. A failing put is swallowed, and the keys written so far are returned.
         */
        public JSONObject toJson() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 49957, new Class[0], JSONObject.class)) {
                return (JSONObject)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 49957, new Class[0], JSONObject.class);
            } else {
                JSONObject object = new JSONObject();

                try {
                    if (this.id > 0 && !StringUtils.isEmpty(this.obj)) {
                        object.put("id", this.id);
                        object.put("type", this.type);
                        object.put("obj", this.obj);
                        object.put("from", this.from);
                        object.put("extra", this.extra);
                        object.put("receiverTime", this.receiverTime);
                        object.put("lastShowTime", this.lastShowTime);
                        object.put("showNotificationTimes", this.showNotificationTimes);
                        object.put("showLockTimes", this.showLockTimes);
                    }
                } catch (Throwable e) {
                }

                return object;
            }
        }

        /**
         * Uses opt getters, so a missing key gives 0 or an empty string instead of throwing. A
         * null object leaves every field unchanged.
         */
        public void parseJson(JSONObject object) {
            if (PatchProxy.isSupport(new Object[]{object}, this, changeQuickRedirect, false, 49958, new Class[]{JSONObject.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{object}, this, changeQuickRedirect, false, 49958, new Class[]{JSONObject.class}, Void.TYPE);
            } else if (object != null) {
                try {
                    this.id = object.optInt("id");
                    this.type = object.optInt("type");
                    this.obj = object.optString("obj");
                    this.from = object.optInt("from");
                    this.extra = object.optString("extra");
                    // Both times are read as int and widened to long. receiverTime is written in
                    // seconds by onReceiveMessage, which keeps it small enough for optInt.
                    this.receiverTime = (long)object.optInt("receiverTime");
                    this.lastShowTime = (long)object.optInt("lastShowTime");
                    this.showNotificationTimes = object.optInt("showNotificationTimes");
                    this.showLockTimes = object.optInt("showLockTimes");
                } catch (Throwable e) {
                    e.printStackTrace();
                }

            }
        }

        @Override
        public String toString() {
            return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 49959, new Class[0], String.class) ? (String)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 49959, new Class[0], String.class) : "MessageObj{id=" + this.id + ", type=" + this.type + ", obj='" + this.obj + '\'' + ", from=" + this.from + ", extra='" + this.extra + '\'' + ", receiverTime=" + this.receiverTime + ", lastShowTime=" + this.lastShowTime + ", showNotificationTimes=" + this.showNotificationTimes + ", showLockTimes=" + this.showLockTimes + ", isCaneShowLocker=" + this.isCaneShowLocker + ", isDel=" + this.isDel + '}';
        }
    }

    /**
     * Keeps the application context so the long-lived singleton does not hold the caller's
     * Activity, then loads the stored list before inst can return the instance.
     */
    private MessageCacheHandler(Context context) {
        this.mContext = context.getApplicationContext();
        this.loadData();
    }

    /**
     * Only the first caller's context is used. Later calls get the same instance whatever context
     * they pass.
     */
    public static MessageCacheHandler inst(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, (Object)null, changeQuickRedirect, true, 49950, new Class[]{Context.class}, MessageCacheHandler.class)) {
            return (MessageCacheHandler)PatchProxy.accessDispatch(new Object[]{context}, (Object)null, changeQuickRedirect, true, 49950, new Class[]{Context.class}, MessageCacheHandler.class);
        } else {
            if (sInstance == null) {
                synchronized(MessageCacheHandler.class) {
                    if (sInstance == null) {
                        sInstance = new MessageCacheHandler(context);
                    }
                }
            }

            return sInstance;
        }
    }

    /**
     * Only type 1 is cached. The content must be a JSON object with a positive id and a
     * pass_through value above 0, and a missing value counts as 1. For example, {"id":42} is
     * stored under 42, while {"id":42,"pass_through":0} or {"id":0} returns without saving.
     */
    void onReceiveMessage(int type, String content, int from, String extra) {
        if (PatchProxy.isSupport(new Object[]{new Integer(type), content, new Integer(from), extra}, this, changeQuickRedirect, false, 49951, new Class[]{Integer.TYPE, String.class, Integer.TYPE, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(type), content, new Integer(from), extra}, this, changeQuickRedirect, false, 49951, new Class[]{Integer.TYPE, String.class, Integer.TYPE, String.class}, Void.TYPE);
        } else if (!MessageConfig.getIns().getAllowMessageCache()) {
            // With caching disabled the cache is emptied in memory only; saveData is not called,
            // so the stored list stays until a later save.
            this.mCache.evictAll();
        } else {
            switch(type) {
                case 1:
                    if (StringUtils.isEmpty(content)) {
                        return;
                    }

                    try {
                        JSONObject object = new JSONObject(content);
                        int id = object.optInt("id", 0);
                        if (id <= 0) {
                            return;
                        }

                        if (object.optInt("pass_through", 1) <= 0) {
                            return;
                        }

                        MessageObj obj = new MessageObj();
                        obj.id = id;
                        obj.type = type;
                        obj.obj = content;
                        obj.from = from;
                        obj.extra = extra;
                        // Seconds since the epoch, not milliseconds.
                        obj.receiverTime = System.currentTimeMillis() / 1000L;
                        this.mCache.put(id, obj);
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }

                    // Reached even when the content failed to parse as JSON, in which case it
                    // rewrites the store from the unchanged cache.
                    this.saveData();
            }

        }
    }

    /**
     * The screen-on push cache is told about every delete, whatever the config. The local cache
     * and the pop-window cache change only for a positive id while caching is allowed.
     */
    public void onMessageDelete(int messageId) {
        if (PatchProxy.isSupport(new Object[]{messageId}, this, changeQuickRedirect, false, 49952, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{messageId}, this, changeQuickRedirect, false, 49952, new Class[]{Integer.TYPE}, Void.TYPE);
        } else {
            ScreenOnShowPushCacheManager.inst(this.mContext).onMessageDelete(messageId);
            if (!MessageConfig.getIns().getAllowMessageCache()) {
                this.mCache.evictAll();
            } else if (messageId > 0) {
                this.mCache.remove(messageId);
                this.saveData();
                PopWindowMessageCache.inst(this.mContext).onMessageDelete(messageId);
            }
        }
    }

    /**
     * Walks a snapshot, so removals during the loop touch mCache and not the map being iterated.
     * Messages MessageCacheManager accepts are collected. Rejected ones leave the cache only if
     * flagged isDel, and the store is rewritten once if any were removed.
     */
    List<MessageObj> getCachedMessageObj() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 49953, new Class[0], List.class)) {
            return (List)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 49953, new Class[0], List.class);
        } else {
            List<MessageObj> list = new LinkedList();
            if (!MessageConfig.getIns().getAllowMessageCache()) {
                this.mCache.evictAll();
                return (List)list;
            } else {
                try {
                    Map<Integer, MessageObj> map = this.mCache.snapshot();
                    if (map == null || map.isEmpty()) {
                        return (List)list;
                    }

                    boolean isDirty = false;
                    // The "last" match depends on the iteration order of the map that snapshot()
                    // returns.
                    Iterator iterator = map.entrySet().iterator();

                    while(iterator.hasNext()) {
                        Entry<Integer, MessageObj> entry = (Entry)iterator.next();
                        if (entry == null) {
                            continue;
                        }

                        MessageObj obj = entry.getValue();
                        if (MessageCacheManager.getInstance().isMatch(obj)) {
                            ((List)list).add(entry.getValue());
                        } else if (obj.isDel) {
                            this.mCache.remove(entry.getKey());
                            isDirty = true;
                        }
                    }

                    if (isDirty) {
                        this.saveData();
                    }

                    // Only the last matching message is returned.
                    if (((List)list).size() > 1) {
                        // With matches a, b, c in iteration order, the result is a one-element
                        // view [c] backed by the LinkedList.
                        list = ((List)list).subList(((List)list).size() - 1, ((List)list).size());
                    }
                } catch (Exception e) {
                    // A failure inside the loop returns what was collected so far, which can hold
                    // more than one entry because the trim has not run yet.
                    e.printStackTrace();
                }

                return (List)list;
            }
        }
    }

    /**
     * Direct lookup that, unlike getCachedMessageObj, does not check the allow-cache switch or run
     * MessageCacheManager's match.
     */
    MessageObj getMessageObj(int id) {
        return PatchProxy.isSupport(new Object[]{id}, this, changeQuickRedirect, false, 49954, new Class[]{Integer.TYPE}, MessageObj.class) ? (MessageObj)PatchProxy.accessDispatch(new Object[]{id}, this, changeQuickRedirect, false, 49954, new Class[]{Integer.TYPE}, MessageObj.class) : this.mCache.get(id);
    }

    /**
     * Rebuilds the cache from the stored string. An empty or missing value leaves it empty, and a
     * parse error ends the loop while keeping the entries already put.
     */
    void loadData() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 49955, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 49955, new Class[0], Void.TYPE);
        } else {
            try {
                String messageCacheListStr = MultiProcessSharedProvider.getMultiprocessShared(this.mContext).getString("message_cache_list", "");
                if (StringUtils.isEmpty(messageCacheListStr)) {
                    return;
                }

                if (messageCacheListStr != null) {
                    Logger.d("MessageHandler", "load messageCacheListStr = " + messageCacheListStr);
                }

                JSONArray array = new JSONArray(messageCacheListStr);
                int i;
                int size;
                size = array.length();

                for(i = 0; i < size; ++i) {
                    // optJSONObject gives null for an element that is not an object. parseJson
                    // then does nothing, so a default MessageObj with id 0 is put under key 0.
                    JSONObject obj = array.optJSONObject(i);
                    MessageObj entry = new MessageObj();
                    entry.parseJson(obj);
                    this.mCache.put(entry.id, entry);
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Always writes the full array, "[]" included when the cache is empty, so saving an empty
     * cache clears the stored list.
     */
    void saveData() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 49956, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 49956, new Class[0], Void.TYPE);
        } else {
            try {
                JSONArray array = new JSONArray();
                Map map = this.mCache.snapshot();
                if (map != null && !map.isEmpty()) {
                    Iterator iterator = map.entrySet().iterator();

                    while(iterator.hasNext()) {
                        Entry<Integer, MessageObj> messageObjEntry = (Entry)iterator.next();
                        if (messageObjEntry != null) {
                            // Each value goes through toJson, so an entry with id 0 or an empty
                            // obj is stored as {}.
                            array.put(messageObjEntry.getValue().toJson());
                        }
                    }
                }

                String messageCacheListStr = array.toString();
                if (messageCacheListStr != null) {
                    Logger.d("MessageHandler", "save messageCacheListStr = " + messageCacheListStr);
                }

                // Written under the same MultiProcessSharedProvider key that loadData reads.
                MultiProcessSharedProvider.Editor editor = MultiProcessSharedProvider.edit(this.mContext);
                editor.putString("message_cache_list", messageCacheListStr);
                editor.commit();
            } catch (Throwable e) {
                e.printStackTrace();
            }

        }
    }
}
